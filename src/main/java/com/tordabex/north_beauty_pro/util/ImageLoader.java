package com.tordabex.north_beauty_pro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.tordabex.north_beauty_pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 이미지를 비동기로 로딩하여 ImageView에 표시하는 클래스
 *
 */
public class ImageLoader {
	/*
	 * memory cache 객체
	 */
    MemoryCache memoryCache=new MemoryCache();
    /*
     * disk cache 객체
     */
    DiskCache diskCache;
    /*
     * imageViews 정의
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /*
     * 멀티쓰레드 활성화 
     * 앱의 이미지 로딩 요구를 스레드 풀을 효율적으로 사용하여 처리함
     */
    ExecutorService executor; 
    /**
     * The no-arg Handler binds to the looper of the thread that builds the ImageLoader, so it has
     * to be built on the UI thread for ResultDisplayer to touch views.
     */
    Handler handler = new Handler(); 
    
    /*
     * 로딩 중 표시할 placeholder 이미지 리소스 ID
     */
    final int placeholderResId = R.drawable.temp_load_img;

    
    /*
     * 생성자
     */
    public ImageLoader(Context context)
    {
       //disk cache 생성
       diskCache = new DiskCache(context);
       //미리 정해진 갯수의 fixed size 스레드 풀 생성
       executor = Executors.newFixedThreadPool(5);
    }

    /*
     * 필요한 화면에 사이즈에 맞추어 bitmap 디코드
     */
	private Bitmap decodeFile(File f)
	{
		BitmapFactory.Options options;
		try
	    {
	        //decode 사이즈 확인
			options = new BitmapFactory.Options();
	        // A bounds-only decode reads the width and height without allocating pixels.
	        options.inJustDecodeBounds = true;
	        FileInputStream stream1 = new FileInputStream(f);
	        BitmapFactory.decodeStream(stream1, null, options);
	        stream1.close();
	        int scale = 1;
	        // Halves while both sides stay at least 200 after halving. 1600x1200 gives 800x600 and
	        // then 400x300, and stops at 200x150, so scale is 4.
	        while(options.outWidth/2 >= 200 && options.outHeight/2 >= 200)
	        {
	            scale*=2;
	            options.outWidth/=2;
	            options.outHeight/=2;
	        }
	         
	        //필요한 설정으로 bitmap을 다시 decode
	        BitmapFactory.Options options2 = new BitmapFactory.Options();
	        // inSampleSize works in powers of two, which is why scale only ever doubles.
	        options2.inSampleSize = scale;
	        FileInputStream stream2 = new FileInputStream(f);
	        Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, options2);
	        stream2.close();
	        return bitmap;
	    }
		catch(FileNotFoundException e){} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Null for a missing file or a failed decode; downloadBitmap reads null as a cache miss.
		return null;
	}
	
    /*
     * 큐 로딩에 일을 제출하며 ImageTask를 만들어 LoadTask로 대신함
     */
    private void queueLoad(String url, ImageView imageView)
    {
        ImageTask task=new ImageTask(url, imageView);
        // At most 5 loads run at once because the pool is fixed at 5 threads; the rest wait in the
        // queue.
        executor.submit(new LoadTask(task));
    }

    /*
     * 이미지 다운로드
     */
    protected Bitmap downloadBitmap(String url) 
    {
    	Bitmap bitmap = null;
    	// disk cache에서 먼저 찾음
    	File f = diskCache.getCacheFile(url);
        // A file is on disk only after a full earlier download, so a decodable file counts as a
        // disk hit.
        bitmap = decodeFile(f);
        
        //disk cache에서 찾을 수 없는 경우 web으로부터 받음
        if(bitmap == null)
        {
        	try 
        	{
        		URL imageUrl = new URL(url);
        		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				//서버에 연결되었을 때의 작업에 대한 time out 설정
        		conn.setConnectTimeout(30000);
        		//서버에 연결된 후 데이터를 읽는 작업에 대한 time out 설정
        		conn.setReadTimeout(30000);
				//리다이렉션 자동 추적 설정
        		conn.setInstanceFollowRedirects(true);
        		InputStream is = conn.getInputStream();
        		// The download goes straight to the cache file and is then decoded from it, so the
        		// next request for the url is a disk hit.
        		OutputStream os = new FileOutputStream(f);
        		NetworkUtil.copyStream(is, os);
        		os.close();
        		is.close();
        		conn.disconnect();
        		//웹에서 내려받아서 다시 시도
        		bitmap = decodeFile(f);
        	} 
        	catch (Throwable e)
	        {
	            e.printStackTrace();
	            // A download cut off midway leaves a partial file, which must not count as a disk hit.
	            f.delete();
	            // Clearing the memory cache frees bitmaps so later loads have room.
	            if(e instanceof OutOfMemoryError)
	                memoryCache.clear();
	            return null;
	        }
        }

        return bitmap;
    }

    /*
     * 현재 내려받는 이미지를 표시하고 결과값으로 뷰를 채워넣음
     */
    public void displayImage(String url, ImageView imageView)
    {
    	// 이 뷰를 현재 url로 매핑
        imageViews.put(imageView, url);
        // The view is mapped to the url before the lookup, so any older task for this view sees
        // the change and drops its result.
        Bitmap bitmap = memoryCache.get(url);
        //메모리 캐시에 없으면 큐에 넣어 로딩하고 placeholder 표시
        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
        {
            queueLoad(url, imageView);
            // The placeholder shows until ResultDisplayer replaces it on the UI thread.
            imageView.setImageResource(placeholderResId);
        }
    }
    
    /*
     * 로딩 작업 정보(url과 대상 뷰)
     */
    private class ImageTask
    {
        public String url;
        public ImageView view;
        
        /**
         * Pairs a url with the view that asked for it, so the view's current url can be compared
         * when the load ends.
         */
        public ImageTask(String u, ImageView i) 
        {
            url=u; 
            view=i;
        }
    }
    
    /*
     * 스레드 풀에서 이미지를 로딩하는 작업
     */
    class LoadTask implements Runnable 
    {
    	//로딩할 작업 정보
        ImageTask task;
        LoadTask(ImageTask t)  
        {
            task=t;
        }
        
        //그 일을 수행 스레드
        @Override
        public void run() 
        {
        	// The reuse check runs twice: before the download, to skip work, and after it, to
        	// avoid posting a stale image. The bitmap is cached either way.
        	try 
        	{
        		//뷰가 다른 url로 재사용되었으면 중단
        		if(isViewReused(task))
        			return;
        		//disk 캐시 또는 인터넷으로부터 이미지 다운로드
        		Bitmap bmp = downloadBitmap(task.url);
        		//이미지를 memory 캐시에 넣음
        		memoryCache.put(task.url, bmp);
        		//다운 받고나서 실제 적용전에, 재사용된 뷰가 더이상 필요하지 않는지, 다시 한번 확인함
        		if(isViewReused(task))
        			return;
        		//이미지 준비가 된 후, 그 이미지를 화면에 적용할 스레드를 실행
        		ResultDisplayer displayer = new ResultDisplayer(bmp, task);
        		// Views may only be changed on the UI thread, so the result goes through the
        		// handler.
        		handler.post(displayer);
        	}
        	catch(Throwable th)
        	{
        		// Errors are only printed, so a failed load leaves the placeholder in place.
        		th.printStackTrace();
        	}
        }
    }

    /*
     * 이 뷰가 다른 url로 재사용되었는지(더 이상 이 작업의 url을 표시하지 않는지) 확인하는 함수
     */
    boolean isViewReused(ImageTask task)
    {
    	// Null means the view was never mapped or has been collected from the weak map; both count
    	// as reused.
    	String currentUrl = imageViews.get(task.view);
    	if(currentUrl == null || !currentUrl.equals(task.url))
    		return true;
    	return false;
    }

    /*
     * UI 스레드에서 bitmap (또는 placeholder)으로 뷰를 채워넣음
     */
    class ResultDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageTask task;
        
        public ResultDisplayer(Bitmap b, ImageTask t)
        {
            bitmap=b;
            task=t;
        }
        @Override
        public void run()
        {
            // Checked again because the view can be rebound between post and run.
            if(isViewReused(task))
                return;
            // A failed load (null bitmap) falls back to the placeholder.
            if(bitmap != null)
                task.view.setImageBitmap(bitmap);
            else
                task.view.setImageResource(placeholderResId);
       }
    }
    

	
	
}
