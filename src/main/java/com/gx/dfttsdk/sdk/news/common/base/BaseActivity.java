/*
 * The base activity of the news SDK. onCreate builds the presenter by reflection from the
 * BindPresenter annotation on the concrete class, then sets the layout and calls initViews,
 * initData and setListeners in that order. The presenter is not attached there;
 * PresenterManager.attach links it to this activity. The class also adds and removes a full-screen
 * error overlay and loads images with Glide.
 */
package com.gx.dfttsdk.sdk.news.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gx.dfttsdk.news.core.common.infrastructure.bijection.BindPresenter;

/**
 * Activity of the news SDK: its layout (getLayoutId), then initViews, initData and setListeners;
 * the presenter its BindPresenter names, attached through getPresenterManager.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    /**
     * An inner class, so attach can hand the presenter the enclosing activity.
     */
    public class PresenterManager {
        @SuppressWarnings("unchecked")
        public void attach(P presenter) {
            // attachView is package-private in BasePresenter; this call works because both classes
            // share the package.
            presenter.attachView(BaseActivity.this);
        }
    }

    protected Context context;
    protected RequestOptions imageLoadConfig = new RequestOptions();
    private final PresenterManager presenterManager = new PresenterManager();
    private P presenter;
    private View errorPage;

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setListeners();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        try {
            // The concrete subclass must carry BindPresenter: without it getAnnotation returns
            // null and this throws NullPointerException. The presenter class needs a no-argument
            // constructor, and reflection failures stop creation with IllegalStateException.
            presenter = (P) getClass().getAnnotation(BindPresenter.class).presenter().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The layout is set before initViews, so views can be looked up there.
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    public P getPresenter() {
        return presenter;
    }

    public PresenterManager getPresenterManager() {
        return presenterManager;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** Covers the page with a load error text, or removes it. */
    public void showErrorPage(boolean show) {
        ViewGroup content = findViewById(android.R.id.content);
        // Any earlier overlay is removed first, so there is never more than one, and show false
        // only removes it.
        if (errorPage != null) content.removeView(errorPage);
        errorPage = null;
        if (!show) return;
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("加载失败");
        errorPage = text;
        // Added last and at full size, so it sits on top of and covers the activity's layout.
        content.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadImage(Context context, String url, ImageView view, RequestOptions options) {
        // The caller's options are applied as given.
        Glide.with(context).load(url).apply(options).into(view);
    }
}
