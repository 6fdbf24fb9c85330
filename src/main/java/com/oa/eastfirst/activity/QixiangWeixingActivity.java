/*
 * Shows satellite cloud images as a sequence the user can play or scrub. initView builds the views
 * and calls getData, which fetches a JSON array of img/time entries. onGetJiangYu parses that
 * array into mPicList, sizes the seek bar and creates a PicDownloader over the list. The
 * downloader reports each finished image to onDownloadFinished, which posts MSG_LOAD_DONE to
 * mHandler once all but two images are in. startPlaying and stopPlaying schedule and cancel
 * MSG_PLAY_TICK on the same handler, and showCurrentImage shows the downloader's bitmap at
 * mCurrentIndexValue.
 */
package com.oa.eastfirst.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.oa.eastfirst.BackClickListener;
import com.oa.eastfirst.BaseNetworkActivity;
import com.oa.eastfirst.entity.JiangyuPicBO;
import com.oa.eastfirst.entity.TianqiLeidaBO;
import com.oa.eastfirst.helper.PicDownloader;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.ui.widget.ImageViewTouchBase;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 气象卫星图
 * 
 */
public class QixiangWeixingActivity
		extends
			BaseNetworkActivity implements PicDownloader.DownloadCallback{
	private static final String TAG = "QixiangleidaActivity";
	private static final int MSG_LOAD_DONE = 0;
	protected static final int MSG_PLAY_TICK = 1;
	private ImageView mBackBtn;
	private AQuery mAQuery;
	private ImageViewTouchBase mImageView;

	TextView mTitleView;
	private ImageView mPlayBtn;

	boolean mResumePlay;
	int mCurrentIndexValue = 0;// 当前显示的图片索引
	TianqiLeidaBO mLeidaData;
	String mImageUrl;
	Handler mHandler = new PlayHandler(this);
	boolean mIsPlaying;
	SeekBar mSeekBar;
	/**
	 * The initial 24 is replaced by the real list size in onGetJiangYu; the seek bar's maximum is
	 * then reset to size minus one.
	 */
	int mTotalCount = 24;// 图片总数
	int mFinishedCount = 0;// 当前完成数量

	List<JiangyuPicBO> mPicList = new ArrayList<JiangyuPicBO>();
	PicDownloader mImageLoader;
	/**
	 * While true, download completions are not counted.
	 */
	boolean mDownloadCancelled;
	boolean mPlayRequested;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.activity_qixiangleida,
				null, false);
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		showProgressDialog();

		View rootView = findViewById(R.id.root_view);
		setupRootView(rootView);
		configContentBellowStatusBarView(
				findViewById(R.id.content_bellow_statusbar_view), this);

		mTitleView = (TextView) findViewById(R.id.title);
		mTitleView.setText("卫星云图");
		mImageView = (ImageViewTouchBase) findViewById(R.id.gestureView);
		mBackBtn = (ImageView) findViewById(R.id.top_back);
		mPlayBtn = (ImageView) findViewById(R.id.play_btn);
		mPlayBtn.setOnClickListener(new PlayClickListener(this));
		mBackBtn.setOnClickListener(new BackClickListener(this));
		mPlayBtn = (ImageView)findViewById(R.id.play_btn);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		mSeekBar.setProgress(0);
		mSeekBar.setMax(mTotalCount);
		mSeekBar.setOnSeekBarChangeListener(new SeekListener(this));
		mAQuery = new AQuery(this);
		getData();
	}

	/**
	 * Removing pending ticks means no further frame advances are delivered after a stop.
	 */
	final void stopPlaying() {
		mIsPlaying = false;
		mHandler.removeMessages(MSG_PLAY_TICK);
		mPlayBtn.setImageResource(R.drawable.biz_video_play);
	}

	final void startPlaying() {
		mIsPlaying = true;
		// Pending ticks are cleared first, so repeated starts never leave two ticks queued; the
		// first tick arrives after 500 ms.
		mHandler.removeMessages(MSG_PLAY_TICK);
		mHandler.sendEmptyMessageDelayed(MSG_PLAY_TICK, 500);
		mPlayBtn.setImageResource(R.drawable.biz_video_pause);
	}

	@Override
	public void getData() {
		// The current time in milliseconds is appended so each request URL differs; 1000*60*60*24
		// ms, which is 24 hours, is passed as AQuery's cache expiry.
		String getJiangyuUrl = "http://static.weather.example/sharefolder/zyqx/satellite.json?"
				+ System.currentTimeMillis();
		mAQuery.ajax(getJiangyuUrl, JSONArray.class, 1000 * 60 * 60 * 24,
				new JiangyuQueryCallback(this));
	}

	final void showCurrentImage() {

		Bitmap bitmap = mImageLoader
				.getBitmap(mCurrentIndexValue);
		// A bitmap that is missing (not downloaded yet) or recycled is skipped, and the previous
		// image stays on screen.
		if (bitmap != null && !bitmap.isRecycled()) {
			mImageView.setImageBitmap(bitmap);
			mImageView.requestLayout();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// mResumePlay is set only by onPause when playback was running, so playback restarts only
		// in that case.
		if (mResumePlay) {
			startPlaying();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsPlaying) {
			mResumePlay = true;
			stopPlaying();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mImageLoader != null) {
			// Lets the downloader free its bitmaps and work once the screen is gone.
			mImageLoader.release();
		}
	}

	@Override
	public void onDownloadFinished(JiangyuPicBO picBO) {
		if (!mDownloadCancelled) {
			mFinishedCount++;
			Log.d(TAG, "onDownloadFinished finishedCount" + mFinishedCount
					+ "totalCount" + mTotalCount);
			// Loading counts as done two short of the total: with 24 images the 22nd completion
			// triggers it. Later completions remove the pending message and post it again, so only
			// one MSG_LOAD_DONE is queued, 100 ms after the latest completion.
			if (mFinishedCount >= mTotalCount - 2) {
				mHandler.removeMessages(MSG_LOAD_DONE);
				mHandler.sendEmptyMessageDelayed(MSG_LOAD_DONE, 100);
				Log.d(TAG, "onDownloadFinished");
			}
		}
	}

	public void onGetJiangYu(final JSONArray json) {
		if (json != null) {
			String text = json.toString();
			Gson gson = new Gson();
			try {
				// The list is cleared and refilled in place. A JSONException stops parsing partway
				// and keeps the entries already added.
				mPicList.clear();
				for (int index = 0; index < json.length(); index++) {
					JSONObject picObject = json.getJSONObject(index);
					JiangyuPicBO bo = new JiangyuPicBO();
					bo.setImg(picObject.getString("img"));
					bo.setTime(picObject.getString("time"));
					mPicList.add(bo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (mPicList != null) {
				mTotalCount = mPicList.size();
				// With n images the seek bar runs from 0 to n-1, matching the image indices.
				mSeekBar.setMax(mTotalCount - 1);

				// The downloader is created only once; a later reply refills the same mPicList
				// object it was given.
				if (mImageLoader == null) {
					mImageLoader = new PicDownloader(mPicList,
							QixiangWeixingActivity.this);
				}
				Log.d(TAG, "onGetJiangYu");
			}
			onLoad(true);

		} else {
			// On a null reply the dialog is dismissed here and onLoad is told the load failed;
			// onLoad(true) above runs even when the parsed list is empty.
			dissmissProgressDialog();
			onLoad(false);

		}
	}

}
