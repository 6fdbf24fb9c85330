/*
 * Base for screens that wrap subclass content in a shared frame with a title bar and two overlay
 * panels, one for a failed load and one for no network. onCreate inflates the frame, wires the
 * overlays, places the view from createContentView beneath the title bar, and then calls initView.
 * Subclasses report results through onLoad, which picks the overlay from the network state. The
 * class also keeps a lazily created loading popup, which onDestroy dismisses.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa.eastfirst.util.NetworkUtils;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.cyralin.weatherexpress.R;

public abstract class BaseNetworkActivity extends BaseStatusBarActivity {

	private RelativeLayout baseLayout;
	RelativeLayout contentLayout;
	private LinearLayout failLayout;
	private LoadingPage loadingPage;
	private LinearLayout noNetworkLayout;

	public ForecastPopupHelper LocationDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (baseLayout == null) {
			LayoutInflater inflater = getLayoutInflater();
			baseLayout = (RelativeLayout) inflater.inflate(
					R.layout.new_base_network_activity_layout, null, false);
			// Must run before attachContentView, which brings both overlays to the front and needs
			// them already found.
			this.initErrorLayouts();
			this.attachContentView(this.createContentView(inflater, null,
					savedInstanceState));

		}
		this.initView(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public abstract void initView(Bundle savedInstanceState);

	public abstract void getData();

	protected abstract View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	public LoadingPage getLoadingPage() {
		return loadingPage;
	}

	private void initErrorLayouts() {

		failLayout = (LinearLayout) baseLayout
				.findViewById(R.id.ll_fail_laoding);
		noNetworkLayout = (LinearLayout) baseLayout
				.findViewById(R.id.ll_not_network);
		failLayout.setOnClickListener(new FailClickListener(this));
		noNetworkLayout.setOnClickListener(new NoNetworkClickListener(this));

	}

	/**
	 * Does nothing for a null view, and the frame is then not set as content. A view that already
	 * has a parent is freed by clearing all of that parent's children, then added below the title
	 * bar.
	 */
	private void attachContentView(View contentView) {
		if (null != contentView) {
			ViewGroup vg = (ViewGroup) contentView.getParent();
			if (vg != null) {
				vg.removeAllViews();
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			contentLayout = (RelativeLayout) baseLayout
					.findViewById(R.id.content_bellow_statusbar_view);
			params.addRule(RelativeLayout.BELOW, R.id.title_bar);
			contentLayout.addView(contentView, params);
			// Raising the overlays after the content is added keeps them drawn above it when made
			// visible.
			contentLayout.bringChildToFront(noNetworkLayout);
			contentLayout.bringChildToFront(failLayout);
			setContentView(baseLayout);
		}
	}

	/**
	 * On success both overlays are hidden. On failure, the fail panel shows when a network is
	 * available and the no-network panel shows otherwise, so at most one is visible.
	 */
	public void onLoad(boolean isSucess) {
		if (isSucess) {
			noNetworkLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
		} else {
			if (NetworkUtils.isNetworkAvailable(BaseNetworkActivity.this)) {
				noNetworkLayout.setVisibility(View.GONE);
				failLayout.setVisibility(View.VISIBLE);
			} else {
				failLayout.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * This and the following loading helpers forward to loadingPage only when it is non-null and
	 * otherwise do nothing.
	 */
	public void baseShow(String message) {
		if (loadingPage != null) {
			loadingPage.show(message);
		}
	}

	public void hideRefreshView() {
		if (loadingPage != null) {
			loadingPage.hideRefreshView();
		}
	}

	public void setRefreshStateView() {
		if (loadingPage != null) {
			loadingPage.setRefreshStateView();
		}
	}

	public void showSuccessedView(boolean isFresh) {
		if (loadingPage != null) {
			loadingPage.showSuccessedView(isFresh);
		}
	}

	public void showErrorView(boolean isBackKey) {
	}

	public void showNotifyInfo(String message) {
		if (loadingPage != null) {
			loadingPage.showNotifyInfo(message);
		}
	}

	public void hiddenNotifyInfo() {
		if (loadingPage != null) {
			loadingPage.hiddenNotifyInfo(false);
		}
	}

	/**
	 * Classifies a load result: null or a non-List gives STATE_ERROR, a non-empty List gives
	 * STATE_SUCCESSED and an empty List gives STATE_EMPTY.
	 */
	public LoadingPage.LoadState check(Object object) {
		if (object == null || !(object instanceof java.util.List<?>)) {
			return LoadingPage.LoadState.STATE_ERROR;
		} else if (object instanceof java.util.List<?>
				&& ((java.util.List<?>) object).size() > 0) {
			return LoadingPage.LoadState.STATE_SUCCESSED;
		} else if (object instanceof java.util.List<?>
				&& ((java.util.List<?>) object).size() == 0) {
			return LoadingPage.LoadState.STATE_EMPTY;
		}
		return LoadingPage.LoadState.STATE_ERROR;
	}

	/**
	 * Creates the popup on first use and reuses it afterwards.
	 */
	@Override
	public void showProgressDialog() {
		if (LocationDialog == null) {
			LocationDialog = new ForecastPopupHelper(this);
		}
		LocationDialog.showLoading();
	}

	@Override
	public void dissmissProgressDialog() {
		if (LocationDialog != null) {
			LocationDialog.dismiss();
		}
	}

	/**
	 * Closes a popup that is still open when the screen is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dissmissProgressDialog();
	}

}
