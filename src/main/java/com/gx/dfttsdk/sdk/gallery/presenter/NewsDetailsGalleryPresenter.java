/*
 * Loads a picture gallery for one news item. showNews starts a background scrape of the news page,
 * and the worker sends MSG_SCRAPE_DONE to the activity's handler. On that message, handleMessage
 * hides the overlay and requests related news, then shows the scraped pictures whether that
 * request succeeds or fails. pics, imageUrls and captions are filled on the worker thread and read
 * after the message arrives. Gallery item actions open another gallery, save a picture through an
 * action sheet, or toggle save buttons; the remaining methods report reads, page turns, clicks and
 * presses to statistics.
 */
package com.gx.dfttsdk.sdk.gallery.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gx.dfttsdk.framework.Infrastructure.expansion.manager.ExpansionManager;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.statistics.StatisticsHelper;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.Pic;
import com.gx.dfttsdk.sdk.bean.StatisticsLog;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.common.util.ImageSaver;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.base.listener.GalleryCallback;
import com.gx.dfttsdk.sdk.common.widget.ActionSheet;
import com.gx.dfttsdk.sdk.gallery.request.GalleryRequestManager;
import com.gx.dfttsdk.sdk.gallery.ui.NewsDetailsGalleryActivity;
import com.gx.dfttsdk.sdk.serverbean.DfttPictureInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 图集详情-presenter
 * 
 * 
 */
public class NewsDetailsGalleryPresenter extends
		BasePresenter<NewsDetailsGalleryActivity> implements
		ExpansionManager.ExpansionListener, GalleryCallback<NewsDetailsGalleryPresenter.GalleryMoreType> {

	/**
	 * Number of related news items asked for in each related-news request.
	 */
	public static final int PAGE_SIZE = 6;

	public enum GalleryMoreType {
		SAVE_PIC, CHANGE_SAVE_STATUS, GALLERY_INFO
	}

	/** 抓取图集完成 */
	public static final int MSG_SCRAPE_DONE = 1000;

	/**
	 * Filled by the scrape worker and passed together with imageUrls and captions to showPics.
	 */
	private ArrayList<Pic> pics = new ArrayList<Pic>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<String> captions = new ArrayList<String>();

	private Document pageDocument;
	private Handler handler;

	private News news;

	private float headerHeight = 0f;

	/**
	 * Set after the first report, so the open event goes out once and onResume knows to report a
	 * read again.
	 */
	private boolean statisticsSent = false;

	/**
	 * 绑定图集数据
	 */
	public void showNews(News shownNews) {
		// The handler must be stored before scraping starts, since the worker posts
		// MSG_SCRAPE_DONE to it when done.
		getView().getExpansionDelegate().setOffset(headerHeight);
		this.handler = getView().getHandler();
		this.news = shownNews;
		scrapePictures(news);
	}

	/**
	 * 抓取图集
	 */
	private void scrapePictures(final News galleryNews) {
		imageUrls.clear();

		// A one-off single thread runs the scrape. Calling shutdown right after execute lets the
		// submitted task finish and then releases the thread.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking network fetch and parse of the news page, which is why this runs on
					// the worker thread.
					pageDocument = Jsoup.connect(galleryNews.getUrl()).get();

					Elements imageAndCaptions = pageDocument
							.select("figure.section");
					Element region;

					// Each figure.section holding both an img[data-src] and a figcaption.txt-wrap
					// adds one entry to imageUrls, captions and pics, in the same order. Other
					// sections are skipped, since first() returns null when none matches.
					for (Element item : imageAndCaptions) {
						// element per view.
						region = item.select("img[data-src]").first();
						Element caption = item
								.select("figcaption.txt-wrap").first();
						if (region == null || caption == null) {
							continue;
						}
						// Image scrap here.
						String imagePath = region.attr("data-src");
						// Caption scrap here.
						String captionTitle = caption.html();
						imageUrls.add(imagePath);
						captions.add(captionTitle);

						Pic pic = new Pic();
						pic.setUrl(imagePath);
						pic.setDescription(captionTitle);

						pics.add(pic);
					}
				} catch (IOException e) {
				}
				// Sent whether the fetch succeeded or threw IOException, so the overlay is hidden
				// and related news requested in both cases.
				handler.sendEmptyMessage(MSG_SCRAPE_DONE);
			}
		});
		executor.shutdown();
	}

	protected void onActivityCreated(@NonNull NewsDetailsGalleryActivity instance,
			Bundle savedInstanceState) {
		super.onActivityCreated(instance, savedInstanceState);

		// Kept for showNews, which passes it as the offset of the expansion view.
		headerHeight = getView().getResources().getDimension(
				R.dimen.dftt_activity_news_channel_add_height);
	}

	@Override
	public void onExpansionChanged(Object args) {
		onViewExpansion((RequestViewExpansionEnum) args);
	}

	@Override
	public void onItemAction(int position, GalleryMoreType action, Object attached) {
		Intent intent = new Intent();
		if (!EmptyCheck.isEmpty(action)) {
			switch (action) {
			case GALLERY_INFO:
				if (!EmptyCheck.isEmpty(attached)) {
					StatisticsHelper.flush();
					News news = (News) attached;
					// Opens a new gallery screen for the related news. Its statistics log records
					// the 1-based position (0 becomes 1), source type 1 and the current news as
					// source, and the news travels as NEWS_INFO.
					intent.setClass(getView(), NewsDetailsGalleryActivity.class);
					StatisticsLog statisticsLog = news.getStatisticsLog();
					statisticsLog.setPosition(position + 1);
					statisticsLog.setSourceType(1);
					statisticsLog.setSourceNews(getView().getNews());
					intent.putExtra("NEWS_INFO", news);
					startActivity(intent);
				}
				break;
			case SAVE_PIC:
				if(!EmptyCheck.isEmpty(attached)){
					savePicture((String)attached, position);
				}
				break;
			case CHANGE_SAVE_STATUS:{
				if(!EmptyCheck.isEmpty(attached)){
					// Applies the flag to every picture, then pushes the updated list and the flag
					// to the activity.
					boolean isVisible = (Boolean)attached;
					for(Pic p : pics){
						p.setSaveVisible(isVisible);
					}
					getView().updatePics(pics);
					getView().setSaveVisible(isVisible);
				}
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows an action sheet with a single save button plus cancel; pressing index 0 saves the
	 * image at url, and cancel or outside touch does nothing.
	 */
	private void savePicture(final String url, int position){
			if(!StringUtils.isEmpty(url)){
				getView().setTheme(R.style.ActionSheetStyleiOS7);
				final String[] items = new String[]{getView().getString(R.string.dftt_gallery_save)};
				ActionSheet.createBuilder(getView(),
						getView().getSupportFragmentManager())
						.setCancelButtonTitle(getView().getString(R.string.dftt_gallery_cancle))
						.setOtherButtonTitles(items)
						.setCancelableOnTouchOutside(true)
						.setListener(new ActionSheet.ActionSheetListener() {

							@Override
							public void onDismiss(ActionSheet actionSheet,
									boolean isCancel) {

							}

							@Override
							public void onButtonClick(
									ActionSheet actionSheet, int index) {
								// index就是表示你选中了那个。
								if (index >= 0
										&& index <= items.length) {
									switch (index) {
									case 0:
										ImageSaver.saveImage(getView(), url);
										break;
									default:
										break;
									}
								}
							}
						}).show();
			}
	}
	
	/**
	 * 请求相关新闻
	 */
	private void loadRelatedNews() {
		// Reads the news stored by showNews, so it must come after it. Pictures are shown in both
		// callbacks, so a failed request only drops the related list.
		GalleryRequestManager.getInstance().requestRelatedNews(getView(), null, news.getType(),
				news.getUrl(), PAGE_SIZE,
				new ResponseCallback<ArrayList<DfttPictureInfo>, LinkedList<News>>() {

					@Override
					public void onSuccess(
							LinkedList<News> tempNews,
							ArrayList<DfttPictureInfo> serverNews,
							@Nullable Response response) {
						
						getView().setNewsList(tempNews);
						getView().showPics(pics, imageUrls, captions);
					}

					@Override
					public void onFailure(String message,
							String code, @Nullable Response response, @Nullable Exception e) {
						getView().showPics(pics, imageUrls, captions);
					}
				});
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SCRAPE_DONE:
			getView().getExpansionDelegate().hideOverlay();
			loadRelatedNews();
			break;
		}
	}

	/**
	 * Open is reported only the first time, and every call with a statistics log reports a read.
	 * News without a log sends nothing and leaves statisticsSent unchanged.
	 */
	public void reportNewsStatistics(News news) {
		if (!EmptyCheck.isEmpty(news.getStatisticsLog())) {
			if(!statisticsSent){
				StatisticsHelper.reportNewsOpen(getView(), news);
			}
			StatisticsHelper.reportNewsRead(getView(), news);
			statisticsSent = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.flush();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only after a first report: flushes pending events, then reports a read again for the
		// shown news.
		if (statisticsSent) {
			StatisticsHelper.flush();
			reportNewsStatistics(getView().getNews());
		}
	}

	public void onViewExpansion(RequestViewExpansionEnum expansion) {
		if (EmptyCheck.isEmpty(expansion)) {
			return;
		}

	}

	public void onPageChanged(int previousAtPos, int currentAtPos) {
		if (currentAtPos != previousAtPos) {
			// Moving to a higher index reports rightGallery with 30002, a lower one leftGallery
			// with 30001; for example, 3 to 4 is right and 4 to 3 is left. Equal positions report
			// nothing.
			String eventid = currentAtPos > previousAtPos ? "30002" : "30001";
			String action = currentAtPos > previousAtPos ? "rightGallery" : "leftGallery";
			StatisticsHelper.reportAction(getView(), action, eventid, "detail");
		}
	}

	public void reportBackClick() {
		StatisticsHelper.reportAction(getView(), "clickbackGallery", "30005", "detail");
	}

	public void reportClick() {
		StatisticsHelper.reportAction(getView(), "clickGallery", "30003", "detail");
	}

	public void reportLongPress() {
		StatisticsHelper.reportAction(getView(), "longpressGallery", "30004", "detail");
	}
}
