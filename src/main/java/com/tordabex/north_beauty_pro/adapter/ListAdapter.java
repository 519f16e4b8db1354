package com.tordabex.north_beauty_pro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.north_beauty_pro.R;
import com.tordabex.north_beauty_pro.util.ImageLoader;
import com.tordabex.north_beauty_pro.model.Content;

import java.util.ArrayList;

/**
 * 리스트뷰에 출력할 bnb 콘텐츠 리스트를 구성한다.
 */
public class ListAdapter extends BaseAdapter
{
	/* 멤버 변수 */
	private LayoutInflater inflater; //xml 인플레이션을 위한 멤버
	/**
	 * Kept because the inflater is fetched again on every getView call.
	 */
	Context context; // 현재 상태의 컨텍스트를 가져온다.
	ArrayList<Content> items; // bnb 콘텐츠 데이터셋에 대한 각각의 내용 정보를 담은 arraylist
	ImageLoader imageLoader; //이미지 로딩을 위한 ImageLoader 객체

	/*
	 * 생성자
	 */
	public ListAdapter(Context context, ArrayList<Content> items) {
		this.context = context; // 상태 컨텍스트
		this.items = items; // 데이터셋

		//이미지 로딩을 위한 ImageLoader 객체
		imageLoader = new ImageLoader(context);
	}

	/*
	 * 데이터 셋 개수
	 */
	@Override
	public int getCount() {
		return items.size(); //entire arraylist size
	}

	/*
	 * 항목 인스턴스는 제공하지 않음
	 */
	@Override
	public Object getItem(int position) {
		// Always returns null and getItemId always returns 0, so callers must index items
		// themselves.
		return null;
	}

	/*
	 * 리스트 ID 
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * 데이터셋의 position번째 뷰
	 */
	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		
		//xml 인플레이션을 위한 멤버 초기화
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//인플레이션을 위한 xml
		mView = inflater.inflate(R.layout.listview_u_item,parent, false);
		 // 현재 데이터셋의 내용들
		Content video = items.get(position);
		
		//UI 요소를 멤버변수에 매칭
		TextView u_title = (TextView) mView.findViewById(R.id.u_title);
		// A fresh view is inflated on every call, so these lookups never return children of a
		// recycled view.
		TextView u_detail = (TextView) mView.findViewById(R.id.u_detail);
		ImageView u_img = (ImageView) mView.findViewById(R.id.u_img);
		// 현재 레이아웃의 텍스트뷰에  각각 데이터셋의 정보입력(현재포지션)
		u_title.setText(video.getTitle());
		u_detail.setText(video.getDetail());
		// White is set in code on every bind, whatever colour the layout gives.
		u_title.setTextColor(Color.WHITE);
		u_detail.setTextColor(Color.WHITE);
		//이미지 url 수정(원래는 url,url)으로 들어가 있음
		String[] split = video.getImageUrl().split(",");
		String imgUrl = split[0];
		Log.d("이미지 주소",imgUrl);
		//총 이미지 개수가 1개 이상인 관계로 1개만 리턴->url
		imageLoader.displayImage(imgUrl, u_img);

		return mView; //현재 응답된 뷰를 리턴.
	}

}
