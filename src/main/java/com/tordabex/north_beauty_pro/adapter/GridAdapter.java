package com.tordabex.north_beauty_pro.adapter;

import android.content.Context;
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
 * bnb 콘텐츠 데이터를 가지고 GridView에 출력할 콘텐츠 리스트를 구성한다.
 */
public class GridAdapter extends BaseAdapter {
	
	/* 멤버 변수 */
	static ImageLoader imageLoader;
    /**
     * Held as a field so the inflater is fetched once per adapter instead of once per view.
     */
    private LayoutInflater inflater;			//xml 인플레이션을 위한 멤버
    ArrayList<Content> items;					//bnb 콘텐츠 정보를 담은 arraylist


    /**
     * 생성자
     */
    public GridAdapter(Context context, ArrayList<Content> items)
    {
    	//xml 인플레이션을 위한 멤버 초기화
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so getCount and getView see later changes to it.
        this.items = items;
        //이미지 로딩을 위한 ImageLoader 객체
        imageLoader = new ImageLoader(context);
    }
    
    /**
     * 데이터 셋 개수
     */
	@Override
	public int getCount() 
	{
		return items.size();
	}

	/*
	 * bnb 콘텐츠 정보를 담은 인스턴스를 리턴
	 */
	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}
	
	 /*
	  * 리스트 ID 
	  */
	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so ids do not stay with items when the list changes.
		return position;
	}
	
	/*
	 * 데이터셋의 position번째 뷰
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//인플레이션이 필요할 경우만 레이아웃 파일의 전개도를 inflate  
		if(convertView == null)
			convertView = inflater.inflate(R.layout.grid_view_item, parent, false);
		// The view may be recycled from another position, so every child is looked up and filled
		// again on each call.
		ImageView iv = (ImageView) convertView.findViewById(R.id.gridImg); 	//gridImg 매칭
		//출력되는 이미지를 꼭 채우고 중앙에 배치되도록 함
		iv.setAdjustViewBounds(false);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// setPadding takes pixels, so this margin is 15px on every screen density.
		iv.setPadding(15, 15, 15, 15);										//여백 둠
		TextView gridTxt = (TextView) convertView.findViewById(R.id.gridTxt);
		
		//bnb 콘텐츠 정보 패치
		String imgUrl = items.get(position).getImageUrl();
		String title = items.get(position).getTitle();
		
		//콘텐츠 정보가 들어있는지 재확인
		if(imgUrl != null)
		{	
			//현재 이미지 뷰의 대표 이미지 로딩
			imageLoader.displayImage(imgUrl, iv);
			//컨텐츠 타이틀 설정
			gridTxt.setText(title);
		}
	
		// The view is recycled: displayImage remaps it to the new url, so any load still running
		// for its old url is dropped.
		return convertView;
	}

}
