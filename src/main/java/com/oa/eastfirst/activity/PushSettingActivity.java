/*
 * Shows a master push switch and two time-slot switches, and stores them in the preferences
 * "need_push", "first_push" and "second_push". onCreate binds the views, then loadPushState sets
 * the icons from the stored flags. onClick toggles one flag, keeps the other two consistent with
 * it, and tells JPush to resume or stop and which hours to deliver in through setPushTime. Slot
 * one covers hours 6 to 12 and slot two 12 to 21, and with both on the window is 6 to 21.
 */
package com.oa.eastfirst.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.cyralin.weatherexpress.R;

import java.util.HashSet;
import java.util.Set;

/**
 *推送设置界面
 */
public class PushSettingActivity extends BaseXINActivity implements
		View.OnClickListener {

	RelativeLayout mNotifyLayout, mFirstLayout, mSecLayout;
	ImageView mNotifyIcon, mFirstIcon, mSecIcon;
	Drawable mOnDrawable, mOffDrawable;
	/**
	 * The initial values match the defaults passed to PrefsUtils.getBoolean, so a fresh install
	 * starts with everything on.
	 */
	boolean mNeedPush = true, mFirstPush = true, mSecondPush = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_detail_layout);
		DensityUtil.setStatusBarColor(this, R.color.title_bar_color);
		initViews();
		loadPushState();
	}

	private void loadPushState() {
		mOnDrawable = getResources().getDrawable(R.drawable.ic_notify_on);
		mOffDrawable = getResources().getDrawable(R.drawable.ic_night_mode_off);

		mNeedPush = PrefsUtils.getBoolean(this, "need_push", true);
		// When the master flag is off, all three icons show off whatever the slot flags say; a
		// slot icon is switched on only when both its own flag and the master flag are true.
		if (mNeedPush) {
			mNotifyIcon.setImageDrawable(mOnDrawable);
		} else {
			mNotifyIcon.setImageDrawable(mOffDrawable);
			mFirstIcon.setImageDrawable(mOffDrawable);
			mSecIcon.setImageDrawable(mOffDrawable);
		}

		mFirstPush = PrefsUtils.getBoolean(this, "first_push", true);
		mSecondPush = PrefsUtils.getBoolean(this, "second_push", true);

		if (mFirstPush && mNeedPush) {
			mFirstIcon.setImageDrawable(mOnDrawable);
		}
		if (mSecondPush && mNeedPush) {
			mSecIcon.setImageDrawable(mOnDrawable);
		}
	}

	private void initViews() {

		mNotifyLayout = (RelativeLayout) findViewById(R.id.rl_notify);
		mNotifyLayout.setOnClickListener(this);
		mFirstLayout = (RelativeLayout) findViewById(R.id.rl_notify_first);
		mSecLayout = (RelativeLayout) findViewById(R.id.rl_notify_sec);

		mFirstLayout.setOnClickListener(this);
		mSecLayout.setOnClickListener(this);

		mNotifyIcon = (ImageView) findViewById(R.id.iv_tuisong);
		mFirstIcon = (ImageView) findViewById(R.id.iv_first);
		mSecIcon = (ImageView) findViewById(R.id.iv_sec);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_notify :
				// The master switch forces both slots to its own value. Turning it on resumes push
				// with the full 6 to 21 window, and turning it off stops push without changing the
				// window.
				mNeedPush = !mNeedPush;
				PrefsUtils.putBoolean(this, "need_push", mNeedPush);
				// 时段推送的选项跟随总开关一起开或关
				PrefsUtils.putBoolean(this, "first_push", mNeedPush);
				PrefsUtils.putBoolean(this, "second_push", mNeedPush);
				mSecondPush = mFirstPush = mNeedPush;
				if (mNeedPush) {
					JPushInterface.resumePush(getApplicationContext());
					setPushTime(6, 21);
					mNotifyIcon.setImageDrawable(mOnDrawable);
					mFirstIcon.setImageDrawable(mOnDrawable);
					mSecIcon.setImageDrawable(mOnDrawable);
				} else {
					JPushInterface.stopPush(getApplicationContext());
					mNotifyIcon.setImageDrawable(mOffDrawable);
					mFirstIcon.setImageDrawable(mOffDrawable);
					mSecIcon.setImageDrawable(mOffDrawable);
				}
				break;
			case R.id.rl_notify_first :
				// Turning slot one on reopens the master switch. The window becomes 6 to 21 if
				// slot two is on, otherwise 6 to 12.
				mFirstPush = !mFirstPush;
				PrefsUtils.putBoolean(this, "first_push", mFirstPush);
				if (mFirstPush) {
					mFirstIcon.setImageDrawable(mOnDrawable);
					// Turning a slot on always turns the master flag on, stores it and resumes
					// push.
					mNeedPush = true;
					PrefsUtils.putBoolean(this, "need_push", true);
					if (mNeedPush) {
						mNotifyIcon.setImageDrawable(mOnDrawable);
						JPushInterface.resumePush(getApplicationContext());
					}
					if (mSecondPush) {
						setPushTime(6, 21);
					} else {
						setPushTime(6, 12);
					}
				} else {
					mFirstIcon.setImageDrawable(mOffDrawable);
					// When slot one is turned off with slot two still on, the window narrows to 12
					// to 21. When slot two is also off, push stops and the master flag is stored
					// as false.
					if (mSecondPush) {
						setPushTime(12, 21);
					} else {
						JPushInterface.stopPush(getApplicationContext());
						mNotifyIcon.setImageDrawable(mOffDrawable);
						PrefsUtils.putBoolean(this, "need_push", false);
						mNeedPush = false;
					}
				}
				break;
			case R.id.rl_notify_sec :
				// This mirrors slot one: turning it on gives 6 to 21 or 12 to 21 depending on slot
				// one. Turning it off gives 6 to 12, or stops push entirely when slot one is also
				// off.
				mSecondPush = !mSecondPush;
				PrefsUtils
						.putBoolean(this, "second_push", mSecondPush);
				if (mSecondPush) {
					mNeedPush = true;
					PrefsUtils.putBoolean(this, "need_push", true);
					mSecIcon.setImageDrawable(mOnDrawable);
					if (mNeedPush) {
						mNotifyIcon.setImageDrawable(mOnDrawable);
						JPushInterface.resumePush(getApplicationContext());
					}
					if (mFirstPush) {
						setPushTime(6, 21);
					} else {
						setPushTime(12, 21);
					}
				} else {
					mSecIcon.setImageDrawable(mOffDrawable);
					if (mFirstPush) {
						setPushTime(6, 12);
					} else {
						JPushInterface.stopPush(getApplicationContext());
						mNotifyIcon.setImageDrawable(mOffDrawable);
						PrefsUtils.putBoolean(this, "need_push", false);
						mNeedPush = false;
					}
				}
				break;
		}

	}

	/**
	 * Passes all seven day values 0 to 6, so the hour window applies on every day of the week.
	 */
	public void setPushTime(int startTime, int endTime) {
		Set<Integer> days = new HashSet<Integer>();
		days.add(0);
		days.add(1);
		days.add(2);
		days.add(3);
		days.add(4);
		days.add(5);
		days.add(6);
		JPushInterface.setPushTime(getApplicationContext(), days, startTime,
				endTime);
	}
}
