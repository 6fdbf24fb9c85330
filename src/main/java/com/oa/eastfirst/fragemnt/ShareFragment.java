/*
 * Lets the user take a photo through a camera preview or pick one from the gallery, stamps a
 * watermark on it, and then saves it or shares it to social platforms through the UMeng share API.
 * onCreateView builds the view once and calls setupCamera. setupCamera finds the views, chooses
 * between the weather mark layout and a default watermark image depending on temperature, weather
 * and city, and wires the take, pick and switch-camera buttons. Both photo paths end in
 * addWatermark, and its result, watermarkedBitmap, is the one image that save and every share use.
 * Starting a new capture or pick clears it, so stale images are not saved. onActivityResult first
 * forwards to UMShareAPI and then handles the gallery result.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.weatherexpress.activity.MainActivity;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.WeatherIconUtil;
import com.oa.eastfirst.view.CameraPreview;
import com.cyralin.weatherexpress.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareFragment extends Fragment implements View.OnClickListener {
	RelativeLayout titleLayout;
	FrameLayout watermarkLayout;

	CameraPreview cameraPreview;

	ImageView photoView;

	View rootView;
	private int focusHalfWidth;
	private int focusHalfHeight;

	/**
	 * Last frame delivered by the camera, before the watermark is added.
	 */
	Bitmap cachedBitmap = null;
	Bitmap pickedBitmap;
	/**
	 * Image that is saved and shared; null from the start of a capture or pick until addWatermark
	 * produces it.
	 */
	Bitmap watermarkedBitmap;
	/**
	 * False from a take-photo press until the capture-complete callback.
	 */
	boolean enabled = true;
	TextView saveButton;
	TextView temperatureView;
	ImageView iconView;
	TextView dateView;
	TextView cityView;
	RelativeLayout markLayout;
	TextView qzoneButton;
	TextView weiboButton;
	TextView wechatButton;
	TextView momentsButton;
	TextView qqButton;
	FrameLayout focusLayout;
	RelativeLayout takeLayout;
	RelativeLayout shareLayout;
	Bitmap markBitmap = null;
	/**
	 * Cleared when the gallery is chosen; onResume then shows the picked photo instead of the
	 * preview.
	 */
	boolean cameraMode = true;

	public static final int REQUEST_PICK_PHOTO = 0x2016;
	public static final int REQUEST_CODE_ALT = 0x2017;
	/**
	 * Fill the share captions; temperature, weather and city also decide whether the weather mark
	 * or the default watermark is used.
	 */
	String temperature;
	String weather;
	String city;
	String windDirection;
	String airQuality;
	String windUnit;
	WeatherDetailInfo weatherInfo;
	boolean usingDefaultWatermark = false;
	ImageView defaultWatermark;
	/**
	 * Save runs only while this is true and a watermarked image exists.
	 */
	boolean canSave = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.take_photo_layout, null);
			setupCamera();
		} else {
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void setupCamera() {
		findViews();
		// If any of temperature, weather or city is empty, the weather mark is hidden and a fixed
		// watermark image is placed at the bottom right instead.
		if (TextUtils.isEmpty(temperature)
				|| TextUtils.isEmpty(weather)
				|| TextUtils.isEmpty(city)) {
			usingDefaultWatermark = true;
			markLayout.setVisibility(View.GONE);
			defaultWatermark = new ImageView(getActivity());
			defaultWatermark.setImageResource(R.drawable.bg_watermark_default);
			// The 20dp bottom and 15dp right insets are repeated in addWatermark, so the saved
			// image puts the watermark where the preview showed it.
			int bottomInset = DensityUtil.dp2px(20.0);
			int rightInset = DensityUtil.dp2px(15.0);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params.bottomMargin = bottomInset;
			params.rightMargin = rightInset;
			defaultWatermark.setLayoutParams(params);
			watermarkLayout.addView(defaultWatermark);

		}
		cameraPreview.setImageView(photoView);
		rootView.findViewById(R.id.btn_take_photo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing watermarkedBitmap here stops save and share from using the
						// previous photo until the capture callback builds a new one.
						enabled = false;
						cameraPreview.takePhoto();
						saveButton.setVisibility(View.VISIBLE);
						watermarkedBitmap=null;
					}
				});

		rootView.findViewById(R.id.btn_choose_photo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The gallery result comes back to onActivityResult with
						// REQUEST_PICK_PHOTO.
						if (cameraMode)
							cameraMode = false;
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, REQUEST_PICK_PHOTO);
						ShareFragment.this.watermarkedBitmap = null;
					}
				});

		rootView.findViewById(R.id.btn_front_camera_toogle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cameraPreview.turnCamera();
					}
				});

		// On capture, the preview is hidden, the watermarked copy is built and the share bar
		// replaces the take bar.
		cameraPreview.setTakePhotoComplteteListener(new CameraPreview.OnTakePhotoComplteteListener() {

			@Override
			public void onTakePhotoComplete(Bitmap bitmap) {
				enabled = true;
				cameraPreview.setVisibility(View.INVISIBLE);
				cachedBitmap = bitmap;
				watermarkedBitmap = addWatermark(bitmap);
				shareLayout.setVisibility(View.VISIBLE);
				takeLayout.setVisibility(View.GONE);
			}
		});


		// ACTION_DOWN moves the focus frame, and every event also goes to the gesture detector so
		// a double tap can switch cameras. Returning false lets the preview handle the touch as
		// well.
		cameraPreview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					moveFocusTo(event);
				}
				gestureDetector.onTouchEvent(event);
				return false;
			}

		});

		updateShareInfo();
	}
	
	/**
	 * Centers the focus frame on the touch point. Touch coordinates are relative to the preview,
	 * so the title bar height is added to the top margin. For example, a touch at (200, 300) with
	 * half-sizes 40 by 40 and a 96px title gives left 160 and top 356.
	 */
	private void moveFocusTo(MotionEvent e){
		int x = (int)e.getX();
		int y = (int)e.getY();
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) focusLayout.getLayoutParams();
		params.leftMargin = (int) (x-focusHalfWidth + 0.5);
		params.topMargin = (int) (y-focusHalfHeight + 0.5+ titleLayout.getHeight());
		focusLayout.requestLayout();
		focusLayout.setVisibility(View.VISIBLE);
		android.widget.RelativeLayout.LayoutParams l = (android.widget.RelativeLayout.LayoutParams) focusLayout.getLayoutParams();
		
	}
	

	
	private void findViews() {
		saveButton = (TextView) rootView.findViewById(R.id.tv_save);
		saveButton.setOnClickListener(this);
		cameraPreview = (CameraPreview) rootView.findViewById(R.id.cameraView);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_title);
		watermarkLayout = (FrameLayout) rootView
				.findViewById(R.id.watermark_layout);
		temperatureView = (TextView) rootView
				.findViewById(R.id.tv_share_temperature);
		iconView = (ImageView) rootView.findViewById(R.id.iv_share_icon);
		cityView = (TextView) rootView.findViewById(R.id.tv_share_city);
		dateView = (TextView) rootView.findViewById(R.id.tv_share_date);
		photoView = (ImageView) rootView.findViewById(R.id.photo);
		markLayout = (RelativeLayout) rootView.findViewById(R.id.marklayout);
		takeLayout = (RelativeLayout) rootView.findViewById(R.id.take_layout);
		shareLayout = (RelativeLayout) rootView.findViewById(R.id.share_layout);
		qqButton = (TextView) rootView.findViewById(R.id.tv_share_qq);
		qqButton.setOnClickListener(this);
		weiboButton = (TextView) rootView.findViewById(R.id.tv_share_weibo);
		weiboButton.setOnClickListener(this);
		qzoneButton = (TextView) rootView.findViewById(R.id.tv_share_qzone);
		qzoneButton.setOnClickListener(this);
		wechatButton = (TextView) rootView.findViewById(R.id.tv_share_wechat);
		wechatButton.setOnClickListener(this);
		momentsButton = (TextView) rootView
				.findViewById(R.id.tv_share_moments);
		momentsButton.setOnClickListener(this);
		focusLayout = (FrameLayout) rootView.findViewById(R.id.camera_focus_layout);
		// Measured with unspecified specs before layout to get the frame's natural size;
		// moveFocusTo uses the halves to center it.
		focusLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		focusHalfWidth = focusLayout.getMeasuredWidth()/2;
		focusHalfHeight = focusLayout.getMeasuredHeight()/2;
	}

	/**
	 * The view is measured, but the returned value is the width of its text under a TextPaint set
	 * to the given size, not the view's measured width.
	 */
	public float measureTextWidth(TextView textView, float Raw) {

		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthMeasureSpec, heightMeasureSpec);

		int stringWidth = textView.getMeasuredWidth();
		TextPaint textpaint = new TextPaint();
		textpaint.setTextSize(Raw);
		return textpaint.measureText(textView.getText().toString());
	}

	/**
	 * Returns the view's natural height in pixels after an unconstrained measure; the size
	 * argument is not used.
	 */
	public float measureTextHeight(TextView textView, float Raw) {

		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthMeasureSpec, heightMeasureSpec);

		return textView.getMeasuredHeight();
	}

	/**
	 * Returns a new ARGB_8888 copy of src with the watermark drawn on it, or null when src is
	 * null. src itself is not drawn on.
	 */
	public Bitmap addWatermark(Bitmap src) {
		Bitmap result = null;
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(src, 0, 0, null);
			Typeface typeFace = Typeface.create("宋体", Typeface.NORMAL);

			TextPaint tempPaint = new TextPaint();
			tempPaint.setColor(Color.WHITE);
			tempPaint.setTypeface(typeFace);
			tempPaint.setTextSize(DensityUtil.sp2px(getActivity(), 14));

			TextPaint temperaturePaint = new TextPaint();
			temperaturePaint.setColor(Color.WHITE);
			temperaturePaint.setTypeface(typeFace);
			temperaturePaint.setTextSize(DensityUtil.sp2px(getActivity(), 30));


			if (usingDefaultWatermark) {
		 // The default watermark is decoded at the on-screen ImageView's size and drawn at the
		 // bottom right with the same insets as the preview. For example, width 1080, watermark
		 // width 300 and 15dp equal to 45px give left 735.
		 Bitmap defWaBitmap = NetworkUtil.decodeSampledBitmap(getResources(),
		 R.drawable.bg_watermark_default, defaultWatermark.getWidth(),
		 defaultWatermark.getHeight());
		 	 
		 double left = w - defaultWatermark.getWidth()
		 - DensityUtil.dp2px(15.0);
		 double top = h - defaultWatermark.getHeight() -
		 DensityUtil.dp2px(20.0);
		 canvas.drawBitmap(defWaBitmap, (float) left, (float) top,
		 tempPaint);
			} else {

				// Snapshots the mark layout through its drawing cache and draws it with its top
				// 100dp above the bottom edge of the photo. The cache is turned off again
				// afterwards.
				markLayout.setDrawingCacheEnabled(true);
				markLayout.buildDrawingCache();
				markBitmap = markLayout.getDrawingCache();
				int bmHeight = DensityUtil.dp2px(100.0);
				canvas.drawBitmap(markBitmap, 0, h - bmHeight, tempPaint);
				markLayout.setDrawingCacheEnabled(false);
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return result;
	}

	/**
	 * Fills the weather mark: the temperature, today's date as MM/dd, the city, and a day icon for
	 * hours 6 to 17 or a night icon otherwise. For example, 18:00 already uses the night icon.
	 */
	public void updateShareInfo() {
		temperatureView.setText(temperature);
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		String dateString = format.format(new Date());
		dateView.setText(dateString);
		cityView.setText(city);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 6 && hour < 18) {
			iconView.setImageResource(WeatherIconUtil.getDayIcon(weather));
		} else {
			iconView.setImageResource(WeatherIconUtil.getNightIcon(weather));
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String getWeekday() {
		String[] weekdays = { "星期日", "星期一", "星期二", "星期三",
				"星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (i < 0) {
			i = 0;
		}
		return weekdays[i];
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so the share SDK receives its own activity results, whatever the request
		// code.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

		if(requestCode== REQUEST_PICK_PHOTO){
			if (resultCode == Activity.RESULT_OK) {
				// The picked image is scaled to the preview's size. If scaling yields null, the
				// screen stays as it was.
				Uri uri = data.getData();
				Bitmap origin = NetworkUtil.getBitmapFromUri(getActivity(), uri);
				Bitmap pBit = NetworkUtil.scaleBitmap(origin,
						cameraPreview.getWidth(),
						cameraPreview.getHeight());
				if (pBit != null) {
					pickedBitmap = pBit;
					photoView.setImageBitmap(pickedBitmap);
					photoView.setVisibility(View.VISIBLE);
					saveButton.setVisibility(View.VISIBLE);
					cameraPreview.setVisibility(View.INVISIBLE);
					watermarkedBitmap = addWatermark(pickedBitmap);
					shareLayout.setVisibility(View.VISIBLE);
					takeLayout.setVisibility(View.GONE);
				}
			}
		}
		

	}

	
	
	/**
	 * The host activity must be MainActivity, because its tab bar is hidden while this screen
	 * shows. The preview is re-enabled 1000ms after each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).hideTab();
		if (!cameraMode && pickedBitmap != null && photoView != null) {
			photoView.setImageBitmap(pickedBitmap);
			photoView.setVisibility(View.VISIBLE);
			cameraPreview.setVisibility(View.INVISIBLE);
		}
		
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				cameraPreview.setEnabled(true);
			}
			
		}, 1000);

	}


	/**
	 * Passed to every share action; each callback is empty.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		}

		@Override
		public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {

		}

		@Override
		public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
		}
	};

	@Override
	public void onClick(View v) {
		// Built on every click, including save, from whatever watermarkedBitmap holds at that
		// moment.
		UMImage image = new UMImage(getActivity(), watermarkedBitmap);
		switch (v.getId()) {
		
		case R.id.tv_save:
			// Saving happens only once a watermarked bitmap exists, and it runs off the UI thread.
			// The thread gets a Looper before saving, and Looper.loop() then runs until a posted
			// quit ends it. Save errors are ignored.
			if (watermarkedBitmap != null && canSave) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						try{
							NetworkUtil.saveBitmap(watermarkedBitmap);
						}catch(Exception e){
							
						}
						final Looper looper = Looper.myLooper();
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								looper.quitSafely();
							}
						});
						Looper.loop();
					}
				}).start();
			}
			break;

		case R.id.tv_share_weibo:
			// Weibo gets a text caption built from city, weather, temperature, air quality and
			// wind direction, together with the image.
			new ShareAction(getActivity())
			.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SINA)
			.setCallback(shareListener)
			.withText(
					"#晴雨播报#" + city + ",今天:" + weather + "," + temperature
							+ "°,空气" + airQuality + "," + windDirection)
							.withMedia(image).share();
			break;

		case R.id.tv_share_moments:
			new ShareAction(getActivity())
			.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
			.setCallback(shareListener).withMedia(image).share();
			break;

		case R.id.tv_share_wechat:
			new ShareAction(getActivity())
			.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN).setCallback(shareListener)
			.withMedia(image).share();
			break;

		case R.id.tv_share_qq:
			new ShareAction(getActivity())
			.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ).setCallback(shareListener)
			.withMedia(image).share();
			break;

		case R.id.tv_share_qzone:
			// QZone gets a tag text, a title built from the weather fields and wind unit, a target
			// link and the image.
			new ShareAction(getActivity())
			.setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QZONE)
			.setCallback(shareListener)
			.withText("#晴雨播报#")
			.withTitle(
					city + ",今天:空气" + airQuality + "," + weather + ","
							+ temperature + "°," + windDirection + windUnit)
							.withTargetUrl("http://m.weather.example").withMedia(image)
							.share();
			break;

		default:
			break;
		}

	}
	
	/**
	 * A double tap on the preview switches cameras, the same action as the toggle button.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
		public boolean onDoubleTap(MotionEvent e) {
			cameraPreview.turnCamera();
			return true;
		};
	});
	

}
