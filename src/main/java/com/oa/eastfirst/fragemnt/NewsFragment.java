/*
 * Shows one news channel as a pull-to-refresh list whose first row is a headline banner and whose
 * last row fetches the next page. onCreate reads the channel arguments and queues an initial load;
 * onLoad fills topNews from NewsDataSource or from cachedTopNews, and onLoadFinished and
 * restoreNewsList copy pendingNews into newsList, the only list the adapter reads. Preferences
 * keyed by titleType hold the first refresh time, a 20-minute validity deadline and the URLs
 * already stored. setPager must run before onSuccessedView, which sends the adapter to the pager's
 * handler. The refreshing flag keeps a refresh and a next-page load from starting together.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.cyralin.weatherexpress.activity.MainActivity;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.task.TaskExecutor;
import com.oa.eastfirst.pager.HomePager;
import com.oa.eastfirst.news.NewsCacheWriter;
import com.oa.eastfirst.news.NewsDataSource;
import com.oa.eastfirst.util.BitmapHelper;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.ui.widget.PageStateView;
import com.oa.eastfirst.util.PrefKeys;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.SharedPrefsReader;
import com.oa.eastfirst.ui.widget.CircleRefreshLayout;
import com.oa.eastfirst.ui.widget.CustomListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.view.PullToRefreshView;
import com.cyralin.weatherexpress.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A feed fragment whose background work runs as tasks on TaskExecutor, while handler and
 * retryHandler receive the delayed follow-up messages.
 */
public class NewsFragment extends BaseFragment {

	private final String tag = "NewsFragment";
	MainActivity activity;
	public RuleViewPager viewPager;
	/**
	 * Root of the inflated layout. It is built once and returned again on later calls to
	 * onSuccessedView.
	 */
	private RelativeLayout rootView;// 成功的view
	HomePager pager;
	int index;
	String titleType;
	String titleUrl;
	private String titleName;
	
	/**
	 * Created together with rootView. onRefresh uses it to stop the refresh indicator when a load
	 * is already running.
	 */
	PageStateView pageLoader;
	
	NewsAdapter adapter;
	CustomListView listView;
	/**
	 * Newest batch returned by onLoad. It is separate from newsList, so the visible rows only
	 * change when restoreNewsList copies pendingNews over.
	 */
	List<TopNewsInfo> topNews;

	PullToRefreshView refreshView;
	private LinearLayout loadMoreContainer;
	TextView loadMoreErrorText;

	/**
	 * Created lazily in onLoad with the pager and channel values, so onLoad must run before
	 * loadMoreData uses it.
	 */
	NewsDataSource dataLoader;

	NewsCacheWriter newsCache;

	public static final String ACTION_SAVE_URL_TO_HOME_ICON = "com.dftt.save_url_to_home_icon";

	// 关闭菜单的广播
	public static final String ACTION_CLOSE_MENU = "com.dftt.CLOSEMENU";
	// 接收展示天气界面的广播
	public static final String ACTION_WEATHER = "com.dftt.WEATHER";
	// 接收添加展示添加网址界面
	public static final String ACTION_ADD_WEBVIEW = "com.dftt.addwebview";

	private static final String NEWS_IDS_CACHE_KEY = "news_ids_cache";
	public static ArrayList<String> sLoadedIds = new ArrayList<>();
	public static int sPageIndex;
	final Object lock;
	private boolean refreshing;
	boolean canRefresh;

	/**
	 * View-type codes returned by getItemViewType. Together with TYPE_LOAD_MORE (2) they cover 0
	 * to 4, which must stay below the 5 returned by getViewTypeCount or ListView rejects the type.
	 */
	public static int TYPE_NORMAL = 0;
	int TYPE_LOAD_MORE;
	public static int TYPE_TOP_NEWS = 3;
	public static int TYPE_THREE_IMAGE = 1;
	public static int TYPE_AD = 4;

	public final int MODE_CACHE;
	public final int MODE_NETWORK;

	int STATE_NORMAL;
	int STATE_ERROR;
	int STATE_NO_MORE;

	/**
	 * Footer state (STATE_NORMAL, STATE_ERROR or STATE_NO_MORE). It decides whether a bound footer
	 * requests the next page and which footer views are visible.
	 */
	int loadState;

	/**
	 * When true, the next onLoad uses cachedTopNews instead of the network and then resets the
	 * flag, so the cached copy is served only once.
	 */
	boolean useCachedData;
	
	protected int firstVisible;
	protected int visibleCount;
	protected int loadStep;
	protected float startY;
	protected int lastLoadedIndex;
	protected boolean hasMore;
	int maxCount;

	/**
	 * Receives message 0 from onViewCreated and message 1 from onLoad when cached data is thin or
	 * stale.
	 */
	Handler handler;
	List<TopNewsInfo> cachedTopNews;

	/**
	 * Backing list for NewsAdapter. Index 0 is shown as the headline row, and the adapter adds one
	 * footer row after the last entry.
	 */
	List<TopNewsInfo> newsList;

	/**
	 * Comma-separated URLs built by persistNewsIds and written to preferences under
	 * PrefKeys.news_ids plus titleType. restoreNewsList resets it.
	 */
	private StringBuffer idBuffer;
	/**
	 * Staging copies that persistNewsIds fills from topNews and restoreNewsList moves into
	 * newsList and idBuffer.
	 */
	private List<TopNewsInfo> pendingNews;
	private StringBuffer pendingIds;

	/**
	 * Parallel lists refilled by collectTags for each bound row. Entry i of tagTypes is the style
	 * code for tag i, so both lists must keep the same length.
	 */
	private List<Boolean> tagFlags;
	private List<Integer> tagTypes;
	/**
	 * Used when a load fails: any pending message 1 is removed, message 0 is sent at once and
	 * message 1 follows 1700 ms later.
	 */
	Handler retryHandler;
	LinearLayout loadMoreLayout;
	private boolean listAdShow;
	private int listAdStep;

	boolean canLoad;

	/**
	 * Sets the default values before any lifecycle call, including the footer states and a
	 * next-page size cap of 100. Both handlers are bound to this instance.
	 */
	public NewsFragment() {
		TYPE_LOAD_MORE = 2;
		MODE_CACHE = 0;
		MODE_NETWORK = 1;

		STATE_NORMAL = 0;
		STATE_ERROR = -1;
		STATE_NO_MORE = 2;

		loadState = STATE_NORMAL;
		newsList = new ArrayList<>();
		idBuffer = new StringBuffer();
		pendingNews = new ArrayList<>();
		pendingIds = new StringBuffer();
		tagFlags = new ArrayList<>();
		tagTypes = new ArrayList<>();
		listAdShow = true;
		listAdStep = 10;
		canLoad = true;
		canRefresh = true;
		lock = new Object();
		hasMore = true;
		maxCount = 100;
		startY = -1;

		// The handlers are created here, so messages can be queued from onCreate onward.
		handler = new InitHandlerCallback(this);
		retryHandler = new RetryHandler(this);

	}

	public NewsFragment(MainActivity activity, PageStateView loadingPage) {
		this(activity);
		this.index = index;
		this.activity = activity;
	}

	public NewsFragment(int index, MainActivity activity) {
		this(activity);
		this.index = index;
		this.activity = activity;
	}

	public NewsFragment(MainActivity activity) {
		this();
		this.activity = activity;
	}

	public ListView getListView() {
		return listView;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Reads the channel from the arguments, falling back to empty strings when there are none, and
	 * starts the first fetch before the view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		titleType = args != null ? args.getString("titletype") : "";
		titleUrl = args != null ? args.getString("titleURL") : "";
		titleName = args != null ? args.getString("titleName") : "";
		index = args != null ? args.getInt("index") : 0;
		activity = (MainActivity) this.getActivity();
		// The list-ad switch and the ad interval (every 10 rows by default) come from preferences
		// on each create.
		listAdShow = PrefsUtils.getBoolean(DensityUtil.getContext(), "is_list_ad_show", true);
		listAdStep = PrefsUtils.getInt(DensityUtil.getContext(), "list_ad_show_step", 10);

		setRefreshing(false);

		// The fetch runs on TaskExecutor, so onCreate returns without waiting for data.
		fetchInitialData();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("NewsFragment");

		// BaseApplication.list holds one stale flag per channel index. A set flag rebinds the rows
		// once and is then cleared, so the next resume skips the rebind. The index must lie within
		// that list.
		if (null != adapter && BaseApplication.list.size() != 0) {
			if (BaseApplication.list.get(index)) {
				adapter.notifyDataSetChanged();
				BaseApplication.list.set(index, false);
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsFragment");
	}

	public void loadTopNews() {
		TaskExecutor.getInstance().execute(new LoadTopNewsTask(this));
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Synchronized because background tasks and the UI thread both write this flag. isRefreshing
	 * reads it without the lock.
	 */
	public synchronized void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Only an empty list triggers the start message, so recreating the view over existing data
		// skips it.
		if (newsList == null || newsList.size() == 0) {
			if (titleType != null && titleUrl != null && titleName != null) {

				// When args were null all three values are empty strings, not null, so this
				// delayed branch is taken. A null here means an argument key was missing.
				handler.sendEmptyMessageDelayed(0, 200);

			} else {
				handler.sendEmptyMessage(0);
			}

		}

	}

	@SuppressLint("NewApi")
	@Override
	public View onSuccessedView() {
		// Copies staged news into newsList and records the first refresh time before the list is
		// built, so the first bind already shows the restored rows.
		restoreNewsList();
		checkRefreshTime();

		// The refreshView check makes the view build run only once for this fragment instance.
		if (refreshView == null) {

			if (activity == null) {
				activity = (MainActivity) getActivity();
			}

			// Without an activity nothing can be inflated, so null is returned and a later call
			// retries the build.
			if (null == activity)
			{
				return null;
			}


			rootView = (RelativeLayout) View.inflate(activity, R.layout.refresh_listview_layout, null);
			pageLoader=new PageStateView(activity,rootView);
			refreshView = (PullToRefreshView) rootView.findViewById(R.id.refresh_layout);
			listView = (CustomListView) refreshView.findViewById(R.id.list);

			adapter = new NewsAdapter();
			listView.setAdapter(adapter);

			// 发送消息
			Message message = Message.obtain();
			// Message 3 carries the adapter to HomePager. A null pager (setPager not yet called)
			// fails here.
			message.obj = adapter;
			message.what = 3;
			pager.getHandler().sendMessage(message);

			// listview 的一些设置
			listView.setDivider(null);
			listView.setDividerHeight(0);
			listView.setFadingEdgeLength(0);
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			// Image loading pauses during both scroll and fling, which keeps decoding off the
			// frames where rows are moving.
			listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

			// 增加下拉刷新
			refreshView.setOnRefreshListener(new RefreshListenerImpl(this));
			// 对listView 设置item 的点击监听
			listView.setOnItemClickListener(new ItemClickListener(this));
			// 加载头条新闻
			loadTopNews();

			// Cleared again after loadTopNews is queued, because the build above may run while a
			// refresh flag is still set.
			setRefreshing(false);
		}
		return rootView;
	}

	public void onAttachActivity(Activity activity) {

	}

	/**
	 * Counts how many items in topNews have a URL not yet in the saved id string, and builds a
	 * "recommend N" tip from that count. Returns the no-refresh text when topNews is null or every
	 * item was seen.
	 */
	final String getRefreshTip() {
		String tip = activity.getString(R.string.no_refresh);
		String savedIds;
		if (null != topNews) {
			int count = 0;
			savedIds = PrefsUtils.getString(DensityUtil.getContext(), PrefKeys.news_ids + titleType, null);
			for (TopNewsInfo news : topNews) {
				// With no saved string every item counts as new, while an empty saved string
				// counts none. Example: saved "a,b," and URLs a and c give count 1. The match is a
				// substring test.
				if (savedIds != null && (TextUtils.isEmpty(savedIds) || savedIds.contains(news.getUrl()))) {
				} else {
					count++;
				}
			}
			if (count == 0) {
				tip = activity.getString(R.string.no_refresh);
			} else if (count > 0) {
				tip = activity.getString(R.string.gsbrowser_recommend) + count
						+ activity.getString(R.string.refresh_count);
			}
		}

		return tip;
	}

	/**
	 * Writes the current time and its formatted text only when no refresh time exists for this
	 * channel, so later refresh times are left to cacheRefreshedNews.
	 */
	private void checkRefreshTime() {
		long old = PrefsUtils.getLong(DensityUtil.getContext(), PrefKeys.refresh_time_ + titleType, 0L);
		if (old == 0) {
			long now = System.currentTimeMillis();
			String text = DensityUtil.formatRefreshTime(now, old);
			PrefsUtils.putLong(DensityUtil.getContext(), PrefKeys.refresh_time_ + titleType, now);
			PrefsUtils.putString(DensityUtil.getContext(), "refresh_time_format" + titleType, text);
		}

	}

	/**
	 * Appends each URL plus a comma to idBuffer and rewrites the preference after every item, then
	 * stages each item in pendingNews. idBuffer is not cleared here, so repeated calls keep
	 * extending the stored string.
	 */
	final void persistNewsIds() {
		if (null != topNews) {
			pendingNews.clear();
			pendingIds.delete(0, pendingIds.length());
			for (TopNewsInfo news : topNews) {
				idBuffer.append(news.getUrl() + ",");
				PrefsUtils.putString(DensityUtil.getContext(), PrefKeys.news_ids + titleType, idBuffer.toString());
				pendingNews.add(news);
			}

		}
	}

	/**
	 * Replaces newsList and idBuffer with the staged copies. It does nothing while topNews is
	 * null, so a failed first load leaves the list unchanged.
	 */
	final void restoreNewsList() {
		if (null != topNews) {

			newsList.clear();
			idBuffer.delete(0, idBuffer.length());
			newsList.addAll(pendingNews);
			idBuffer.append(pendingIds.toString());

		}
	}

	/**
	 * Handles the end of a refresh. A non-empty batch shows the list, shows the count, scrolls to
	 * the top after 1 s, extends the validity time and restores the rows. An empty batch schedules
	 * a retry 2 s later and restarts the retryHandler sequence.
	 */
	public void onLoadFinished(String s) {
		hideRefreshView();
		if (topNews != null && topNews.size() > 0) {
			showSuccessedView(true);
			refreshView.showRefreshResult(topNews.size());
			handler.postDelayed(new ScrollToTopTask(this), 1000);
			updateValidTime();
			restoreNewsList();
			loadState = STATE_NORMAL;
		} else {
			// The failure view replaces the page only when nothing is shown yet, so an existing
			// list stays visible after a failed refresh.
			if (newsList.size() == 0) {
				showSuccessedView(false);

			}
			handler.postDelayed(new RetryRunnable(this), 2000);
			retryHandler.removeMessages(1);
			retryHandler.sendEmptyMessage(0);
			retryHandler.sendEmptyMessageDelayed(1, 1700);

		}

		// Runs on both paths, so adapter must already exist and the refreshing flag always ends
		// false.
		adapter.notifyDataSetChanged();
		setRefreshing(false);

	}

	/**
	 * A pull that arrives during a load only stops the indicator; otherwise a RefreshTask is
	 * queued.
	 */
	@Override
	public void onRefresh() {
		if (isRefreshing()) {
			pageLoader.stopRefreshing();
		} else {
			TaskExecutor.getInstance().execute(new RefreshTask(this));
		}
	}

	private void updateValidTime() {
		// 20 × 60 × 1000 = 1,200,000 ms, so cached news stays valid for 20 minutes after a
		// successful refresh.
		Long validTime = System.currentTimeMillis() + 20 * 60 * 1000;
		PrefsUtils.putLong(DensityUtil.getContext(), titleType + "validTime",
				validTime);

	}

	private long getValidTime() {
		return PrefsUtils.getLong(DensityUtil.getContext(), titleType + "validTime", 0L);
	}

	/**
	 * True once the stored deadline has passed. A channel with no stored deadline reads 0 and is
	 * always expired.
	 */
	final boolean isCacheExpired() {
		Long now = System.currentTimeMillis();
		Long validTime = getValidTime();
		return now > validTime;
	}

	/**
	 * Replaces the channel cache with the fresh batch at position 0 and records both the validity
	 * deadline and the refresh time. An empty or null batch leaves the old cache untouched.
	 */
	final void cacheRefreshedNews() {
		if (topNews != null && topNews.size() > 0) {

			newsCache.clear();
			newsCache.saveNews(topNews, 0);
			updateValidTime();
			long now = System.currentTimeMillis();
			PrefsUtils.putLong(DensityUtil.getContext(), PrefKeys.refresh_time_ + titleType, now);

		}
	}
	/**
	 * Skipped while a refresh runs. The refresh-state view is shown first only when there are no
	 * rows yet.
	 */
	public void loadNextPage(int dir) {
		if (!isRefreshing()) {
			if (newsList.size() == 0) {
				setRefreshStateView();
			}
			TaskExecutor.getInstance().execute(new LoadMoreTask(this));
		}
	}
	
	
	private void fetchInitialData() {
		TaskExecutor.getInstance().execute(new InitialLoadTask(this));
	}

	/**
	 * 获取布局中的具体数据
	 */
	@Override
	public LoadingPage.LoadState onLoad(String type) {

		// Runs one load. The flag is set for its whole duration, so onRefresh and loadNextPage
		// back off until one of the setRefreshing(false) calls below.
		setRefreshing(true);
		activity = (MainActivity) this.getActivity();
        LoadingPage.LoadState loadState;
		
		if (dataLoader == null) {
			dataLoader = new NewsDataSource(pager, titleUrl, titleType, BaseApplication.ime);

		}
		// Cached path. Its result is checked for size and age, and a follow-up network load is
		// requested through handler message 1 when needed.
		if (useCachedData) {
			topNews = cachedTopNews;
			setRefreshing(false);
			// A cached batch with 0 or 1 items triggers the follow-up after 100 ms. A larger batch
			// past its deadline triggers it after 500 ms, and a fresh batch triggers nothing. A
			// null batch skips the first test and only gets the age test.
			if (topNews != null && topNews.size() <= 1) {
				handler.sendEmptyMessageDelayed(1, 100);
			} else if (isCacheExpired()) {
				handler.sendEmptyMessageDelayed(1, 500);
			}
			useCachedData = false;
			// An empty or null cached batch yields STATE_REFRESH so the loading page shows a
			// refresh state instead of an empty list.
			if (null != topNews && topNews.size() != 0)
				loadState = check(topNews);
			else {
				loadState = LoadingPage.LoadState.STATE_REFRESH;
			}

		} else {
			if (type == null) {
				// 最多尝试4次，直到拿到多于一条数据
				for(int i=0;i<=3;i++){
					// Default channel fetch, tried up to four times (i = 0 to 3) until more than
					// one item arrives. Example: one item on try 0 and twelve on try 1 stops after
					// try 1. If all four tries return one item or fewer, the last result is kept.
					topNews=(List<TopNewsInfo>) dataLoader.getData("","refresh",BaseApplication.ime);
					if(null==topNews||topNews.size()<=1){
						continue;
					}
					break;
				}
				// Only this default path writes the channel cache. A typed fetch below leaves it
				// unchanged.
				cacheRefreshedNews();

			} else {
				// The typed fetch makes a single attempt with no retry loop.
				topNews = (List<TopNewsInfo>) dataLoader.getData("","refresh",type,BaseApplication.ime);
			}

			setRefreshing(false);
			loadState = check(topNews);
		}
		return loadState;

	}

	/**
	 * Refills tagFlags and tagTypes in a fixed order: promoted 0, hot 1, video 2, special topic 3,
	 * picture 4, 5 and 6. Example: a hot video gives types [1, 2]. The lists are shared, so the
	 * caller must read them before the next call.
	 */
	public void collectTags(TopNewsInfo news) {

		tagFlags.clear();
		tagTypes.clear();
		// 查看'广告'标签
		if (news.isTuiguang()) {
			tagFlags.add(true);
			tagTypes.add(0);
		}
		// 查看'热'标签
		if (news.isRe()) {
			tagFlags.add(true);
			tagTypes.add(1);
		}
		// 查看'视频'标签
		if (news.isShiping()) {
			tagFlags.add(true);
			tagTypes.add(2);
		}
		// 查看'专题'标签
		if (news.isZhuanti()) {
			tagFlags.add(true);
			tagTypes.add(3);
		}
		if (news.isTu()) {
			tagFlags.add(true);
			tagTypes.add(4);
		}
		if (news.isJian()) {
			tagFlags.add(true);
			tagTypes.add(5);
		}
		// 查看'暖'的标签
		if (news.isNuan()) {
			tagFlags.add(true);
			tagTypes.add(6);
		}
	}

	/**
	 * Stages the ids on a background thread, then restores newsList and rebinds on the UI thread,
	 * matching the required order of persistNewsIds before restoreNewsList.
	 */
	private class LoadDataTask extends
			AsyncTask<String, Integer, String> {

		protected String doInBackground(String... params) {
			persistNewsIds();
			return "";
		}

		protected void onPostExecute(String result) {
			restoreNewsList();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Per-position record of the images bound to a row, kept so loadImagesInRange can load them
	 * after scrolling stops.
	 */
	public class RowCache {
		public int position = 0;
		public List<ImageTarget> pendingImages = new ArrayList<>();

		RowCache() {
		}

	}

	class ImageTarget {
		public ImageView imageView;
		public String url;

		public ImageTarget(ImageView imageView, String url, int position) {
			this.imageView = imageView;
			// The position tag lets loadImagesInRange skip a view that has since been recycled for
			// another row.
			imageView.setTag(position);
			this.url = url;
		}
	}

	class TopNews3Holder {
		public View divider;
		public TextView topicView;
		public TextView sourceView;
		public TextView timeView;
		public LinearLayout bottomLayout;
		public LinearLayout itemLayout;
		public LinearLayout timeLayout;
		public ImageView image1View;
		public ImageView image2View;
		public ImageView image3View;

	}

	class TopNewsHolder {
		public View divider;
		public TextView titleView;
		public ImageView imageView;
	}

	class NewsItemHolder {
		public TextView topicView;
		public TextView sourceView;
		public TextView timeView;
		public ImageView imageView;
		public LinearLayout itemLayout;
		public View divider;
		public LinearLayout timeLayout;

	}

	/**
	 * Renders newsList plus one footer row. Rows are keyed by getItemViewType, and image loading
	 * is deferred while scrolling is true.
	 */
	class NewsAdapter extends BaseAdapter {

		/**
		 * Position of the footer that last triggered a next-page request, so binding the same
		 * footer again does not send a duplicate request.
		 */
		private int lastPosition;

		/**
		 * One RowCache per adapter position, created on first bind and reused, so it grows with
		 * the largest position bound.
		 */
		private Map<Integer, RowCache> holderCache = new HashMap<>();
		private boolean scrolling = false;

		/**
		 * Position 0 is the headline and the last position is the footer. A null entry is an ad
		 * row, and an entry with fewer than 3 mini images is type 0, otherwise type 1. Example: 5
		 * items give 6 rows with the footer at 5.
		 */
		public int getItemViewType(int position) {

			return position == 0 ? TYPE_TOP_NEWS : (getCount() - 1 == position ? TYPE_LOAD_MORE : newsList
					.get(position) == null ? TYPE_AD : (newsList.get(position).getMiniimg_size() < 3 ? 0
					: 1));

		}

		public int getViewTypeCount() {
			return 5;
		}

		public int getCount() {
			// One extra row for the footer, but 0 when the list is empty, so an empty list shows
			// no footer.
			int count = newsList.size() > 0 ? newsList.size() + 1 : newsList.size();
			return count;
		}

		public Object getItem(int position) {
			// Returns null for the footer position, which equals newsList.size().
			return (position < 0 || position >= newsList.size()) ? null : newsList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Clearing scrolling first makes every rebind load its images at once instead of queueing
		 * them.
		 */
		public void notifyDataSetChanged() {
			scrolling = false;
			super.notifyDataSetChanged();
		}

		public void setScrolling(boolean value) {
			scrolling = value;
		}

		/**
		 * Loads the queued images for positions start through end inclusive. An image is only
		 * shown when its view's tag still equals the position it was queued for.
		 */
		public void loadImagesInRange(int start, int end) {
			for (int i = start; i <= end; i++) {
				RowCache holder = holderCache.get(i);
				if (holder != null) {
					for (ImageTarget target : holder.pendingImages) {
						ImageView imageView = target.imageView;
						int position = (Integer) imageView.getTag();
						if (imageView != null && position == i) {
							BitmapHelper.displayImage(activity, target.url, imageView);
						}
					}
				}
			}
		}

		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {

			try {
				convertView = buildItemView(position, convertView, parent, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Binds one row. Each branch reuses convertView's holder when possible and reapplies night
		 * or day colors, text size and images on every bind, because recycled views keep the
		 * previous row's styling.
		 */
		public View buildItemView(int position, View convertView, ViewGroup parent, Object ad) {

			// 如果position 与上次的差值大于8，则把lastPosition重置为0
			if (Math.abs(position - lastPosition) > 8) {
				lastPosition = 0;
			}
			RowCache rowCache = holderCache.get(position);
			if (rowCache == null) {
				rowCache = new RowCache();
				holderCache.put(position, rowCache);
			}
			// Queued images from an earlier bind of this position are dropped, so only the current
			// views get loaded.
			rowCache.pendingImages.clear();
			rowCache.position = position;

			TopNewsInfo entity = (TopNewsInfo) getItem(position);
			int type = getItemViewType(position);
			if (type == TYPE_TOP_NEWS) {
				TopNewsHolder itemHolder;

				if (convertView == null) {
					convertView = DensityUtil.inflate(R.layout.item_news_topnews);
					itemHolder = new TopNewsHolder();
					itemHolder.titleView = (TextView) convertView.findViewById(R.id.txt_toptitle);
					itemHolder.imageView = (ImageView) convertView.findViewById(R.id.img_topnews);
					itemHolder.divider = convertView.findViewById(R.id.line);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (TopNewsHolder) convertView.getTag();
				}

				// The text size preference defaults to 16 and is read on every bind, so a change
				// shows on the next scroll or rebind.
				itemHolder.titleView.setTextSize(PrefsUtils.getInt(DensityUtil.getContext(), "text_size", 16));
				if (entity != null) {
					itemHolder.titleView.setText(entity.getTopic());
				}
				// 当模式为"night" 时
				if ("night".equals(PrefsUtils.getString(DensityUtil.getContext(), "mode", null))) {
					convertView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					itemHolder.titleView.setTextColor(getResources().getColor(R.color.night_tv_topic));
					ViewHelper.setAlpha(itemHolder.imageView, 0.4f);
					itemHolder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
				} else {
					convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
					itemHolder.titleView.setTextColor(Color.WHITE);
					itemHolder.divider.setBackgroundResource(R.drawable.line_backgroud);
					ViewHelper.setAlpha(itemHolder.imageView, 1.0f);
				}
				// The banner uses the first lbimg image. No URL means no load, and the recycled
				// image view is left as it was.
				String url = entity != null && entity.getLbimg().size() != 0 ? entity.getLbimg().get(0).getSrc() : null;
				if (!TextUtils.isEmpty(url)) {

					// While scrolling the image is only queued. When idle it is shown now and also
					// queued, so a later loadImagesInRange can load it again.
					if (scrolling) {
						rowCache.pendingImages.add(new ImageTarget(itemHolder.imageView, url, position));
					} else {
						BitmapHelper.displayImage(activity, url, itemHolder.imageView);
						rowCache.pendingImages.add(new ImageTarget(itemHolder.imageView, url, position));
					}

				}
			} else if (type == 0) {
				NewsItemHolder holder;
				if (convertView == null) {
					convertView = DensityUtil.inflate(R.layout.layout_topnews_item);
					holder = new NewsItemHolder();
					holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
					holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
					holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
					holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
					holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
					holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
					holder.divider = convertView.findViewById(R.id.line);
					convertView.setTag(holder);
				} else {
					holder = (NewsItemHolder) convertView.getTag();
				}

				// Night mode is the preference "mode" equal to "night". Any other value, including
				// none, uses day colors.
				String model = PrefsUtils.getString(DensityUtil.getContext(), "mode", null);
				if ("night".equals(model)) {
					holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder.sourceView.setTextColor(getResources().getColor(R.color.night_source));
					holder.timeView.setTextColor(getResources().getColor(R.color.night_source));
					holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
					ViewHelper.setAlpha(holder.imageView, 0.4f);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
					holder.sourceView.setTextColor(getResources().getColor(R.color.day_source));
					holder.timeView.setTextColor(getResources().getColor(R.color.day_source));
					holder.divider.setBackgroundResource(R.drawable.line_backgroud);
					ViewHelper.setAlpha(holder.imageView, 1.0f);
				}
				if (null != entity) {

					// A URL found in the stored id string marks the row as read with the
					// item_selected color. This is a substring check on the whole string.
					if (SharedPrefsReader.getString(DensityUtil.getContext(), "news_ids_cache", "").contains(entity.getUrl())) {
						holder.topicView.setTextColor(getResources().getColor(R.color.item_selected));
					} else {
						if ("night".equals(model)) {
							holder.topicView.setTextColor(getResources().getColor(R.color.night_tv_topic));
						} else {

							holder.topicView.setTextColor(Color.BLACK);
						}
					}
					holder.topicView.setTextSize(PrefsUtils.getInt(DensityUtil.getContext(), "text_size", 16));
					holder.topicView.setText(entity.getTopic());
					holder.sourceView.setText(entity.getSource());

					collectTags(entity);
					// With no tags the first child of timeLayout is reused or created to show the
					// date. With tags every child is replaced by one styled label per tag, each
					// with a 5 px right margin, and timeView is hidden.
					if (tagFlags.size() == 0) {
						String date = DensityUtil.formatDate(entity.getDate());
						TextView tv;
						if (holder.timeLayout.getChildCount() > 0) {
							tv = (TextView) holder.timeLayout.getChildAt(0);
						} else {
							tv = new TextView(DensityUtil.getContext());
							holder.timeLayout.addView(tv);
						}
						tv.setTextSize(13);
						tv.setText(date);
						tv.setBackgroundColor(0x00000000);
						if ("night".equals(model)) {
							tv.setTextColor(getResources().getColor(R.color.night_source));
						} else {
							tv.setTextColor(getResources().getColor(R.color.day_source));
						}

					} else {
						holder.timeLayout.removeAllViews();
						for (int i = 0; i < tagFlags.size(); i++) {
							if (tagFlags.get(i) == false) {
							} else {
								holder.timeView.setVisibility(View.GONE);
								TextView tagView = new TextView(DensityUtil.getContext());

								tagView.setTextSize(11f);
								DensityUtil.setTagStyle(tagView, tagTypes.get(i), model);

								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 0, 5, 0);

								holder.timeLayout.addView(tagView, params);

							}
						}
					}

					// A row without mini images passes an empty URL to the image helper.
					String imageUrl = entity.getMiniimg() != null && entity.getMiniimg().size() > 0 ? entity.getMiniimg()
							.get(0).getSrc() : "";
					if (scrolling) {

						rowCache.pendingImages.add(new ImageTarget(holder.imageView, imageUrl, position));
					} else {
						BitmapHelper.displayImage(activity, imageUrl, holder.imageView);
						rowCache.pendingImages.add(new ImageTarget(holder.imageView, imageUrl, position));
					}
					convertView.setVisibility(View.VISIBLE);
				}
			} else if (type == 1) {
				TopNews3Holder holder;
				if (convertView == null) {

					convertView = DensityUtil.inflate(R.layout.layout_topnews3_item);
					holder = new TopNews3Holder();
					holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
					holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
					holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
					holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
					holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
					holder.image1View = (ImageView) convertView.findViewById(R.id.iv1);
					holder.image2View = (ImageView) convertView.findViewById(R.id.iv2);
					holder.image3View = (ImageView) convertView.findViewById(R.id.iv3);
					// Sizes are set only when the row is inflated, because recycled views keep
					// these layout params.
					final float scale = activity.getResources().getDisplayMetrics().density;
					int screenW = activity.getWindowManager().getDefaultDisplay().getWidth();
					activity.getWindowManager().getDefaultDisplay().getHeight();
					ViewGroup.LayoutParams params1 = holder.image1View.getLayoutParams();
					// Each of the three images gets a third of the width left after 42 dp, at a
					// 4:3 ratio. Example: 1080 px at density 3 leaves 1080 − 126 = 954, so 318 ×
					// 238.
					params1.width = (screenW - (int) (42 * scale)) / 3;
					params1.height = (screenW - (int) (42 * scale)) / 4;
					holder.image1View.setLayoutParams(params1);
					ViewGroup.LayoutParams params2 = holder.image2View.getLayoutParams();
					params2.width = (screenW - (int) (42 * scale)) / 3;
					params2.height = (screenW - (int) (42 * scale)) / 4;
					holder.image2View.setLayoutParams(params2);
					ViewGroup.LayoutParams params3 = holder.image3View.getLayoutParams();
					params3.width = (screenW - (int) (42 * scale)) / 3;
					params3.height = (screenW - (int) (42 * scale)) / 4;
					holder.image3View.setLayoutParams(params3);
					holder.divider = convertView.findViewById(R.id.line);
					convertView.setTag(holder);
				} else {
					holder = (TopNews3Holder) convertView.getTag();
				}

				String model = PrefsUtils.getString(DensityUtil.getContext(), "mode", null);
				if ("night".equals(model)) {
					holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder.sourceView.setTextColor(getResources().getColor(R.color.night_source));
					holder.timeView.setTextColor(getResources().getColor(R.color.night_source));
					holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
					ViewHelper.setAlpha(holder.image1View, 0.4f);
					ViewHelper.setAlpha(holder.image2View, 0.4f);
					ViewHelper.setAlpha(holder.image3View, 0.4f);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
					holder.sourceView.setTextColor(getResources().getColor(R.color.day_source));
					holder.timeView.setTextColor(getResources().getColor(R.color.day_source));
					holder.divider.setBackgroundResource(R.drawable.line_backgroud);
					ViewHelper.setAlpha(holder.image1View, 1.0f);
					ViewHelper.setAlpha(holder.image2View, 1.0f);
					ViewHelper.setAlpha(holder.image3View, 1.0f);
				}

				if (SharedPrefsReader.getString(DensityUtil.getContext(), "news_ids_cache", "").contains(entity.getUrl())) {
					holder.topicView.setTextColor(getResources().getColor(R.color.item_selected));
				} else {
					if ("night".equals(model)) {
						holder.topicView.setTextColor(getResources().getColor(R.color.night_tv_topic));
					} else {

						holder.topicView.setTextColor(Color.BLACK);
					}
				}
				holder.image1View.setVisibility(View.VISIBLE);
				holder.image2View.setVisibility(View.VISIBLE);
				holder.image3View.setVisibility(View.VISIBLE);
				if (null != entity) {
					holder.topicView.setTextSize(PrefsUtils.getInt(DensityUtil.getContext(), "text_size", 16));
					holder.topicView.setText(entity.getTopic());
					holder.sourceView.setText(entity.getSource());

					collectTags(entity);
					if (tagFlags.size() == 0) {
						String date = DensityUtil.formatDate(entity.getDate());
						TextView tv;
						if (holder.timeLayout.getChildCount() > 0) {
							tv = (TextView) holder.timeLayout.getChildAt(0);
						} else {
							tv = new TextView(DensityUtil.getContext());
							holder.timeLayout.addView(tv);
						}
						tv.setTextSize(13);
						tv.setText(date);
						tv.setBackgroundColor(0x00000000);
						if ("night".equals(model)) {
							tv.setTextColor(getResources().getColor(R.color.night_source));
						} else {
							tv.setTextColor(getResources().getColor(R.color.day_source));
						}
					} else {
						holder.timeLayout.removeAllViews();
						for (int i = 0; i < tagFlags.size(); i++) {
							if (tagFlags.get(i) == false) {
							} else {
								holder.timeView.setVisibility(View.GONE);
								TextView tagView = new TextView(DensityUtil.getContext());

								tagView.setTextSize(11f);
								DensityUtil.setTagStyle(tagView, tagTypes.get(i), model);

								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 0, 5, 0);

								holder.timeLayout.addView(tagView, params);

							}
						}
					}

					// Type 1 rows always have at least 3 mini images per getItemViewType, so the
					// size check here passes for them.
					if (scrolling) {

						if (entity.getMiniimg().size() >= 3) {
							String imageUrl1 = entity.getMiniimg().get(0).getSrc();
							rowCache.pendingImages.add(new ImageTarget(holder.image1View, imageUrl1, position));
							String imageUrl2 = entity.getMiniimg().get(1).getSrc();
							rowCache.pendingImages.add(new ImageTarget(holder.image2View, imageUrl2, position));
							String imageUrl3 = entity.getMiniimg().get(2).getSrc();
							rowCache.pendingImages.add(new ImageTarget(holder.image3View, imageUrl3, position));
						}
					} else {

						if (entity.getMiniimg().size() >= 3) {
							BitmapHelper.displayImage(activity, entity.getMiniimg().get(0).getSrc(), holder.image1View);
							BitmapHelper.displayImage(activity, entity.getMiniimg().get(1).getSrc(), holder.image2View);
							BitmapHelper.displayImage(activity, entity.getMiniimg().get(2).getSrc(), holder.image3View);

							String imageUrl1 = entity.getMiniimg().get(0).getSrc();
							rowCache.pendingImages.add(new ImageTarget(holder.image1View, imageUrl1, position));
							String imageUrl2 = entity.getMiniimg().get(1).getSrc();
							rowCache.pendingImages.add(new ImageTarget(holder.image2View, imageUrl2, position));
							String imageUrl3 = entity.getMiniimg().get(2).getSrc();
							rowCache.pendingImages.add(new ImageTarget(holder.image3View, imageUrl3, position));
						}

					}
					convertView.setVisibility(View.VISIBLE);
				}
			} else if (type == TYPE_AD){
				NewsItemHolder holder;
				if (convertView == null) {
					convertView = DensityUtil.inflate(R.layout.item_ad_baidu);
					holder = new NewsItemHolder();
					holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
					holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
					holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
					holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
					holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
					holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
					holder.divider = convertView.findViewById(R.id.line);
					convertView.setTag(holder);
				} else {
					holder = (NewsItemHolder) convertView.getTag();
				}

				String model = PrefsUtils.getString(DensityUtil.getContext(), "mode", null);
				if ("night".equals(model)) {
					holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder.sourceView.setTextColor(getResources().getColor(R.color.night_source));
					holder.timeView.setTextColor(getResources().getColor(R.color.night_source));
					holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
					ViewHelper.setAlpha(holder.imageView, 0.4f);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
					holder.sourceView.setTextColor(getResources().getColor(R.color.day_source));
					holder.timeView.setTextColor(getResources().getColor(R.color.day_source));
					holder.divider.setBackgroundResource(R.drawable.line_backgroud);
					ViewHelper.setAlpha(holder.imageView, 1.0f);
				}

				holder.topicView.setTextSize(PrefsUtils.getInt(DensityUtil.getContext(), "text_size", 16));
				holder.sourceView.setText(activity.getString(R.string.today_hot));

				holder.timeView.setTextSize(11f);
				DensityUtil.setLabelStyle(holder.timeView, activity.getString(R.string.tuiguang), R.color.tuiguang_day,
						R.color.ziti_day);
			} else if (type == TYPE_LOAD_MORE) {
				// The footer is inflated fresh on every bind instead of reusing convertView, and
				// the fields read by updateLoadMoreState are taken from it.
				convertView = DensityUtil.inflate(R.layout.load_more);
				loadMoreErrorText = (TextView) convertView.findViewById(R.id.load_more_error_tv);
				loadMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_load_more);

				loadMoreErrorText.setOnClickListener(new RetryClickListener(this));

				// The first bind at a new footer position records it and requests the next page if
				// the state is normal. Rebinding the same position only hides the loading layout.
				if (lastPosition != position) {
					lastPosition = position;
					loadMoreContainer = (LinearLayout) convertView.findViewById(R.id.ll_loadmore);
					if (loadState == STATE_NORMAL) {
						requestLoadMore();
					}
				} else {
					loadMoreLayout.setVisibility(View.GONE);
				}
				updateLoadMoreState(loadMoreErrorText, loadMoreLayout);
			}
			return convertView;

		}

		/**
		 * Colors the footer container for the current mode, then shows the loading layout,
		 * nothing, or the error text according to loadState. The error case restarts the
		 * retryHandler sequence. Exceptions here are caught and printed.
		 */
		@SuppressLint("ResourceAsColor")
		public void updateLoadMoreState(TextView loadMoreErrorText, LinearLayout loadMoreLayout) {
			String mode = PrefsUtils.getString(DensityUtil.getContext(), "mode", null);
			if ("night".equals(mode)) {
				DensityUtil.setBackgroundColorRes(loadMoreContainer, R.color.night_refresh_header_background);
			} else {
				DensityUtil.setBackgroundColorRes(loadMoreContainer, R.color.day_refresh_header_background);
			}
			try {
				if (loadState == STATE_NORMAL) {
					loadMoreLayout.setVisibility(View.VISIBLE);
					loadMoreErrorText.setVisibility(View.GONE);
				}
				if (loadState == STATE_NO_MORE) {
					loadMoreLayout.setVisibility(View.GONE);
					loadMoreErrorText.setVisibility(View.GONE);
					// The toast appears only when the global current type equals "no_more", not on
					// every end-of-list bind.
					if ("no_more".equals(BaseApplication.currentType)) {
						DensityUtil.showToast(activity, activity.getString(R.string.no_more_data));
					}
				}
				if (loadState == STATE_ERROR) {
					loadMoreLayout.setVisibility(View.GONE);
					loadMoreErrorText.setVisibility(View.VISIBLE);
					retryHandler.removeMessages(1);
					retryHandler.sendEmptyMessage(0);
					retryHandler.sendEmptyMessageDelayed(1, 1700);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 获取更多的数据
		 * @return
		 */
		final List<TopNewsInfo> loadMoreData() {
			// Uses the rowkey of the last item as the cursor for a "next" fetch and appends a
			// non-empty result to the cache under that rowkey. newsList must not be empty, or
			// get(-1) throws.
			int lastIndex = newsList.size() - 1;
			String rowkey = newsList.get(lastIndex).getRowkey();
			List<TopNewsInfo> more = (List<TopNewsInfo>) dataLoader.getData(rowkey, "next", BaseApplication.ime);
			if (null != more && more.size() > 0) {
				newsCache.appendNews(more, rowkey);
			}
			return more;
		}

		/**
		 * 请求加载更多信息
		 */
		final void requestLoadMore() {
			// The task receives the outer fragment, not the adapter.
			TaskExecutor.getInstance().execute(new LoadNextTask(NewsFragment.this));
		}

	}

	/**
	 * Starts a refresh when the circle layout begins one. Completion is ignored, since
	 * onLoadFinished handles the end of a load.
	 */
	class RefreshListener implements CircleRefreshLayout.OnRefreshStateListener {

		@Override
		public void onRefreshComplete() {
		}

		@Override
		public void onRefreshStart() {
			onRefresh();
		}
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public ListView getNewsListView() {
		return listView;
	}

	/**
	 * The cast throws ClassCastException for any BasePager that is not a HomePager. This must run
	 * before onSuccessedView uses pager.
	 */
	public void setPager(BasePager pager) {
		this.pager = (HomePager) pager;
	}

	/**
	 * A list refresh queues the same top-news task as the initial build.
	 */
	@Override
	public void refreshListView() {
		loadTopNews();
	}

}
