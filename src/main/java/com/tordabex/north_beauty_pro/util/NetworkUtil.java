package com.tordabex.north_beauty_pro.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.tordabex.north_beauty_pro.R;
import com.tordabex.north_beauty_pro.model.Content;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 네트워크, 화면 크기, 즐겨찾기 제거 등에 쓰는 Util 클래스
 *
 */
public class NetworkUtil {

	/*
	 * 현재 디바이스의 높이 픽셀 제공
	 */
	@SuppressLint("NewApi")
	public static int getScreenHeight(Context c) {
		int height = 0;
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// api 13 이상의 경우 getSize 사용
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
			// Only API levels 13 (HONEYCOMB_MR2) and above, which have getSize, take this path; older
			// ones use getHeight.
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		}
		//그 아래는 depreciated getHeight 사용
		else
			height = display.getHeight();

		return height;
	}

	/*
	 * 이미지 스트림 카피
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		// Copies in 1024-byte chunks. A read or write error is thrown, so callers can tell a
		// partial copy from a full one. Neither stream is closed here.
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

	/*
	 * 배열에서 index번째 항목을 제거하고 나머지를 ",,"로 이어붙여 리턴
	 */
	static String removeEntry(int index,String[] entries)
	{
		

			//List로 만들면 그나마 수월하게 제거가능
			List<String> entryList = new LinkedList<String>(Arrays.asList(entries));
			// Only the entry at index goes, the favorite's place in all four lists, so entries equal
			// to it stay aligned. An index of -1 (id not stored) removes nothing.
			if(index >= 0)
				//일치하는 것을 리스트에서 삭제
				entryList.remove(index);

			//delete한 것을 이제 하나의 문자열로 이어붙인다.
			String joined = null;     
			// Rejoins with ",," to match FavorPrefs. An empty list leaves null, and the caller
			// stores that null.
			for(int i=0;i<entryList.size();i++){
				if(joined != null)
					joined += ",," + entryList.get(i);
				else
					joined = entryList.get(i);
				System.out.println("리스트 str = "+joined);
			}
			

	
		return joined;
	}
	
	/*
	 * preference file 내 favorite 제거
	 */
	public static void removeFavorite(final Activity context, String vId,String Title,String Detail,String imgFavor) {

		//즐겨찾기 프레퍼런스로부터 접근하도록 함
		String favIDs[] = FavorPrefs.getFavorites(context, "v_id");
		String favTitles[] = FavorPrefs.getFavorites(context, "v_title");
		String favDetails[] = FavorPrefs.getFavorites(context, "v_detail");
		String favUrls[] = FavorPrefs.getFavorites(context, "v_imgUrl");
		
		//즐겨찾기 목록에 없음
		if(favIDs == null)
			return;
		
		int index = Arrays.asList(favIDs).indexOf(vId);
		String str_altered_id = removeEntry(index, favIDs);
		String str_altered_title = removeEntry(index, favTitles);
		String str_altered_detail = removeEntry(index, favDetails);
		String str_altered_url = removeEntry(index, favUrls);
			
		//변경된 값을 다시 저장
		FavorPrefs.putPreference(context, "v_id", str_altered_id);
		FavorPrefs.putPreference(context, "v_title", str_altered_title);
		FavorPrefs.putPreference(context, "v_detail", str_altered_detail);
		FavorPrefs.putPreference(context, "v_imgUrl", str_altered_url);
		
		Toast.makeText(context, "Removed " + Title + " from favorites", Toast.LENGTH_SHORT).show();
	
		
		return;
	}
	
	/**
	 * 리스트의 position번째 항목을 즐겨찾기에서 제거.
	 * 
	 */
	public static void removeFavoriteAt(final Activity context, ArrayList<Content> favorites, int position) {

		//즐겨찾기 프레퍼런스로부터 접근하도록 함
		String favIDs[] = FavorPrefs.getFavorites(context, "v_id");
		String favTitles[] = FavorPrefs.getFavorites(context, "v_title");
		String favDetails[] = FavorPrefs.getFavorites(context, "v_detail");
		String favUrls[] = FavorPrefs.getFavorites(context, "v_imgUrl");
		
		//즐겨찾기 목록에 없음
		if(favIDs == null)
			return;
		
		// Same as removeFavorite, with the id taken from the item at position.
		int index = Arrays.asList(favIDs).indexOf(favorites.get(position).getVideoId());
		String str_altered_id = removeEntry(index, favIDs);
		String str_altered_title = removeEntry(index, favTitles);
		String str_altered_detail = removeEntry(index, favDetails);
		String str_altered_url = removeEntry(index, favUrls);
			
		//변경된 값을 다시 저장
		FavorPrefs.putPreference(context, "v_id", str_altered_id);
		FavorPrefs.putPreference(context, "v_title", str_altered_title);
		FavorPrefs.putPreference(context, "v_detail", str_altered_detail);
		FavorPrefs.putPreference(context, "v_imgUrl", str_altered_url);
		
		Toast.makeText(context, "Removed " + favorites.get(position).getTitle() + " from favorites", Toast.LENGTH_SHORT).show();
	
		
		return;
	}
	
	
	//주어진 url이 204 응답을 주는지 확인하는 스레드
	private static class ConnectivityChecker extends Thread
	{
		/**
		 * Written on the checker thread and read only after join, which makes the write visible to
		 * the caller.
		 */
		private String url; 
		private boolean reachable;

		public ConnectivityChecker(String url) 
		{
			this.url = url;
		}

		public boolean isReachable() 
		{
			return reachable;
		}

		//실제 일
		@Override
		public void run() 
		{
			HttpURLConnection urlConnection = null;
			try 
			{
				URL url = new URL(this.url);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestProperty("User-Agent","Android");
				// Connect and read timeouts are 1000 ms, so a server that never answers ends the check.
				urlConnection.setConnectTimeout(1000);
				urlConnection.setReadTimeout(1000);
				urlConnection.connect();
				// Only HTTP 204 counts as reachable; a 200 or a redirect means unreachable.
				if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT)
					reachable = true;
				else
					reachable = false;
			} 
			catch (Exception e)
			{
				//네트워크에 트러블이 난 경우 대비하기 위함
				e.printStackTrace();
				reachable = false;
			}
			if (urlConnection != null) 
				urlConnection.disconnect();
		}
	}
		
		/*
		 * 현재 데이터 네트워크 연결 상태를 판단
		 */
		public static boolean isNetworkStable() 
		{
			// Blocks the caller until the check ends. The request itself runs on its own thread,
			// so it is not network I/O on the caller's thread, even on the UI thread.
			boolean status = false;
			//네트워크 테스트를 위한 스레드 시작
			//url까지 transmit : 응답 있을 때까지 대기
			ConnectivityChecker netTestConnection = new ConnectivityChecker("http://clients3.google.com/generate_204");
			netTestConnection.start();
			try 
			{
				//네트워크 스레드가 끝나기를 기다림
				netTestConnection.join();
				// An interrupted join skips this line and returns false.
				status = netTestConnection.isReachable();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return status;
		}
		
		/**
		 * 네트워크 상태 안 좋을 경우 메시지 출력
		 */
		public static void showUnstableToast(Context context)
		{
			Toast t = Toast.makeText(context, context.getResources().getString(R.string.NetworkUnstable_AlertMessage),Toast.LENGTH_LONG);
			// Centered vertically so the message stays visible over the content.
			t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			t.show();
		}
}
