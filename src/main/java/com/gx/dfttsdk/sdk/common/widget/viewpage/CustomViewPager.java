/*
 * Wraps a tab strip and a pager in a LinearLayout. Construction inflates a fixed root layout,
 * inflates the caller's title layout (from the titlelayoutId attribute) into its title container,
 * and finds the SmartTabLayout and PersonalViewPager. setData must run after construction to fill
 * the pager. It refills a shared item list, builds a fresh adapter, binds the tabs, installs a
 * forwarder for page changes, and only then adds the root view to this layout. The adapter, the
 * forwarder, selectPage and getPageView all read that same item list, so a page selection reaches
 * the matching item's onSelected.
 */
package com.gx.dfttsdk.sdk.common.widget.viewpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.common.widget.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 自定义viewpager容器
 *
 */
@SuppressLint("NewApi")
public class CustomViewPager extends LinearLayout {

	private static final String TAG = CustomViewPager.class.getSimpleName();
	private Context context;
	private View rootView;
	private int  titleLayoutId;
	private SmartTabLayout tabLayout;
	private PersonalViewPager viewPager;
	private PageSelectedListener pageListener;
	private PageAdapter adapter;
	/**
	 * Owned by this view. The adapter holds this same list object, so setData refills it in place
	 * instead of replacing it.
	 */
	private ArrayList<PageItem> items = new ArrayList<PageItem>();
	private boolean forbidScroll = false;
 	private int currentPosition = 0;
	private ViewGroup titleContainer;

	/**
	 * Runs from every constructor. The title layout is required: if the titlelayoutId attribute
	 * resolves to no resource, the -1 default remains and construction fails with an
	 * IllegalStateException wrapping the check's message.
	 */
	private void initView(Context context,AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		titleLayoutId = -1;
		TypedArray array = getContext().obtainStyledAttributes(
				attrs, R.styleable.CustomViewPager, defStyleAttr, 0);
		titleLayoutId = array.getResourceId(R.styleable.CustomViewPager_titlelayoutId, titleLayoutId);
		array.recycle();
		// Inflated with no parent, so the root is not attached to this layout until setData adds
		// it.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.dftt_layout_customviewpager_cus, null);
		titleContainer = (ViewGroup) rootView.findViewById(R.id.viewgroup);
		try {
			if(titleLayoutId == -1){
				throw  new IllegalAccessException("titlelayoutId may be null");
			}
		}catch (IllegalAccessException ie){
			throw new IllegalStateException(ie.getMessage(), ie);
		}
		// Inflated against titleContainer only for its layout params and not attached, so the
		// container can be cleared first and then hold just this title layout.
		View titleLayout = LayoutInflater.from(this.context).inflate(titleLayoutId,titleContainer,false);
		tabLayout = (SmartTabLayout)titleLayout.findViewById(R.id.stl_title);
		titleContainer.removeAllViews();
		titleContainer.addView(titleLayout);
		viewPager = (PersonalViewPager)rootView.findViewById(R.id.vp_viewpager);
	}

	public void setOnPageChangeListener(PageSelectedListener listener) {
		this.pageListener = listener;
	}

	/**
	 * 设置数据
	 */
	public synchronized void setData(ArrayList<? extends PageItem> pageItems,
									 int selected) {
		// Detaches the root view added by an earlier call, so repeated calls leave a single root
		// in this layout.
		super.removeAllViewsInLayout();
		items.clear();
		items.addAll(pageItems);
		viewPager.removeAllViewsInLayout();
		adapter = new PageAdapter(items);
		viewPager.setAdapter(null);
		viewPager.setAdapter(adapter);
		// Binds the tabs only after the new adapter is in place, so they attach to the pager as it
		// now stands.
		tabLayout.setViewPager(viewPager);
		// 控件绑定

		viewPager.setOnPageChangeListener(new PageChangeForwarder());
		if (selected != 0) {
			viewPager.setCurrentItem(selected);
		}
		// An empty list throws here. A nonzero selected item is notified through the forwarder
		// only; item 0 causes no page change and is notified directly.
		if(selected == 0 && items.get(selected) != null){
			items.get(selected).onSelected();
		}
		// The root is attached last, once the pager, adapter, tabs and listener are all set up.
		super.addView(rootView);
		tabLayout.setTabSelected(selected, selected);
	}

	/**
	 * The item is notified here before the move. If a different page becomes current, the
	 * forwarder then calls onSelected as well, so needNotice true gives that item two calls. A
	 * position outside items throws from items.get.
	 */
	public void selectPage(int position, boolean needNotice) {
		if(items.get(position) != null && needNotice){
			items.get(position).onSelected();
		}
		viewPager.setCurrentItem(position);
	}

	/**
	 * Holds this instance's lock and the class-wide lock, so tab text updates are serialized
	 * across all CustomViewPager instances.
	 */
	public synchronized void setTitles(List<String> titles) {
		synchronized (CustomViewPager.class) {
			tabLayout.setTitles(titles);
		}
	}

	public synchronized void setSubtitles(List<String> subtitles) {
		synchronized (CustomViewPager.class) {
			tabLayout.setSubtitles(subtitles);
		}
	}
	
	public synchronized void setTabText(String source, String value) {
		synchronized (CustomViewPager.class) {
			tabLayout.setTabText(source, value);
		}
	}
	
	public synchronized void setTabSubtext(String source, String value) {
		synchronized (CustomViewPager.class) {
			tabLayout.setTabSubtext(source, value);
		}
	}

	/**
	 * 
	 * 页面选择接口
	 * 
	 * 
	 */
	public interface PageSelectedListener {
		/**
		 * 页面选择回调
			 */
		public void onPageSelected(int position);
	}

	/**
	 * viewpager 适配器
	 * 
	 * 
	 */
	private class PageAdapter extends PagerAdapter {

		/**
		 * The same list object as the outer items field, so refills done by setData are seen here.
		 */
		private ArrayList<? extends PageItem> pageItems;

		public PageAdapter(ArrayList<? extends PageItem> items) {
			this.pageItems = items;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Skips removal when the list has been emptied or shortened since the page was
			// created, so an old position cannot index past the end.
			if (EmptyCheck.isEmpty(pageItems)) {
				return;
			}
			if (position >= pageItems.size()) {
				return;
			}
			((PersonalViewPager) container).removeView(pageItems.get(position)
					.getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the item's view at child index 0 and returns that same view as the page key,
			// which isViewFromObject matches by identity.
			container.addView(pageItems.get(position).getView(), 0);
			return pageItems.get(position).getView();
		}

		@Override
		public int getCount() {
			return pageItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageItems.get(position).getTitle();
		}

		// 重写此方法，防止更新后无效
		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the pager rebuild all pages on
			// notifyDataSetChanged instead of keeping stale views.
			return POSITION_NONE;
		}
	}

	/**
	 * Installed by setData. On selection it records currentPosition, calls the external listener
	 * if one is set, then calls onSelected on the item at that position.
	 */
	private class PageChangeForwarder implements PersonalViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			if (pageListener != null) {
				pageListener.onPageSelected(position);
			}

			if(items.get(position) != null){
				items.get(position).onSelected();
			}
		}
	}

	public PersonalViewPager getViewPage() {
		return viewPager;
	}

	/**
	 * Returns null when the list is empty or the item is empty. A position past the end of a
	 * nonempty list throws.
	 */
	public View getPageView(int postion) {
		View v = null;
		if (!EmptyCheck.isEmpty(items)) {
			PageItem item = items.get(postion);
			if (!EmptyCheck.isEmpty(item)) {
				v = item.getView();
			}
		}
		return v;
	}

	public CustomViewPager(Context context) {
		super(context);
		initView(context, null, 0);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public CustomViewPager(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
        initView(context,attrs,defStyle);
	}

    public void setForbid(boolean isForbid){
        forbidScroll = isForbid;
        viewPager.setForbidScroll(isForbid);
    }


    public SmartTabLayout getStlTitle() {
        return tabLayout;
    }
}
