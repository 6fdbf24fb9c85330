/*
 * Shows and edits the logged-in user's profile: nickname, sex, birth date, email, phone and the
 * bound WeChat, QQ and Weibo accounts. onCreate first decides from the "login_type" extra whether
 * the user signed in through a third-party platform, and that flag then drives which fields are
 * editable. initView opens a progress dialog, binds the views, builds the sex option grid and
 * calls getData, whose reply is parsed by onGetPersonDetail to fill the form and set mInfoLoaded.
 * validateInput refuses to pass until that flag is set. handleSubmitResponse stores the new
 * nickname locally for non-third-party users and closes the screen on success.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.adapter.FanpaiAdapter;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.entity.FanpaiBO;
import com.oa.eastfirst.entity.UserInfo;
import com.cyralin.weatherexpress.manager.AvatarPicker;
import com.oa.eastfirst.helper.ShareHelper;
import com.oa.eastfirst.task.TaskExecutor;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.ui.widget.ToastUtil;
import com.cyralin.weatherexpress.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息设置界面
 */
public class PersonDetailActivity extends BaseStatusBarActivity {
	/**
	 * Request code sent by goTobindPhone and matched in onActivityResult; after that switch, every
	 * result is also passed to the avatar picker and the share helper.
	 */
	protected static final int REQUEST_BIND_PHONE = 11;
	protected static final String TAG = PersonDetailActivity.class
			.getSimpleName();
	private TextView mSubmitBtn;
	private TextView mTitleView;
	private ImageView mLeftBackBtn;
	private AQuery mAQuery = new AQuery(this);
	private ShareHelper mShareHelper;
	public final static int RESULT_NEED_LOGOUT = 22;

	private TextView mPhoneBindBtn, mWeixinBindBtn, mQqBindBtn, mSinaBindBtn;
	/**
	 * True only when the extras named a platform that ShareHelper.getPlatform resolved to a
	 * non-null value; it locks nickname and sex editing and puts the phone field into bind mode.
	 */
	boolean mThirdPartyLogin;
	/**
	 * Profile parsed from the server's "info" object; it stays null until a successful query, and
	 * until then fillUserInfo does nothing.
	 */
	public UserInfo mPersonDetailBO;
	public com.umeng.socialize.bean.SHARE_MEDIA mSHARE_MEDIA;

	// 选择性别相关变量 start
	private GridView mGridView;
	private RelativeLayout mBirthLayout;
	private View mBottomAnchor;
	EditText mNickNameEdit;
	Bitmap mBitmap;
	FanpaiAdapter mAdapter;
	final int mDefaultIndex = 3;
	int mSelectedIndex;
	boolean mHasData = false;
	EditText mEmailEdit;
	TextView mBirthText;
	private EditText mPhoneEdit;
	String mSexValue = "";
	/**
	 * Holds four entries in a fixed order (男, 女, 模糊, 保密); an entry's index plus one is the numeric
	 * sex code that selectSex matches.
	 */
	List<FanpaiBO> mSexOptions = new ArrayList<FanpaiBO>();
	boolean mInfoLoaded = false;// 是否已经加载得到了用户信息
	ImageView mSelectFromGalleryBtn;
	/**
	 * Created only for non-third-party logins, so it is null otherwise; onActivityResult checks
	 * for that.
	 */
	private AvatarPicker mAvatarPicker;

	// 选择性别相关变量 end

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and above the status bar is made translucent and the layout extends behind it;
		// configContentBellowStatusBarView in initView then positions the content below it.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		setContentView(R.layout.activity_persondetail);

		Bundle params = getIntent().getExtras();
		// mSHARE_MEDIA stays null when there are no extras, no "login_type" key, or getPlatform
		// returns null for the name, and the screen then behaves as a normal account login.
		if (params != null && params.containsKey("login_type")) {
			mSHARE_MEDIA = ShareHelper.getPlatform(params.getString("login_type"));
		}
		if (mSHARE_MEDIA != null) {
			mThirdPartyLogin = true;
		}
		// Must run after mThirdPartyLogin is decided, because bindViews branches on it.
		initView(savedInstanceState);
	}

	public void initView(Bundle savedInstanceState) {
		showProgressDialog();
		View rootView = findViewById(R.id.root_view);
		setupRootView(rootView);
		configContentBellowStatusBarView(
				findViewById(R.id.content_bellow_statusbar_view), this);
		initTitleBar();
		// Order matters: bindViews assigns the views that setListeners attaches to, and
		// setListeners creates mAdapter before getData's reply can reach selectSex.
		bindViews();
		setListeners();
		getData();
	}

	/**
	 * Sends the logged-in uid as a request parameter; onGetPersonDetail parses the reply's status,
	 * msg and info fields.
	 */
	public void getData() {
		String selectUrl = "http://tqapi.weather.example/Edit/select";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", BaseApplication.getInstance().getLoginBO().getUid());
		mAQuery.ajax(selectUrl, params, JSONObject.class,
				new DetailQueryCallback(this));
	}

	/**
	 * Appends each non-empty key as "&key=value" directly after baseUrl, without encoding; for
	 * example, base "b" with {uid=7} gives "b&uid=7". A null value is written as the text null,
	 * and a null or empty map returns baseUrl unchanged.
	 */
	public String getURL(String baseUrl, Map<String, String> params) {
		if (params == null || params.size() == 0)
			return baseUrl;
		StringBuffer result = new StringBuffer();
		result.append(baseUrl);
		int index = 0;
		Set<String> keys = params.keySet();
		if (keys != null) {
			for (String key : keys) {
				if (key == null || key.equals(""))
					continue;
				result.append("&" + key + "=" + params.get(key));
				index++;
			}

		}
		return result.toString();
	}

	private void initTitleBar() {
		mTitleView = (TextView) findViewById(R.id.text_titlebar_title);
		mLeftBackBtn = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		mTitleView.setVisibility(View.VISIBLE);
	}

	private void bindViews() {
		mBottomAnchor = findViewById(R.id.bottom_anchor);
		mNickNameEdit = (EditText) findViewById(R.id.edit_nick_name);
		mGridView = (GridView) findViewById(R.id.gridview);
		mBirthText = (TextView) findViewById(R.id.birth_textview);
		mBirthLayout = (RelativeLayout) findViewById(R.id.edit_birth_layout);
		mEmailEdit = (EditText) findViewById(R.id.edit_mail);
		mPhoneEdit = (EditText) findViewById(R.id.edit_telephone);
		mSubmitBtn = (TextView) findViewById(R.id.btn_submit);
		mSelectFromGalleryBtn = (ImageView) findViewById(R.id.select_from_gallery);
		mPhoneBindBtn = (TextView) findViewById(R.id.phonebangding_btn);
		mWeixinBindBtn = (TextView) findViewById(R.id.weixinbangding_btn);
		mQqBindBtn = (TextView) findViewById(R.id.QQbangding_btn);
		mSinaBindBtn = (TextView) findViewById(R.id.sinabangding_btn);
		mShareHelper = new ShareHelper(this);
		// Third-party users cannot edit their nickname or sex, and their platform profile is
		// fetched. Account users see their login account in a locked phone field with the bind
		// button hidden, and get the avatar picker.
		if (mThirdPartyLogin) {
			mNickNameEdit.setEnabled(false);
			bindThirdPartyAccount();
			mGridView.setEnabled(false);
		} else {
			mPhoneEdit.setText(BaseApplication.getInstance().getLoginBO()
					.getAccount());
			mPhoneEdit.setEnabled(false);
			mPhoneBindBtn.setVisibility(View.GONE);
			mAvatarPicker = new AvatarPicker(true, mSelectFromGalleryBtn, this);
			mAvatarPicker.init();
			mAvatarPicker.setAnchorView(this.mBottomAnchor);
		}
	}

	final void bindThirdPartyAccount() {
		mShareHelper.getPlatformInfo(mSHARE_MEDIA, new ShareLoginCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_BIND_PHONE :
				// 得到注册结果后，回填结果
				if (resultCode == RESULT_OK) {
					// The bound account is read back from LoginManager rather than from the result
					// intent, and the field is filled in only when an account is present.
					UserInfo phoneBO = LoginManager.getInstance(this).getLoginInfo();
					if (phoneBO != null && phoneBO.getAccount() != null) {
						mPhoneEdit.setText(phoneBO.getAccount());
						mPhoneEdit.setEnabled(false);
						mPhoneBindBtn.setVisibility(View.GONE);
					}
				}

				break;
			default :

				break;
		}
		// This runs for every request code, so results the switch ignores still reach the picker
		// and the share helper.
		if (mAvatarPicker != null) {
			mAvatarPicker.onActivityResult(requestCode, resultCode, data);
		}
		// Exceptions from the share helper are caught and printed, so they do not escape
		// onActivityResult.
		try {
			mShareHelper.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Options must stay in this order because selectSex maps code n to index n-1, for example 1 to
	 * 男 and 4 to 保密. The method appends to the list, so calling it twice would duplicate the
	 * options.
	 */
	private void addSexOptions(List<FanpaiBO> sexOptions) {

		FanpaiBO boy = new FanpaiBO("男", R.drawable.male_selected,
				R.drawable.male_unselected);
		sexOptions.add(boy);
		FanpaiBO girl = new FanpaiBO("女", R.drawable.female_selected,
				R.drawable.female_unselected);
		sexOptions.add(girl);
		FanpaiBO notSure = new FanpaiBO("模糊", R.drawable.sexmohu_selected,
				R.drawable.sexmohu_unselected);
		sexOptions.add(notSure);
		FanpaiBO secret = new FanpaiBO("保密", R.drawable.sexsecret_selected,
				R.drawable.sexsecret_unselected);
		sexOptions.add(secret);

	}

	private void setListeners() {
		// 返回按钮
		mLeftBackBtn.setOnClickListener(new DetailBackClickListener(this));

		// 性别选择
		addSexOptions(mSexOptions);
		mAdapter = new FanpaiAdapter(this, mSexOptions);
		mGridView.setAdapter(mAdapter);
		mGridView.requestLayout();

		mGridView.setOnItemClickListener(new SexItemClickListener(this));

		mBirthLayout.setOnClickListener(new BirthClickListener(this));
		mSubmitBtn.setOnClickListener(new SubmitClickListener(this));

	}

	final void reservedHook() {

	}

	/**
	 * 校验用户输入的表单内容
	 */
	final boolean validateInput() {
		String sexValue = "";
		List<FanpaiBO> boList = mAdapter.getList();
		if (boList != null) {
			for (int index = 0; index < boList.size(); index++) {
				FanpaiBO bo = boList.get(index);
				if (bo.isSelected()) {
					sexValue = sexValue + bo.getName() + ",";
				}
			}
		}
		String nickName = mNickNameEdit.getText().toString();
		// 若没有刷新到数据，则提示不能修改，提交按钮内部再处理。
		if (!mInfoLoaded) {
			ToastUtil.showToast(PersonDetailActivity.this, "个人信息没有刷新！请稍候。", Toast.LENGTH_SHORT);
			getData();
		} else if (nickName.equals("")) {
			ToastUtil.showToast(PersonDetailActivity.this, "请输入昵称", Toast.LENGTH_SHORT);
		} else {
			return true;
		}

		return false;
	}

	final void refreshShareState() {
		// Hands a ShareRefreshCallback to the shared TaskExecutor.
		TaskExecutor.getInstance().execute(new ShareRefreshCallback(this));
	}

	/**
	 * 处理修改结果的响应
	 */
	void handleSubmitResponse(String response) {
		// An unparseable response leaves resultObj null, and only the dialog is dismissed.
		// Otherwise status must read "true"; Android's getString turns a JSON boolean true into
		// that text. A missing status throws and is caught, and the dialog is dismissed on every
		// path.
		JSONObject resultObj = null;
		try {
			resultObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (resultObj != null) {
			try {
				String status = resultObj.getString("status");
				String message = resultObj.optString("msg");
				if (status != null && status.equals("true")) {
					ToastUtil.showToast(this, "修改成功", Toast.LENGTH_SHORT);
					// On success, only account users have their edited nickname written into the
					// cached login object and saved before the screen finishes.
					if (!mThirdPartyLogin) {
						UserInfo userInfo = BaseApplication.getInstance()
								.getLoginBO();
						userInfo.setNick(mNickNameEdit.getText().toString());
						LoginManager.getInstance(this).saveUserInfo(userInfo,
								5);
					}
					finish();
				} else {
					ToastUtil.showToast(this, message, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dissmissProgressDialog();
		} else {
			dissmissProgressDialog();
		}
	}

	/**
	 * On success, only the WB, WX and QQ binding fields from the server are copied onto the cached
	 * login object, which is then saved. mInfoLoaded is set after that, so any exception (a
	 * missing "info" or a Gson failure) leaves validateInput's gate closed. The dialog is
	 * dismissed on every path.
	 */
	public void onGetPersonDetail(final JSONObject json) {
		if (json != null) {
			Gson gson = new Gson();
			try {
				String status = json.getString("status");
				String message = json.optString("msg");
				if (status != null && status.equals("true")) {
					JSONObject info = json.getJSONObject("info");
					UserInfo userInfo = BaseApplication.getInstance()
							.getLoginBO();

					mPersonDetailBO = gson.fromJson(
							info.toString(), UserInfo.class);

					userInfo.setWB(mPersonDetailBO.getWB());
					userInfo.setWX(mPersonDetailBO.getWX());
					userInfo.setQQ(mPersonDetailBO.getQQ());
					LoginManager.getInstance(this).saveUserInfo(userInfo,
							4);

					mInfoLoaded = true;

					fillUserInfo();
				} else {
					ToastUtil.showToast(this, message, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dissmissProgressDialog();
		} else {
			dissmissProgressDialog();
		}
	}

	/**
	 * 通过性别数值来设置选择
	 * 
	 * @param sexValue
	 */
	final void selectSex(String sexValue) {
		// A null or empty code leaves the current selection as it is.
		if (sexValue == null || sexValue.equals("")){
			return;
		}
		int sexRealValue;
		try {
			// parseInt runs before anything is cleared, so a non-numeric code also leaves the
			// selection unchanged.
			sexRealValue = Integer.parseInt(sexValue);

			for (int index = 0; index < mSexOptions.size(); index++) {
				FanpaiBO sexBO = mSexOptions.get(index);
				sexBO.setSelected(false);
			}
			mAdapter.notifyDataSetChanged();
			// Selects the index equal to code minus one, so "2" selects 女; a code outside 1 to 4
			// leaves nothing selected after the clear above.
			for (int index = 0; index < mSexOptions.size(); index++) {
				FanpaiBO sexBO = mSexOptions.get(index);
				if (sexRealValue == index + 1) {
					sexBO.setSelected(true);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置控件的值
	 */
	private void fillUserInfo() {
		if (mPersonDetailBO != null) {
			String nick = mPersonDetailBO.getNick();
			// An empty nickname falls back to the account. Third-party users keep their nickname
			// and sex untouched, while birth date and email are filled for everyone.
			if (!mThirdPartyLogin) {
				if (nick != null && !nick.equals("")) {
					mNickNameEdit.setText(nick);
				} else {
					mNickNameEdit.setText(mPersonDetailBO.getAccount());
				}
			}
			String sex = mPersonDetailBO.getSex();
			if (!mThirdPartyLogin) {
				selectSex(sex);
			}
			mBirthText.setText(mPersonDetailBO.getBirth());
			mEmailEdit.setText(mPersonDetailBO.getEmail());

			if (mThirdPartyLogin) {
				// For third-party users, a bound phone is shown locked; otherwise a 绑定 button is
				// shown that leads to goTobindPhone.
				if (isPhoneBinded(mPersonDetailBO)) {
					mPhoneEdit.setText(mPersonDetailBO.getAccount());
					mPhoneEdit.setEnabled(false);
					mPhoneBindBtn.setVisibility(View.GONE);
				} else {
					mPhoneBindBtn.setVisibility(View.VISIBLE);
					mPhoneBindBtn
							.setBackgroundResource(R.drawable.bg_comm_btn);
					mPhoneBindBtn.setText("绑定");
					mPhoneBindBtn
							.setOnClickListener(new BindPhoneClickListener(this));
				}
			}

			// The binding state of all three platforms is shown for both login types.
			mShareHelper.showBindState(mWeixinBindBtn, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
			mShareHelper.showBindState(mQqBindBtn, com.umeng.socialize.bean.SHARE_MEDIA.QQ);
			mShareHelper.showBindState(mSinaBindBtn, com.umeng.socialize.bean.SHARE_MEDIA.SINA);

		}
	}

	public void goTobindPhone() {
		// Opens registration in bind_phone mode; the outcome returns through onActivityResult
		// under REQUEST_BIND_PHONE.
		Intent intent = new Intent(this, NewRegistActivity.class);
		intent.putExtra("type", "bind_phone");
		startActivityForResult(intent, REQUEST_BIND_PHONE);
	}

	/**
	 * A null argument falls back to the cached login info. The method returns true when the whole
	 * account matches one or more digits followed by at least one more character, so "12345"
	 * passes while "7" and "abc" fail.
	 */
	public boolean isPhoneBinded(UserInfo userInfo) {
		String account = "";
		if (userInfo != null) {
			account = userInfo.getAccount();
		} else {
			userInfo = BaseApplication.getInstance().getLoginBO();
			if (userInfo != null) {
				account = userInfo.getAccount();
			}
		}
		return account != null && !account.equals("")
				&& account.matches("^\\d+.+");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-right exit animation after the default back handling.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
