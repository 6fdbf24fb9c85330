/*
 * Shows the signed-in user's name and avatar, with links to feedback, city management and
 * settings, and keeps them current by observing LoginManager. initViews registers the observer and
 * binds the views. refreshUserInfo fills the name and photo from LoginManager, and update
 * re-renders on status notifications. The root view is reused across view recreation until
 * onDestroy unregisters the observer and drops it. Each navigation starts an activity from the
 * host and applies the same slide transition.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.oa.eastfirst.CityManageActivity;
import com.cyralin.weatherexpress.business.weatherdetail.view.activity.FeedbackActivity;
import com.cyralin.weatherexpress.activity.MainActivity;
import app.weather.ui.main.activity.SettingsActivity;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.activity.NewLoginActivity;
import com.oa.eastfirst.activity.PersonDetailActivity;
import com.oa.eastfirst.entity.UserInfo;
import com.oa.eastfirst.presenter.UserPresenter;
import com.oa.eastfirst.util.BitmapHelper;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.StatusBarHelper;
import com.cyralin.weatherexpress.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;

public class MeFragment extends Fragment implements View.OnClickListener, Observer {

	View rootView;
	RelativeLayout titleLayout;
	RelativeLayout cityManageLayout;
	RelativeLayout settingLayout;
	RelativeLayout feedbackLayout;

	ImageView userImage;
	TextView userName;
	AQuery query;
	private UserPresenter presenter;
	private StatusBarHelper statusBarHelper;
	BitmapUtils bitmapUtils;
	/**
	 * Folder whose headicon.png update deletes on status 1.
	 */
	private String headDir = "/sdcard/com.cyralin.weatherexpress/head";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// initViews must come before refreshUserInfo, because it sets query, userName, userImage
		// and bitmapUtils, which that method uses.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.me_layout, null);
			initViews();
			refreshUserInfo();
		} else {
			// A reused view is detached from its old container, since a View can have only one
			// parent.
			ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
			if(rootViewParent!=null){
				rootViewParent.removeView(rootView);
			}
		}

		return rootView;
	}

	private void initViews() {

		query = new AQuery(rootView);
		// Registered once per inflated root view. onDestroy removes it, so each registration is
		// paired with one deletion.
		LoginManager.getInstance(getActivity()).addObserver(this);

		titleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_title);
		cityManageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_city_manage);
		settingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_setting);
		feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_feedback);

		userImage = (ImageView) rootView.findViewById(R.id.iv_user_img); 
		userImage.setOnClickListener(this);

		feedbackLayout.setOnClickListener(this);
		cityManageLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);

		userName = (TextView)rootView.findViewById(R.id.tv_user_name);

		// From KitKat on, the title bar gets a fixed 50dp height and a top margin equal to the
		// status bar height, so it sits below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (statusBarHelper == null)
				statusBarHelper = new StatusBarHelper(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(50.0));
			lp.setMargins(0, statusBarHelper.getStatusBarHeight(), 0, 0);
			titleLayout.setLayoutParams(lp);
		}

		// BitmapUtils instance that loadUserPhoto uses, created with this directory path.
		bitmapUtils = new BitmapUtils(getActivity(), "/sdcard/com.cyralin.weatherexpress/bigHeadDir");
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainActivity)getActivity()).showTab();

		// Paired with the call in onPause under the same tag.
		com.umeng.a.g.a("MeFragment");
	}	

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b("MeFragment");
	}

	@Override
	public void onDestroy() {
		// Unregistering and clearing rootView makes the next onCreateView inflate the view and
		// register the observer again.
		LoginManager.getInstance(getActivity()).deleteObserver(this);
		rootView = null;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// After the base detach, clears Fragment's private mChildFragmentManager field by
		// reflection. If the field is missing or inaccessible, the error is rethrown as
		// RuntimeException.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rl_feedback:    
			getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.iv_user_img:
			Intent intent = new Intent();
			// When logged in, opens the detail screen with the current login type as an extra.
			// Otherwise opens the login screen.
			if(LoginManager.getInstance(getActivity()).isLogin()){  
				intent.setClass(getActivity(), PersonDetailActivity.class);
				intent.putExtra("login_type", LoginManager.getInstance(getActivity()).getUserInfo().getCurrentLoginType());
			}else{
				intent.setClass(getActivity(),NewLoginActivity.class); 

			}
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.rl_city_manage:
			getActivity().startActivity(new Intent(getActivity(), CityManageActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.rl_setting:
			// Started on the activity with request code 10, so the result reaches the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 10);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be a non-null Integer, or the cast and unboxing throw. Status 1 deletes the
		// stored head icon and then refreshes, 2 shows the logged-out state, 5 refreshes, and any
		// other value is ignored.
		int status = (Integer) data;
		if (status == 1) {
			File file = new File(headDir + "/headicon.png");
			if (file.exists())
				file.delete();
			refreshUserInfo();
		} else if (status == 2) {
			showLoggedOut();
		} else if (status == 5)
			refreshUserInfo();

	}

	private void bindUserInfo(){
		UserInfo info = LoginManager.getInstance(getActivity()).getUserInfo();
		if(TextUtils.isEmpty(info.getNick()))
			userName.setText(info.getAccount());
		else
			userName.setText(info.getAccount());
		// The avatar comes from AQuery's cached image for the photo URL, passed through
		// BitmapHelper.transformBitmap.
		query.id(R.id.iv_user_img).image(BitmapHelper.transformBitmap(query.getCachedImage(info.getPhoto())));
	}

	/**
	 * When logged in, shows the nickname if it is non-empty, else the account, then loads the
	 * photo. A null UserInfo returns early and leaves the earlier text and image in place. When
	 * logged out, shows the sign-in label and the logged-out icon.
	 */
	private void refreshUserInfo() {
		LoginManager loginManager = LoginManager.getInstance(getActivity());
		if (loginManager.isLogin()) {
			UserInfo userInfo = loginManager.getUserInfo();
			if (userInfo == null)
				return;
			userName.setText(userInfo.getAccount());
			if (!TextUtils.isEmpty(userInfo.getNick()))
				userName.setText(userInfo.getNick());
			else
				userName.setText(userInfo.getAccount());
			loadUserPhoto(userInfo.getPhoto());
		} else {
			userName.setText("登录/注册");

			userImage.setImageResource(R.drawable.user_unlogin_icon);
		}
	}

	private void showLoggedOut() {
		userName.setText("登录/注册"); 
		userImage.setImageResource(R.drawable.user_unlogin_icon);
	}    

	private void loadUserPhoto(String photoUrl) {
		// A null or empty URL shows the placeholder. Otherwise BitmapUtils loads the URL into
		// userImage, shows the same placeholder while loading, and uses an AvatarLoadListener
		// built with this fragment as callback.
		if (photoUrl == null || photoUrl.equals("")) {
			userImage.setImageResource(R.drawable.unlogin_pic);
		} else {
			BitmapDisplayConfig disPlayConfig = new BitmapDisplayConfig();
			disPlayConfig.setLoadingDrawable(getActivity().getResources().getDrawable(R.drawable.unlogin_pic));
			bitmapUtils.display(userImage, photoUrl, disPlayConfig,new AvatarLoadListener(this));
		}
	}   
}
