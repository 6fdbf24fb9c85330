/*
 * Base for the SDK's activities. In onCreate and again in onResume it forces portrait, applies the
 * theme from getThemeRes, and stores two theme dimensions in preferences; onCreate also sets up
 * the default image-loader options and keeps the screen on. The title-bar setters work on views
 * located by initTitleBar, so it must run after the layout is set and before those setters, most
 * of which do not null-check. Closing always goes through closeActivity, which hides the keyboard,
 * deregisters from AppManager and finishes. Text helpers treat empty and zero-like strings as
 * missing, and empty EventBus subscriber methods are left for subclasses to fill in.
 */
package com.gx.dfttsdk.sdk.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.Presenter;
import com.gx.dfttsdk.framework.Infrastructure.expansion.BeamBaseActivity;
import com.gx.dfttsdk.framework.utils.AppManager;
import com.gx.dfttsdk.framework.utils.DimenUtils;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.bean.enumparams.ParamsHolder;
import com.gx.dfttsdk.sdk.common.utils.PreferenceUtils;
import com.gx.dfttsdk.sdk.common.widget.progressbar.CustomerProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Functions：Base of activity
 */

public abstract class BaseActivity<T extends Presenter> extends BeamBaseActivity<T> {

    /**
     * Always the simple name of BaseActivity, not of the subclass.
     */
    public final String TAG = BaseActivity.class.getSimpleName();

    protected View promLayout;
    protected TextView titleView;
    protected TextView backText;
    protected TextView promText;
    protected TextView optionsText;
    protected ImageView backImage;
    protected ImageView optionsImage;
    protected ImageView centerImage;
    protected View backLayout;
    protected View optionsLayout;

    protected View titleBar;

    protected DisplayImageOptions avatarOptions;
    protected DisplayImageOptions picOptions;

    /**
     * Obtained from BaseEvent.getInstance(). Subclasses set data and type on it before each post,
     * overwriting whatever the previous post left there.
     */
    protected BaseEvent eventMessage = BaseEvent.getInstance();

    protected EventBus eventBus = EventBus.getDefault();

    protected Map<String,String> stringParams = new HashMap<>();
    protected Map<String,File> fileParams = new HashMap<>();

    protected ParamsHolder paramsHolder = new ParamsHolder();

    /**
     * Set to this in onCreate; it is null before that, which is why getAttrDimension checks it.
     */
    protected Context context;

    protected CustomerProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested only when it is not already portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        // The theme is set before applyFontSizes so that obtainStyledAttributes reads this theme's
        // attribute values.
        setTheme(getThemeRes());
        applyFontSizes();

        // The same drawable serves for loading, for an empty URI and for failure.
        setDefaultAvatar(R.drawable.dftt_ic_default_user_avatar, R.drawable.dftt_ic_default_user_avatar);
        setDefaultPic(R.drawable.dftt_ic_default_pic_bg, R.drawable.dftt_ic_default_pic_bg);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Subclasses override this to change the theme; it is read in both onCreate and onResume.
     */
    protected int getThemeRes() {
        return R.style.STYLE_DEFAULT_NEWS;
    }

    /**
     * getDimension yields pixels scaled by the display metrics, so the stored values are pixel
     * sizes rather than raw attribute units.
     */
    private void applyFontSizes() {
        float titleFontSize = getAttrDimension(R.attr.dftt_news_item_ts_title);
        PreferenceUtils.putFloat(context, "font_size_news_title", titleFontSize);

        float tagFontSize = getAttrDimension(R.attr.dftt_news_item_ts_tag);
        PreferenceUtils.putFloat(context, "font_size_news_tag", tagFontSize);
    }

    /**
     * Returns 0 when the attribute is missing, the context is empty, or anything throws; that 0 is
     * still stored.
     */
    private float getAttrDimension(int id) {
        float fontSize = 0;
        try {
            int[] attrs = new int[] { id };

            if (!EmptyCheck.isEmpty(context)) {
                TypedArray ta = context.obtainStyledAttributes(attrs);
                if (!EmptyCheck.isEmpty(ta)) {
                    // Index 0 because the attrs array holds a single attribute; the default of 0
                    // applies when the theme does not define it.
                    fontSize = ta.getDimension(0, 0);
                    ta.recycle();
                }
            }
        } catch (Exception e) {

        }
        return fontSize;
    }

    /**
     * Loading and empty-URI placeholders use the first id and failures use the second. Images are
     * cached in memory and on disk, and EXIF orientation is honoured. setDefaultPic builds the
     * same configuration into picOptions.
     */
    public void setDefaultAvatar(int defaultImageResId, int defaultImgForOnfailReasId) {
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageResId)
                .showImageForEmptyUri(defaultImageResId)
                .showImageOnFail(defaultImgForOnfailReasId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public void setDefaultPic(int defaultImageResId, int defaultImgForOnfailReasId) {
        picOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageResId)
                .showImageForEmptyUri(defaultImageResId)
                .showImageOnFail(defaultImgForOnfailReasId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Call only after the layout containing these ids is set. The options layout is made INVISIBLE
     * rather than GONE, so it keeps its space until an options setter shows it. onTitleBarReady
     * runs last, once the listeners are attached.
     */
    public void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);

        backImage = (ImageView) findViewById(R.id.iv_title_back);
        titleView = (TextView) findViewById(R.id.tv_title_content);
        optionsText = (TextView) findViewById(R.id.tv_title_options);
        optionsImage = (ImageView) findViewById(R.id.iv_title_options);
        centerImage = (ImageView) findViewById(R.id.iv_title_center);
        backText = (TextView) findViewById(R.id.tv_title_back_content);
        backLayout = findViewById(R.id.ll_title_back);
        optionsLayout = findViewById(R.id.fl_title_options);
        promLayout = findViewById(R.id.rl_title_options_prom);
        promText = (TextView) findViewById(R.id.tv_title_prom);

        titleView.setVisibility(View.GONE);
        optionsText.setVisibility(View.GONE);
        optionsImage.setVisibility(View.GONE);
        centerImage.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.INVISIBLE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsClick();
            }
        });

        onTitleBarReady();
    }

    protected void onOptionsClick() {

    }

    /**
     * Closes only when the back image exists and is visible, so after setBackHidden(true) a tap on
     * the back area does nothing.
     */
    protected void onBackClick() {
        boolean canBack = (!EmptyCheck.isEmpty(backImage)) && (backImage.getVisibility() == View.VISIBLE);
        closeActivity(canBack);
    }

    /**
     * A false argument makes this a no-op.
     */
    protected void closeActivity(boolean canBack) {
        if (canBack) {
            hideKeyboardFrom(getKeyboardView());
            AppManager.getInstance().removeActivity(this);
            finish();
        }
    }

    /**
     * Returning null makes hideKeyboardFrom fall back to the currently focused view.
     */
    protected View getKeyboardView() {
        return null;
    }

    /**
     * With no view given, it uses the focused view and HIDE_NOT_ALWAYS, and nothing happens if no
     * view has focus. With a view given, it uses that view's window token and flags 0.
     */
    private void hideKeyboardFrom(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (view == null) {
            View v = getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideKeyboardFrom(null);
    }

    protected void onTitleBarReady() {

    }

    @Override
    protected void onResume() {
        // Theme and font sizes are reapplied before super.onResume, so changes made while paused
        // are picked up.
        setTheme(getThemeRes());
        applyFontSizes();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * Each call resets the resource configuration to Configuration.setToDefaults, which sets
     * fontScale to 1, so text sizes do not follow the system font-scale setting. On any exception
     * the resources are returned unmodified.
     */
    @Override
    public Resources getResources() {
        Resources res;
        try {
            res = super.getResources();
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
            res = super.getResources();
        }
        return res;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the activity leaves the foreground.
        hideKeyboardFrom(getKeyboardView());
        super.onPause();
    }

    @SuppressLint("NewApi")
    public void hideTitleBarBackground() {
        titleBar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleRes(int title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(title));
    }

    public void setTitleText(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleCenterImage(int res) {
        centerImage.setVisibility(View.VISIBLE);
        centerImage.setImageResource(res);
    }

    /**
     * The options setters make optionsLayout visible because initTitleBar left it invisible.
     */
    public void setOptionsTextRes(int text) {
        optionsLayout.setVisibility(View.VISIBLE);
        optionsText.setVisibility(View.VISIBLE);
        optionsText.setText(getResources().getString(text));
    }

    public void setOptionsTextColor(int color) {
        optionsText.setTextColor(color);
    }

    public void setOptionsText(String text) {
        optionsLayout.setVisibility(View.VISIBLE);
        optionsText.setVisibility(View.VISIBLE);
        optionsText.setText(text);
    }

    public void setOptionsImage(int res) {
        optionsLayout.setVisibility(View.VISIBLE);
        optionsImage.setVisibility(View.VISIBLE);
        optionsImage.setImageResource(res);
    }

    public void setOptionsPromImage(int res) {
        optionsLayout.setVisibility(View.VISIBLE);
        promLayout.setVisibility(View.VISIBLE);
        optionsImage.setVisibility(View.VISIBLE);
        optionsImage.setImageResource(res);
    }



    /**
     * Empty or "0" hides the badge count while keeping the options image; for example, "3" shows 3
     * and "0" shows nothing.
     */
    public void setPromText(String promNum) {
        optionsLayout.setVisibility(View.VISIBLE);
        promLayout.setVisibility(View.VISIBLE);
        optionsImage.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(promNum) || StringUtils.equalsIgnoreCase(promNum,"0")) {
            promText.setVisibility(View.GONE);
        } else {
            promText.setVisibility(View.VISIBLE);
            promText.setText(promNum);
        }
    }

    public void setOptionsSelected(boolean selected) {
        optionsLayout.setVisibility(View.VISIBLE);
        optionsImage.setVisibility(View.VISIBLE);
        optionsImage.setSelected(selected);
    }

    public void setBackImage(int res) {
        backLayout.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(res);
    }

    /**
     * The null checks allow calling this before initTitleBar. Hiding makes backLayout INVISIBLE
     * rather than GONE, so the title does not shift.
     */
    public void setBackHidden(boolean isHidden) {
        if (backLayout != null && backImage != null) {
            if (isHidden) {
                backImage.setVisibility(View.GONE);
                backLayout.setVisibility(View.INVISIBLE);
            } else {
                backLayout.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOptionsHidden(boolean isHidden) {
        if (optionsLayout != null && optionsImage != null) {
            if (isHidden) {
                optionsLayout.setVisibility(View.INVISIBLE);
                optionsImage.setVisibility(View.GONE);
            } else {
                optionsLayout.setVisibility(View.VISIBLE);
                optionsImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setBackTextRes(int title) {
        backLayout.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        backText.setText(getResources().getString(title));
    }

    public void setBackText(String title) {
        backLayout.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        backText.setText(title);
    }

    /**
     * An empty string clears the text so the hint shows; otherwise the string replaces the text.
     */
    protected void setTextOrHint(EditText et, String str, int id) {
        if (StringUtils.isEmpty(str)) {
            et.setText("");
            et.setHint(context.getString(id));
        } else {
            et.setText(str);
        }
    }

    /**
     * "", "0", "0.", ".0", "0.0" and "0.00" count as no value, so the text is cleared and the hint
     * shows. Any other string, such as "0.50" or "0.000", is displayed as given. The other price
     * and amount helpers apply the same rule.
     */
    protected void setPriceText(TextView tv, String str, int id) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.") || StringUtils.equals(str, ".0")
                || StringUtils.equals(str, "0.0") || StringUtils.equalsIgnoreCase(str, "0.00")) {
            tv.setText("");
            tv.setHint(context.getString(id));
        } else {
            tv.setText(str);
        }
    }

    protected void setPriceText(TextView tv, String str, String hint) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.") || StringUtils.equals(str, ".0")
                || StringUtils.equals(str, "0.0") || StringUtils.equalsIgnoreCase(str, "0.00")) {
            tv.setText("");
            tv.setHint(hint);
        } else {
            tv.setText(str);
        }
    }

    protected void setAmountText(TextView tv, String str, int id) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.") || StringUtils.equals(str, ".0")
                || StringUtils.equals(str, "0.0") || StringUtils.equalsIgnoreCase(str, "0.00")) {
            tv.setText("");
            tv.setHint(context.getString(id));
        } else {
            tv.setText(str);
        }
    }

    protected void setAmountText(TextView tv, String str, String hint) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.") || StringUtils.equals(str, ".0")
                || StringUtils.equals(str, "0.0") || StringUtils.equalsIgnoreCase(str, "0.00")) {
            tv.setText("");
            tv.setHint(hint);
        } else {
            tv.setText(str);
        }
    }

    /**
     * The suffix is appended only to displayed values; for example, str "12" with add "x" shows
     * "12x", while "0" shows only the hint.
     */
    protected void setPriceWithSuffix(TextView tv, String str, String add, String hint) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.") || StringUtils.equals(str, ".0")
                || StringUtils.equals(str, "0.0") || StringUtils.equalsIgnoreCase(str, "0.00")) {
            tv.setText("");
            tv.setHint(hint);
        } else {
            tv.setText(str + add);
        }
    }

    /**
     * An empty string leaves whatever text the view already had.
     */
    protected void setTextIfValid(TextView tv, String str) {
        if (StringUtils.isEmpty(str)) {

        } else {
            tv.setText(str);
        }
    }

    /**
     * Only "", "0" and "0.0" count as empty here, so "0.00" is shown. INVISIBLE keeps the view's
     * space.
     */
    protected void setTextOrInvisible(TextView tv, String str) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.0")) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * Same rule as setTextOrInvisible, but GONE, so the view's space is removed too.
     */
    protected void setTextOrGone(TextView tv, String str) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.0")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    protected void setTextOrHide(TextView tv, String str) {
        if (StringUtils.isEmpty(str) || StringUtils.equals(str,"0") || StringUtils.equals(str,"0.0")) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    protected void setTextRes(TextView tv, int id) {
        tv.setText(id);
    }

    protected void setTextResValue(TextView tv, int resId) {
        tv.setText(resId);
    }

    public View getOptionsLayout() {
        return optionsLayout;
    }

    public void onPostInit() {}

    /**
     * Closes unconditionally, unlike onBackClick, which depends on the back image being visible.
     */
    @Override
    public void onBackPressed() {
        closeActivity(true);
    }

    /**
     * The four subscriber methods cover the POSTING, MAIN, BACKGROUND and ASYNC thread modes.
     * Their bodies are empty, so a subclass overrides the one matching the thread it needs when
     * this object is registered with the bus.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(BaseEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BaseEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BaseEvent event) {
    }

    @Subscribe
    protected boolean isEventEnabled() {
        return true;
    }

}
