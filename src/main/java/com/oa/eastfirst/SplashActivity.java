/*
 * Launch screen that shows a two-page swipe guide on first run, or a welcome image that hands off
 * after a delay on later runs. onCreate reads an optional city name extra and starts
 * StartupManager. It then checks the stored IsFirstRun value. When that value is empty, it records
 * preferences, builds the guide pages with initPages, binds them through MyPagerAdapter, and
 * writes "1" so the next launch takes the other branch. Otherwise the welcome image stays visible
 * and a SplashRunnable is posted to run later. The activity's pages list is the same list object
 * the adapter reads from.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oa.eastfirst.db.DatabaseHelper;
import com.oa.eastfirst.manager.StartupManager;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.FirstRunUtils;
import com.oa.eastfirst.util.PrefsUtils;
import com.cyralin.weatherexpress.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends BaseStatusBarActivity {
    private ImageView welcomeImage;
    private ViewPager viewPager;
    Window window;
    /**
     * 滑动界面最后跳转按钮的背景
     */
    private ArrayList<View> pages = new ArrayList<View>();
    private MyPagerAdapter pagerAdapter;
    private LinearLayout pointLayout;
    File file;
    /**
     * Holds the "city_name" extra when the activity is started with one; otherwise it stays null.
     */
    String cityName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()!=null) {
            cityName = getIntent().getStringExtra("city_name");
        }
        setContentView(R.layout.splash_layout);
        initStatusBarView(findViewById(R.id.root_view));
        StartupManager.getInstance(this).init();
        welcomeImage = (ImageView) findViewById(R.id.image_welcome);
        welcomeImage.setImageResource(R.drawable.guide_backgroud);
        // An empty stored value marks the first launch, and the branch ends by writing "1", so the
        // guide pager is shown only once.
        if(FirstRunUtils.getValue(this,"IsFirstRun").equals("")){

            PrefsUtils.putBoolean(this, "get_location", false);
            // Stores the first-launch time in epoch milliseconds under the "days" key.
            final long day = System.currentTimeMillis();
            PrefsUtils.putLong(DensityUtil.getContext(), "days", day);
            welcomeImage.setVisibility(View.GONE);
            viewPager = (ViewPager)findViewById(R.id.splash_viewpager);
            initPages();
            pagerAdapter = new MyPagerAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
            FirstRunUtils.setValue(this,"IsFirstRun","1");
        }else {
            new DatabaseHelper(this);
            welcomeImage.setVisibility(View.VISIBLE);
            // The 2300 ms delay keeps the welcome image on screen before SplashRunnable runs.
            welcomeImage.postDelayed(new SplashRunnable(this), 2300);
        }
    }




    /**
     * Builds exactly two full-screen pages from drawables named splash0 and splash1, looked up by
     * name at run time; getIdentifier gives 0 when a name has no match. Only the second page gets
     * a GuideClickListener, so leaving the guide needs a tap on the last page.
     */
    private void initPages() {
        for (int i = 0; i < 2; i++) {
            ImageView pageImage = new ImageView(this);
            pageImage.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            pageImage.setImageResource(getResources().getIdentifier("splash" + i, "drawable", getPackageName()));//注意这里图片展示方式
            pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
            pages.add(pageImage);
            if (i == 1) {
                pageImage.setOnClickListener(new GuideClickListener(this));
            }
        }
    }

    /**
     * Reads the city.js asset in 1024-byte chunks into memory, closing the stream in finally even
     * when a read fails. The whole text is logged, decoded with the platform default charset; an
     * IOException is only printed.
     */
    public void loadCityJS() {
        try {
            ByteArrayOutputStream outByte = new ByteArrayOutputStream();
            InputStream inputStream = getResources().getAssets().open("city.js");
            try {
                byte[] temp = new byte[1024];
                int len;
                while ((len = inputStream.read(temp)) != -1) {
                    outByte.write(temp, 0, len);
                }
            } finally {
                inputStream.close();
            }
            Log.e("zb", new String(outByte.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter over a fixed list of prebuilt views. Each page object is the View itself,
     * which is why isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**存放静引导图片的集合*/
        private ArrayList<View> pages = new ArrayList<View>();
        /**
         * 引导页面数据适配器
         * @param pages
         */
        public MyPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Removes the page's view from the pager, but the view stays in the list so
         * instantiateItem can add it again later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(pages.get(position) != null)
                ((ViewPager) container).removeView(pages.get(position));
        }

        /**
         * The same View instances are reused every time a page is created, and adding a view that
         * still has a parent throws IllegalStateException, hence the removal first.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 已有父布局的页面先移除再添加
            if (pages.get(position) != null && pages.get(position).getParent() != null) {
                ((ViewPager) container).removeView(pages.get(position));
            }
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }


}
