/*
 * Shows a list of content items fetched as JSON over HTTP, with an image pager above the list, and
 * pages in more items as the user scrolls. It also lets the user search, pick a category, open
 * favorites or open store pages. Start-up runs through onCreate, an optional storage permission
 * request and loadContent, which picks the request URL from the load mode and search flag kept in
 * the GlobalObject application and from the "Options" preferences. ListTask fetches on a
 * background thread; on the first page it builds the list and pager over the shared items list,
 * and later pages are appended to that same list. Searching and choosing a category both write to
 * preferences and then recreate the activity, so each such change goes through loadContent again.
 */
package com.tordabex.north_beauty_pro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.north_beauty_pro.adapter.ListAdapter;
import com.tordabex.north_beauty_pro.parser.JsonParser;
import com.tordabex.north_beauty_pro.util.ImageLoader;
import com.tordabex.north_beauty_pro.util.NetworkUtil;
import com.tordabex.north_beauty_pro.conf.GlobalObject;
import com.tordabex.north_beauty_pro.model.Category;
import com.tordabex.north_beauty_pro.model.Content;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

	/**
	 * Application context kept statically; set in onCreate and used for the image loader, detail
	 * intents, the pager adapter and category parsing.
	 */
	private static Context appContext;
	/**
	 * Content shown by both the list and the pager; the first page's parse replaces it and later
	 * pages grow it, and openDetail indexes it by the adapters' positions.
	 */
	ArrayList<Content> items = new ArrayList<Content>();
	ImagePagerAdapter pagerAdapter;
	ListAdapter listAdapter;
	/**
	 * Created anew in each loadContent call; pager pages use it to load images.
	 */
	static ImageLoader imageLoader;
	ListView listView;
	GlobalObject globalObject;
	/**
	 * Snapshot of GlobalObject's load mode taken in loadContent: 0 on a fresh start, when
	 * categories are also fetched, otherwise search or category URLs apply. ListTask sets the
	 * global mode to 1, but this snapshot stays unchanged for this activity instance.
	 */
	private int loadMode;
	/**
	 * Start index appended after "start=" in each list request: 0 for the first page, then raised
	 * by 10 per scroll-triggered page, so requests go start=0, 10, 20 and so on.
	 */
	private int offset = 0;
	/**
	 * Time of the last back press that only showed the exit toast; 0 until then.
	 */
	private long lastBackPressTime;
	private String currentTitle;
	/**
	 * Copy of GlobalObject's search flag from loadContent; it stays true for this instance even
	 * after ListTask clears the global flag, so scroll pages keep using searchUrl.
	 */
	private boolean searching = false;
	private String searchUrl;
	private String listUrl;
	private SharedPreferences prefs;
	private String sortColumn;
	/**
	 * startPage doubles as ListTask's request type: 1 builds the screen from a fresh list, and
	 * startPage + 1 (2) appends a further page.
	 */
	private final int pageSize = 100, startPage = 1;
	/**
	 * Set by onScroll and read by onScrollStateChanged to decide when to fetch the next page.
	 */
	boolean atListEnd = false;
	/**
	 * Most recently started tasks, set in their onPreExecute so onDestroy can cancel them or
	 * dismiss their dialogs.
	 */
	private ListTask listTask;
	private CategoryTask categoryTask;

	/*
	 * 한글 query 풀어주기 위한 메소드
	 */
	private String encodeQuery(String query) {
		String encodedQuery = null;
		try {
			// Form-encodes as UTF-8, so a space becomes "+" and non-ASCII letters become %XX byte
			// escapes; for "a b" the result is "a+b".
			encodedQuery = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedQuery;
	}

	/*
	 * 검색어 수행 메소드
	 */
	private void performSearch(String queryUrl) {

		// Trims the query and removes any line separator in it before storing it under
		// "SearchKey", where loadContent reads it after the restart.
		String searchString = queryUrl.trim().replaceAll(
				System.getProperty("line.separator"), "");
		SharedPreferences settings = getSharedPreferences("Options", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("SearchKey", searchString);
		editor.commit();
		// The flag must be set before reloadActivity so the recreated activity's loadContent takes
		// the search branch; that branch is only reached once the load mode is no longer 0.
		globalObject.setSearching(true);
		reloadActivity();

	}

	/*
	 * 선택 버튼 누를 시 현재 보고 있는 페이지 컨텐츠의 요소들을 가져와서 세부 페이지로 넘기기 위한 메소드
	 */
	private void openDetail(int position) {
		// position indexes items directly; both adapters are built over this same list, so list
		// and pager positions match it.
		final Content contentItem = items.get(position);
		Intent detailIntent = new Intent(appContext, DetailActivity.class);
		detailIntent.putExtra("v_id", contentItem.getVideoId());
		detailIntent.putExtra("title", contentItem.getTitle());
		detailIntent.putExtra("detail", contentItem.getDetail());
		detailIntent.putExtra("imgUrl", contentItem.getImageUrl());
		// CLEAR_TOP with SINGLE_TOP brings back a DetailActivity already in the task, clearing
		// activities above it, instead of stacking a new one.
		detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(detailIntent);
	}

	/*
	 * Rutime permission check(added API 23 version)
	 */
	private void checkPermissions() {
		// If either storage permission is missing, both are requested with request code 1 and
		// loading waits for onRequestPermissionsResult; otherwise content loads at once.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// Both branches send the same request, so the rationale check does not change what is
			// asked.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				ActivityCompat.requestPermissions(
						this,
						new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE }, 1);

			} else {

				ActivityCompat.requestPermissions(
						this,
						new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
			}
		} else {

			loadContent();
		}
	}

	/*
	 * 초기 화면 랜덤 소트컬럼 제공 메소드
	 */
	private String pickSortColumn() {
		String[] sortColums = new String[] { "n_no", "title", "img_url",
				"detail", "cate_no", "date" };
		// Math.random() lies in [0, 1), so the index runs from 0 to 5 and never reaches the array
		// length; for example 0.7 * 6 = 4.2 gives "cate_no".
		int random = (int) (Math.random() * sortColums.length);
		String sortNo = sortColums[random];

		System.out.println("랜덤 컬럼 = " + sortNo);

		return sortNo;

	}

	@SuppressLint("NewApi")
	private void reloadActivity() {
		// Recreating runs onDestroy and onCreate again, so loadContent re-reads the load mode,
		// search flag and stored preferences; below Honeycomb the same intent is restarted after
		// finishing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			recreate();
			System.out.println("sdk 버전 == " + Build.VERSION.SDK_INT);
		} else {
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
	}

	private void handleBackPress() {
		// Two presses less than 2000 ms apart exit: after a toast at 9,000 ms, a press at 10,000
		// ms exits, while one at 11,500 ms shows the toast again and restarts the window. Because
		// the time starts at 0, the first press only shows the toast.
		if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			com.tordabex.north_beauty_pro.conf.AppState.exiting = true;
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			Toast.makeText(getBaseContext(),
					"Please press back again to exit", Toast.LENGTH_SHORT)
					.show();
			lastBackPressTime = System.currentTimeMillis();
		}

	}

	private void rateApp() {
		String inAppStore = "market://details?id=" + getPackageName();
		Log.e("rateUs : ", inAppStore);
		Uri uri = Uri.parse(inAppStore);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	private void openDeveloperPage() {
		Uri uri = Uri.parse("market://search?q=pub:SamplePublisher");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/*
	 * load content from JsonParser
	 */
	void loadContent() {

		// The pager pages read this new loader through the static field.
		imageLoader = new ImageLoader(appContext);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ab_gradient_black));

		prefs = getSharedPreferences("Options", MODE_PRIVATE);

		sortColumn = pickSortColumn();

		// Base list URL with the random sort column; callers append the start offset, so the first
		// request ends in "start=0", and ListTask may add a category parameter in mode 1.
		listUrl = "http://203.0.113.7/apps/get_north_contents?" + "orderby="
				+ sortColumn + "&start=";

		// The Application object is the GlobalObject, which keeps load mode, search flag and
		// categories across recreations of this activity.
		globalObject = ((GlobalObject) getApplicationContext());
		loadMode = globalObject.getLoadMode();
		searching = globalObject.isSearching(); // 여부 검색 판단
		// Mode 0 is the first load: plain list, app name as title, and a category fetch once the
		// list arrives. Without a stable network a toast is shown and the activity finishes.
		if (loadMode == 0) {
			if (NetworkUtil.isNetworkStable()) {

				new ListTask(startPage).execute(new String[] { listUrl + offset });
				setTitle(getString(R.string.app_name));
				currentTitle = getString(R.string.app_name);

			} else {
				NetworkUtil.showUnstableToast(this);
				finish();
			}

		} else {
			if (NetworkUtil.isNetworkStable()) {

				// Search branch: the stored key is URL-encoded into searchUrl. If no key is
				// stored, nothing is requested and the title is left as is.
				if (searching == true) // 검색 시 검색어로 컨텐츠 리스트 요청
				{
					String searchKey = prefs.getString("SearchKey", null); // 저장된 검색어 가져온다
					if (searchKey != null) // 널포인터 참조 방지위해 널인지 검사한다
					{

						searchUrl = "http://203.0.113.7/apps/get_north_contents?"
								+ "search=" + encodeQuery(searchKey) + "&start=";
						new ListTask(startPage).execute(new String[] { searchUrl + offset });
						setTitle(searchKey);
						currentTitle = searchKey;

					}
				}

				else {

					// Category branch: ListTask appends the stored category number to listUrl. The
					// title comes from the stored category name; no stored name leaves the title
					// unchanged.
					new ListTask(startPage).execute(new String[] { listUrl + offset });
					currentTitle = prefs.getString("Category", null);
					if (currentTitle != null) {
						if (currentTitle.equals("")) // 다보기 일경우 빈 문자열 반환됨
							currentTitle = "Show All";
						setTitle(currentTitle);
					}
				}

			} else {
				NetworkUtil.showUnstableToast(this);
				finish();
			}

		}
	}

	/*
	 * Category Dialog Window 메소드
	 */
	@SuppressLint("NewApi")
	public void showCategoryDialog() { // 콘텐츠 카테고리별로 분류해서 보여주기 위한 카테고리 리스트 출력 메소드
		AlertDialog.Builder dlg;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			dlg = new AlertDialog.Builder(this); // 현재 액티비티
		else
			dlg = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_DARK);

		dlg.setTitle(getString(R.string.select_category)); // 대화 상자 타이틀 설정

		// These come from CategoryTask, which runs after a mode-0 load and stores them in
		// GlobalObject.
		final ArrayList<Category> categories = globalObject.getCategories();

		System.out.println("카테고리리스트 크기 == " + categories.size());

		// names and Category_No are parallel arrays: index i of both comes from the same Category,
		// which is how the click handler pairs a shown name with its number.
		final String[] names = new String[categories.size()]; // 동적 할당해주기 위한 스트링 배열
		for (int i = 0; i < categories.size(); i++) { // 갖고 있는 카테고리 전부
														// 목록에 담기
			names[i] = categories.get(i).getName();
		}

		final String[] Category_No = new String[categories.size()]; // 카테고리 번호

		for (int i = 0; i < categories.size(); i++) {
			Category_No[i] = categories.get(i).getCategoryNo();
		}

		dlg.setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				SharedPreferences settings = getSharedPreferences("Options", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				// Stores the pair at the clicked index; the reload then lists that category
				// because the load mode is already 1.
				for (int i = 0; i < categories.size(); i++) {
					if (whichButton == i) {
						editor.putString("Category", names[i]);
						editor.putString("Category_No", Category_No[i]);
					}

				}

				// commit writes synchronously, so the values are saved before the recreated
				// activity reads them in loadContent.
				editor.commit();
				reloadActivity();

			}
		});

		dlg.setInverseBackgroundForced(true); // 글씨가 밝게되고
		dlg.create();
		dlg.show();
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		appContext = getApplicationContext();

		// From Android 6.0 (API 23) storage permissions are requested at runtime first; older
		// versions load at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			checkPermissions();
		else
			loadContent();

	}

	@Override
	protected void onDestroy() {
		// A list request still running (on rotation, say) is dropped with its dialog, and the load
		// mode and search flag that it switched are put back, so the new screen makes it again. The
		// categories still reach GlobalObject; only their dialog goes.
		if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
			listTask.cancel(true);
			listTask.progressDialog.dismiss();
			globalObject.setLoadMode(loadMode);
			globalObject.setSearching(searching);
		}
		if (categoryTask != null)
			categoryTask.progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);

		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		// Integer.MAX_VALUE lets the expanded search view take the full action bar width.
		searchView.setMaxWidth(Integer.MAX_VALUE);
		searchView.setQueryHint("Enter the search word");

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String queryText) {
				// Returning false keeps the SearchView's default submit handling; the search
				// itself restarts the activity.
				performSearch(queryText);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String queryText) {
				return false;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true; any other id returns false so other handlers may process it.
		switch (item.getItemId()) {
		case R.id.go_category:
			showCategoryDialog();
			return true;

		case R.id.go_favorites:
			Intent intent = new Intent(
					getApplicationContext(), FavorActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return true;

		case R.id.go_rate:
			rateApp();
			return true;

		case R.id.go_blurzzar:
			openDeveloperPage();
			return true;

		default:
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		// Only request code 1 from checkPermissions is handled. Any denied permission shows a
		// message and finishes; content loads only when every result is granted, and an empty
		// result array does neither.
		if (requestCode == 1) {
			if ((grantResults.length > 0)) {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						Toast.makeText(this,
								getString(R.string.deny_permission),
								Toast.LENGTH_LONG).show();
						finish(); // 실행되자마자 finish하므로 onDestroy() 수행됨
						return;
					}
				}

				loadContent();

			}
		}
	}

	/*
	 * list view 무한스크롤 구현 위한 메소드(1) --> lastItem boolean 체크위해
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible row is the last or second-to-last: with 100 rows and 8
		// visible, first 91 gives 99 >= 99 (true) while first 90 gives 98 (false). An empty list
		// is never at the end.
		atListEnd = (totalItemCount > 0)
				&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
	}

	/*
	 * list view 무한스크롤 구현 위한 메소드(2)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetching waits until scrolling stops near the end; the request type startPage + 1 makes
		// ListTask append rather than rebuild.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& atListEnd) {
			offset += 10;
			if (searching == true) { // 검색 URL로 요청했을 시 스크롤 동작일 경우
				new ListTask(startPage + 1).execute(new String[] { searchUrl + offset });
				System.out.println("onScroll_search_요청주소 = " + searchUrl + offset);
			} else {
				new ListTask(startPage + 1).execute(new String[] { listUrl + offset });
				System.out.println("onScroll_요청주소 = " + listUrl + offset);
			}

		}

	}

	/*
	 * ViewPager Adapter Class --> For Initial image load
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		protected final Context context;

		public ImagePagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The returned page view is also the key object, which isViewFromObject compares by
			// identity.
			return createPageView(container, position);
		}

		public View createPageView(ViewGroup container, final int position) {
			View view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.viewpager_item, container, false);

			TouchImageView imageView = (TouchImageView) view
					.findViewById(R.id.touchImg);
			// The image is 24% of screen height inside a pager container that ListTask sets to
			// 28%; a 2000 px screen gives a 480 px image in a 560 px container.
			int imgHeight = (int) (NetworkUtil
					.getScreenHeight(getApplicationContext()) * 0.24);
			imageView.getLayoutParams().height = imgHeight;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openDetail(position);
				}
			});
			// getCount reports items.size(), so each page position has a loaded item.
			final String imageURL = items.get(position).getImageUrl();

			TextView title = (TextView) view.findViewById(R.id.img_title);
			title.setTextColor(Color.parseColor("#53FF4C"));
			title.setTextSize(13);
			title.setText("▶"+items.get(position).getTitle());
			imageLoader.displayImage(imageURL, imageView);
			// The adapter adds the page to the container itself; destroyItem removes that same
			// view.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return items.size();
		}
	}

	/*
	 * Get Json Task Class
	 */
	private class ListTask extends AsyncTask {

		/**
		 * Chooses how onPostExecute uses the response: startPage builds the screen, startPage + 1
		 * appends.
		 */
		private Dialog progressDialog;
		private int requestType = 0;
		
		public ListTask(int type) {
			requestType = type;
		}

		@Override
		protected String doInBackground(Object[] os) {
			String[] params = (String[]) os;
			String content = null;

			// Once the first fetch starts, the global mode becomes 1, so later recreations after a
			// search or category choice take the other branch of loadContent.
			if (loadMode == 0) {
				globalObject.setLoadMode(1);
			}
			prefs = getSharedPreferences("Options", MODE_PRIVATE);
			String categoryNO = prefs.getString("Category_No", "");

			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = null;
				if (loadMode == 0) {
					httpGet = new HttpGet(params[0]);
					System.out.println("httpGet_param[0] = " + params[0]);
				} else {
					if (searching == true) {
						// The global search flag is cleared after the URL is chosen, so the next
						// recreation without a new search lists by category; the instance flag
						// stays set for paging.
						httpGet = new HttpGet(params[0]);
						System.out.println("httpGet_param[0]-Search = "
								+ params[0]);
						// 원래대로 다시 false로 바꾼다
						globalObject.setSearching(false);
					} else {
						// In mode 1 without search, the stored category number is appended to the
						// base list URL. An empty number, stored for "Show All" or none stored yet,
						// gives "&category_no=" with no value.
						httpGet = new HttpGet(params[0]
								+ "&category_no=" + encodeQuery(categoryNO));
						System.out.println("httpGet_param[0]+category_no = "
								+ params[0] + "&category_no="
								+ encodeQuery(categoryNO));
					}
				}
				// BasicResponseHandler returns the body as a string and throws for status 300 or
				// above; any exception leaves content null, which onPostExecute reports as an
				// unstable network.
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				content = client.execute(httpGet, responseHandler);
			} catch (Exception e) {

			}
			return content;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String string = (String) result;

			if (string != null) {
				if (requestType == startPage) {
					// The first page replaces items with a new list, so the adapters created below
					// are bound to this new list.
					items = (new JsonParser(MainActivity.this))
							.parseVideos(string);

					if (items != null) {
						
						// 0 keeps server order; 1 to 5 sort by title, number, image URL, category
						// number or detail, and 6 by video id; for example 0.5 * 7 = 3.5 gives 3,
						// image URL.
						final int sortMode = (int) (Math.random() * 7); // 0~6 까지 랜덤숫자

						System.out.println("0 ~ 6까지 초기리스트 정렬 랜덤숫자 = "
								+ sortMode);

						if (!(sortMode == 0)) { // 0일 경우 정렬하지 않음

							Collections.sort(items, new Comparator<Content>() {

								@Override
								public int compare(Content lhs, Content rhs) {

									int ret = sortMode == 1 ? lhs.getTitle().compareTo(rhs.getTitle())
											: sortMode == 2 ? lhs.getNo().compareTo(rhs.getNo())
											: sortMode == 3 ? lhs.getImageUrl().compareTo(rhs.getImageUrl())
											: sortMode == 4 ? lhs.getCategoryNo().compareTo(rhs.getCategoryNo())
											: sortMode == 5 ? lhs.getDetail().compareTo(rhs.getDetail())
											: lhs.getVideoId().compareTo(rhs.getVideoId());
									return ret;
								}
							});

						}

						// ListView
						listView = (ListView) findViewById(R.id.searchlist);
						// The list is wired only once the first page has arrived; this activity
						// becomes the scroll listener that drives paging.
						listAdapter = new ListAdapter(MainActivity.this, items);
						listView.setAdapter(listAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								openDetail(position);
							}
						});
						listView.setOnScrollListener(MainActivity.this); // 리스트뷰
																			// 스크롤
																			// 구현
						// ViewPager
						final ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.vPager);

						int linearHeight = (int) (NetworkUtil
								.getScreenHeight(getApplicationContext()) * 0.28);
						System.out.println("리니어 높이 = " + linearHeight);
						LinearLayout vPagerLayout = (LinearLayout) findViewById(R.id.linearvPager);
						vPagerLayout.getLayoutParams().height = linearHeight;

						if (items != null) {
							pagerAdapter = new ImagePagerAdapter(appContext);
							// Keeps three pages on each side of the current one alive, so nearby
							// images stay loaded.
							pager.setOffscreenPageLimit(3);
							pager.setAdapter(pagerAdapter);
						}

						int size = items.size();
						// Starts the pager on a random item: with 40 items, 0.9 gives 36, and an
						// empty list gives 0.
						int random = (int) (Math.random() * size); // 매 실행마다 등장하는
																	// 이미지 랜덤하게 제공하기
																	// 위한 변수

						System.out.println("오늘의 이미지 랜덤 당첨수 == " + random);
						pager.setCurrentItem(random); // 현재 페이지 아이템을 지정한 랜덤 숫자로 셋팅

						// Categories are fetched only on the mode-0 load; later loads use those
						// already in GlobalObject.
						if (loadMode == 0) {
							new CategoryTask()
									.execute(new String[] { "http://203.0.113.7/apps/get_north_categories" });
						}
					}

				} else if (requestType == startPage + 1) {
					ArrayList<Content> newItems = (new JsonParser(
							MainActivity.this)).parseVideos(string);
					System.out.println("넘어온 string 2 : " + string);
					if (newItems != null) {
						// New items go into the list both adapters hold, so notifying them shows
						// the added rows and pages.
						for (int i = 0; i < newItems.size(); i++) {
							items.add(newItems.get(i));
						}
						listAdapter.notifyDataSetChanged();
						pagerAdapter.notifyDataSetChanged();
					} else {
						// A page that does not parse removes the scroll listener, so this screen
						// fetches no more pages.
						listView.setOnScrollListener(null);
					}
				}
			} else
				NetworkUtil.showUnstableToast(MainActivity.this);
			// The dialog is dismissed on every outcome, including a failed request.
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(MainActivity.this,
					R.style.TransparentDialog);
			ProgressBar p = new ProgressBar(MainActivity.this);
			progressDialog.setContentView(p);
			progressDialog.show();
			// Recorded so onDestroy can cancel this task and dismiss its dialog.
			listTask = this;
		}
	}

	/*
	 * Get Categories Task Class
	 */
	class CategoryTask extends AsyncTask {

		private Dialog progressDialog;

		@Override
		protected String doInBackground(Object[] params) {
			String content = null;
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet((String) params[0]);
				ResponseHandler<String> resHandler = new BasicResponseHandler();
				// Errors leave content null; onPostExecute then skips parsing and only dismisses
				// the dialog.
				content = client.execute(httpGet, resHandler);
			} catch (Exception e) {
			}

			return content;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String string = (String) result;
			if (string != null) {
				System.out.println("넘어온 string [WebTask_Cate] : " + string);
				ArrayList<Category> categories = (new JsonParser(appContext))
						.parseCategories(string);
				// GlobalObject outlives this activity, so showCategoryDialog in a later instance
				// reads this list.
				globalObject.setCategories(categories);

				for (int i = 0; i < categories.size(); i++) { // 받아온 카테고리 잘
																// 되는지 테스트를 위한
																// 구문
					System.out.println("받아온 카테고리 = " + categories.get(i).getName());
				}

			}
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(MainActivity.this,
					R.style.TransparentDialog);
			ProgressBar p = new ProgressBar(MainActivity.this);
			progressDialog.setContentView(p);
			progressDialog.show();
			// Recorded so onDestroy can dismiss this dialog.
			categoryTask = this;
		}

	}

}
