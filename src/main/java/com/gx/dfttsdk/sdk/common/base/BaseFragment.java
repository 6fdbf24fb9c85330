/*
 * Ties a framework presenter to the fragment lifecycle. The presenter is created in onCreate and
 * resumed, paused and destroyed along with the fragment. The view is built through abstract hooks
 * in a fixed order. Retry clicks on the overlay reach a single OnExpansionClickListener.
 */
package com.gx.dfttsdk.sdk.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.gx.dfttsdk.framework.Infrastructure.bijection.Presenter;
import com.gx.dfttsdk.framework.Infrastructure.expansion.activity.ActivityExpansion;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;

/**
 * Fragment with the presenter its RequiresPresenter names. The content view is made by
 * createContentView and onContentViewReady, then initViews and initData run; the progress and
 * no-data overlays go into getOverlayContainer. A theme set with setThemeResId styles the content.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment {

    public interface OnExpansionClickListener {
        void onExpansionClick(RequestViewExpansionEnum expansion);
    }

    /**
     * Set at the start of each onCreateView: the given inflater, or a copy themed with themeResId.
     * Subclasses use it inside createContentView.
     */
    protected LayoutInflater layoutInflater;
    protected Activity activity;
    private P presenter;
    private ActivityExpansion expansion;
    private OnExpansionClickListener expansionClickListener;
    /**
     * Zero means no theme. A value set after onCreateView has run only affects the next view
     * creation.
     */
    private int themeResId;

    protected abstract View createContentView(ViewGroup parent, Bundle savedInstanceState);

    protected abstract void onContentViewReady(View contentView);

    protected abstract FrameLayout getOverlayContainer();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made before any view exists, so it is already there when the view hooks
        // run.
        presenter = Presenter.create(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When themeResId is set, a themed copy of the inflater is made, so only views inflated
        // through layoutInflater get the theme.
        layoutInflater = themeResId == 0 ? inflater : inflater.cloneInContext(new ContextThemeWrapper(getActivity(), themeResId));
        activity = getActivity();
        View view = createContentView(container, savedInstanceState);
        // This runs before getOverlayContainer is called below, so a subclass can look up its
        // overlay container from the new view here.
        onContentViewReady(view);
        expansion = new ActivityExpansion(activity, getOverlayContainer()) {
            @Override
            protected void onRetry(Object type) {
                if (expansionClickListener != null) {
                    expansionClickListener.onExpansionClick((RequestViewExpansionEnum) type);
                }
            }
        };
        // initViews runs before initData, so data loading can rely on the views being set up.
        initViews();
        initData(savedInstanceState);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View root, int id) {
        return (V) root.findViewById(id);
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Only a presenter that implements OnExpansionClickListener becomes the retry listener; any
     * other presenter leaves the current listener as it is.
     */
    protected void attachPresenter(P presenter) {
        if (presenter instanceof OnExpansionClickListener) {
            setOnExpansionClickListener((OnExpansionClickListener) presenter);
        }
    }

    public void setOnExpansionClickListener(OnExpansionClickListener listener) {
        expansionClickListener = listener;
    }

    public void setExpansionListener(OnExpansionClickListener listener) {
        setOnExpansionClickListener(listener);
    }

    public void showProgress(float offset) {
        // With no overlay container nothing is shown. The expansion object only exists once
        // onCreateView has run.
        if (getOverlayContainer() != null) expansion.showProgress(offset);
    }

    public void showNoData(RequestViewExpansionEnum type, float offset) {
        if (getOverlayContainer() != null) expansion.showNoData(type, offset);
    }

    public void hideOverlay() {
        expansion.hide();
    }

    public void hideOverlayIfAttached() {
        // isAdded makes this a no-op while the fragment is detached from its activity.
        if (isAdded()) hideOverlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        // The presenter pauses before the fragment does and is destroyed before it, so presenter
        // code still runs while the fragment is in its earlier state.
        presenter.dispatchPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
