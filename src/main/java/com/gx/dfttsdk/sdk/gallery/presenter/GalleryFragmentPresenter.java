/*
 * Drives the gallery channel screen. loadColumns requests the channel list and copies it into a
 * new list. It hands that list to the fragment and has the fragment build its pages, showing a
 * no-data view on failure or on an empty result. The fragment's retry actions come back through
 * onExpansionClick: LIST refreshes the current page and COLUMN reloads the channels. The remaining
 * methods open a news detail screen and report channel switches to statistics.
 */
package com.gx.dfttsdk.sdk.gallery.presenter;

import android.content.Intent;
import androidx.annotation.Nullable;

import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.statistics.StatisticsHelper;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.channel.helper.ChannelHelper;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.gallery.request.GalleryRequestManager;
import com.gx.dfttsdk.sdk.gallery.ui.GalleryFragment;
import com.gx.dfttsdk.sdk.news.presenter.NewsIntentFactory;
import com.gx.dfttsdk.sdk.serverbean.DfttColumn;

import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Response;

/**
 * 图集页面presenter
 * 
 * 
 */
public class GalleryFragmentPresenter extends BasePresenter<GalleryFragment>
		implements BaseFragment.OnExpansionClickListener {

	private boolean enabled = true;

	/**
	 * 可启动的Activity类型
	 * 
	 */
	public enum ActivityType {
		/** 图集详情页面 */
		ACTIVITY_NEWS_GALLERY_DETAILS
	}

	/**
	 * Only ACTIVITY_NEWS_GALLERY_DETAILS is handled. For it, param must be a News, and nothing
	 * starts when the news or the built intent is empty.
	 */
	public void startActivityForType(ActivityType type, Object param) {
		Intent i = new Intent();
		switch (type) {
		case ACTIVITY_NEWS_GALLERY_DETAILS:
			News news = (News) param;
			if (!EmptyCheck.isEmpty(news)) {
				Intent intent = NewsIntentFactory.createDetailsIntent(getView().getActivity(), i, news);
				if (!EmptyCheck.isEmpty(intent)) {
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载频道数据
	 */
	public void loadColumns() {
		// 获取频道数据
		GalleryRequestManager
				.getInstance()
				.requestColumns(getActivity(),
						new ResponseCallback<ArrayList<DfttColumn>, LinkedList<ColumnTag>>() {

							@Override
							public void onSuccess(LinkedList<ColumnTag> tempColumns,
									ArrayList<DfttColumn> serverColumns,
									@Nullable Response response) {
								getView().hideOverlay();
								// The fragment gets a new list filled by copyColumns, not
								// tempColumns itself.
								LinkedList<ColumnTag> columns = new LinkedList<ColumnTag>();
								ChannelHelper.copyColumns(tempColumns, columns);
								// After the no-data view is shown, an empty result still goes on
								// to setColumnTags and buildPages.
								if (EmptyCheck.isEmpty(columns)) {
									getView().showNoData(RequestViewExpansionEnum.COLUMN, 0f);
								}
								getView().setColumnTags(columns);
								getView().buildPages();
							}

							@Override
							public void onFailure(String message,
												  String code, @Nullable Response response, @Nullable Exception e) {
								getView().showNoData(RequestViewExpansionEnum.COLUMN, 0f);
							}

						});
	}

	@Override
	public void onExpansionClick(RequestViewExpansionEnum expansion) {
		if (!EmptyCheck.isEmpty(expansion)) {
			switch (expansion) {
			case LIST:
				getView().getCurrentPage().onRefresh();
				break;
			case COLUMN:
				loadColumns();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The channel to the left of position is reported as the previous one; at position 0 it stays
	 * the literal string "null". For example, position 2 reports local[1] as last and local[2] as
	 * current. position must lie within local.
	 */
	public void reportColumnClick(LinkedList<ColumnTag> local, int position) {
		String lastChanel = "null";
		String currentChanel = "null";
		if (position > 0) {
			lastChanel = local.get(position - 1).getType();
		}

		currentChanel = local.get(position).getType();

		StatisticsHelper.reportColumnSwitch(getView().getActivity(), lastChanel,
				currentChanel, currentChanel,
				"null", "null", "null", "null", "null", "0", "null");
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
