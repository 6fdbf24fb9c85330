/*
 * Lets the user report the weather they actually see by tapping one of six icons, then posts it
 * with the app's own reading, the city and device details. Each icon tap stores one weather word
 * and moves the highlight. Publish closes the screen when nothing is picked or there is no
 * network; otherwise it shows a loading dialog and sends the request asynchronously. On success
 * the time is saved and the screen closes after a short delay. On failure a toast is shown and the
 * screen stays open for a retry.
 */
package com.cyralin.weatherexpress.business.weatherdetail.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.util.Utils;
import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.common.data.http.api.RetrofitClient;
import com.cyralin.weatherexpress.common.data.http.api.WeatherApi;
import com.cyralin.weatherexpress.utils.AppPreferences;
import com.cyralin.weatherexpress.utils.ToastUtils;
import com.cyralin.weatherexpress.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 天气反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rootView;
    private ImageView sunnyIcon, overcastIcon, rainyIcon, snowIcon, hazeIcon, cloudyIcon;
    private TextView publishButton;

    /**
     * Created on each publish and cancelled by the response callbacks or by finish, whichever
     * comes first.
     */
    private Dialog loadingDialog;
    private boolean isSubmitting = false;

    /**
     * An empty selectedWeather means no icon was picked. The other two Intent extras are sent
     * unchanged in the request.
     */
    private String weatherApp = "", cityName = "", selectedWeather = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_feedback);

        if (null != getIntent()) {
            weatherApp = getIntent().getStringExtra("weather_app");
            cityName = getIntent().getStringExtra("city");
        }

        bindViews();
        setListeners();
    }

    private void bindViews() {
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        sunnyIcon = (ImageView) findViewById(R.id.iv_sunny);
        overcastIcon = (ImageView) findViewById(R.id.iv_overcasts);
        rainyIcon = (ImageView) findViewById(R.id.iv_rainy);
        snowIcon = (ImageView) findViewById(R.id.iv_snow);
        hazeIcon = (ImageView) findViewById(R.id.iv_mai);
        cloudyIcon = (ImageView) findViewById(R.id.iv_cloudy);
        publishButton = (TextView) findViewById(R.id.tv_publish);
    }

    private void setListeners() {
        // A tap on the root view closes the screen; taps on the icons and the publish button go to
        // their own cases.
        rootView.setOnClickListener(this);
        sunnyIcon.setOnClickListener(this);
        overcastIcon.setOnClickListener(this);
        rainyIcon.setOnClickListener(this);
        snowIcon.setOnClickListener(this);
        hazeIcon.setOnClickListener(this);
        cloudyIcon.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                finish();
                break;
            case R.id.iv_sunny:
                // Each icon stores its word, clears every highlight, then marks itself, so only
                // the last tapped icon stays marked.
                selectedWeather = "晴";
                clearSelection();
                sunnyIcon.setBackgroundResource(R.drawable.bg_feedback_selected);
                break;
            case R.id.iv_overcasts:
                selectedWeather = "阴";
                clearSelection();
                overcastIcon.setBackgroundResource(R.drawable.bg_feedback_selected);
                break;
            case R.id.iv_rainy:
                selectedWeather = "雨";
                clearSelection();
                rainyIcon.setBackgroundResource(R.drawable.bg_feedback_selected);
                break;
            case R.id.iv_snow:
                selectedWeather = "雪";
                clearSelection();
                snowIcon.setBackgroundResource(R.drawable.bg_feedback_selected);
                break;
            case R.id.iv_mai:
                selectedWeather = "霾";
                clearSelection();
                hazeIcon.setBackgroundResource(R.drawable.bg_feedback_selected);
                break;
            case R.id.iv_cloudy:
                selectedWeather = "多云";
                clearSelection();
                cloudyIcon.setBackgroundResource(R.drawable.bg_feedback_selected);
                break;
            case R.id.tv_publish:
                // With no choice made, publish just closes and sends nothing.
                if ("".equals(selectedWeather)) {
                    finish();
                    break;
                }
                // An offline tap logs the failure event, shows a toast and closes without creating
                // the dialog.
                if (!Utils.isNetworkAvailable(this)) {
                    MobclickAgent.onEvent(this, "A41");
                    com.cyralin.weatherexpress.utils.Utils.reportEvent("A41");
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The dialog is shown before the request is queued so the wait is visible until a
                // callback cancels it.
                loadingDialog = new LoadingDialog(FeedbackActivity.this, R.style.MyDialogStyle);
                loadingDialog.show();
                submitFeedback();
                break;
        }
    }

    /**
     * Builds form fields from the selection, the Intent extras and the device id, model and
     * version name, then queues a Retrofit call; callbacks run later, and finish may already have
     * been called.
     */
    private void submitFeedback() {
        String app = "";

        app += Utils.getDeviceId(this);
        String model = Utils.getModel();
        String version = Utils.getVersionName();

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_name", "天气快报");
        params.put("feedback_type", "2");
        params.put("weather_real", selectedWeather);
        params.put("weather_app", weatherApp);
        params.put("city", cityName);
        params.put("app_type", "2");
        params.put("app", app);
        params.put("model", model);
        params.put("version", version);

        WeatherApi weatherApi = RetrofitClient.createService(WeatherApi.class);
        weatherApi.postFeedback(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful covers HTTP status 200 to 299; other statuses get the same toast as
                // a network failure but keep the screen open.
                if (response.isSuccessful()) {
                    MobclickAgent.onEvent(FeedbackActivity.this, "A40");
                    com.cyralin.weatherexpress.utils.Utils.reportEvent("A40");
                    ToastUtils.showToast(FeedbackActivity.this, "您的反馈已提交到后台，感谢您的反馈");
                    // 将提交反馈的时间记录
                    // The time is recorded only after a successful submission.
                    AppPreferences.putLong(FeedbackActivity.this, "feedbacktime", System.currentTimeMillis());
                    // Closing 500 ms later lets the success toast appear before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);

                } else {
                    MobclickAgent.onEvent(FeedbackActivity.this, "A41");
                    com.cyralin.weatherexpress.utils.Utils.reportEvent("A41");
                    ToastUtils.showToast(FeedbackActivity.this, "提交失败，请稍后重试");
                }
                // The dialog is cancelled in both branches, so it never outlives the response.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MobclickAgent.onEvent(FeedbackActivity.this, "A41");
                com.cyralin.weatherexpress.utils.Utils.reportEvent("A41");
                ToastUtils.showToast(FeedbackActivity.this, "提交失败，请稍后重试");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Resource id 0 removes the background, which clears the selection mark from every icon.
     */
    private void clearSelection() {
        sunnyIcon.setBackgroundResource(0);
        overcastIcon.setBackgroundResource(0);
        rainyIcon.setBackgroundResource(0);
        snowIcon.setBackgroundResource(0);
        hazeIcon.setBackgroundResource(0);
        cloudyIcon.setBackgroundResource(0);
    }

    @Override
    public void finish() {
        // Cancelling here keeps a showing dialog from staying attached to a finished window,
        // whether finish comes from a tap, the offline path or the delayed success close.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        super.finish();
    }
}
