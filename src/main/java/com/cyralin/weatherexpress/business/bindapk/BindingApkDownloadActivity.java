/*
 * Shows a page for downloading and installing a bound APK. On creation it reads the URL, name,
 * icon, counts, size and description from BindApkHelper and fills the views with them. The
 * download button toggles between starting and cancelling a download through the ApkDownloader
 * from getInstance, whose listener updates the progress bar and status text. Once a file has
 * arrived, the same button launches the installer instead. The page closes when the installer
 * reports OK or cancelled, or when the cancel button is pressed.
 */
package com.cyralin.weatherexpress.business.bindapk;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.oa.eastfirst.BaseStatusBarActivity;
import com.cyralin.common.utils.Utils;
import com.cyralin.weatherexpress.R;

import java.io.File;

/**
 * 绑定Apk的下载页面。
 */

public class BindingApkDownloadActivity extends BaseStatusBarActivity {


    /**
     * Passed when the installer is launched; onActivityResult closes the page only for results
     * carrying this code.
     */
    private static final int INSTALL_REQUEST_CODE = 1001;

    private String downloadUrl;
    private String sizeText;
    private String countText;
    private String appName;
    private int iconResId;

    private ApkDownloader downloader;

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView nameView;
    private TextView countView;
    private TextView statusView;
    private TextView descView;

    private FrameLayout downloadButton;
    private Button cancelButton;

    private String description;

    private Drawable icon;
    /**
     * Stays null until onSuccess stores the downloaded file; once set, the download button
     * installs instead of downloading again.
     */
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_apk_download);

        // loadSettings must run first: initViews reads iconResId, appName, countText, sizeText and
        // description, and the click handler needs downloader.
        loadSettings();
        initViews();

    }

    private void loadSettings() {
        // Both helper flags are switched off as soon as this page opens.
        BindApkHelper.setPromptEnabled(mContext,false);
        BindApkHelper.setBadgeEnabled(mContext,false);
        downloadUrl = BindApkHelper.getDownloadUrl(mContext);
        description = BindApkHelper.getDescription(mContext);
        sizeText = BindApkHelper.getSizeText(mContext);
        countText = BindApkHelper.getCountText(mContext);
        appName = BindApkHelper.getAppName(mContext);
        icon = BindApkHelper.getIconDrawable(mContext);
        iconResId = BindApkHelper.getIconResId(mContext);

        downloader = ApkDownloader.getInstance(mContext);
        // The listener is detached again in onDestroy.
        downloader.setDownloadListener(downloadListener);
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        iconView = (ImageView) findViewById(R.id.iv_activityBindingApkDownload_icon);
        iconView.setImageResource(iconResId);

        nameView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_name);
        nameView.setText(appName);
        // The format string receives the count first and the size second.
        String countStr = String.format(getString(R.string.bindingApkDownloadCount_format), countText, sizeText);
        countView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_downloadCount);
        countView.setText(countStr);
        descView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_des);
        descView.setText(description);

        downloadButton = (FrameLayout) findViewById(R.id.fl_activityBindingApkDownload_download);
        downloadButton.setOnClickListener(clickListener);
        cancelButton = (Button) findViewById(R.id.btn_activityBindingApkDownload_cancel);
        cancelButton.setOnClickListener(clickListener);
        statusView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_download);
        statusView.setText(getString(R.string.download));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_activityBindingApkDownload_download:
                    // A finished download takes precedence, so the button only reinstalls; while
                    // no file exists it cancels a running download or starts a new one.
                    if (apkFile != null) {
                        Utils.installApk(BindingApkDownloadActivity.this, apkFile.getAbsolutePath(),INSTALL_REQUEST_CODE);
                    } else {
                        if (downloader.isDownloading()) {
                            cancelDownload();
                        } else {
                            startDownload();
                        }
                    }
                    break;
                case R.id.btn_activityBindingApkDownload_cancel:
                    if (downloader.isDownloading()) {
                        cancelDownload();
                        // Progress is zeroed only when a running download was cancelled; the page
                        // closes in either case.
                        progressBar.setProgress(0);
                    }
                    finish();
                    break;
            }
        }
    };

    private void startDownload() {
        // Status shows 0% until the first onLoading callback replaces it.
        statusView.setText("0%");
        downloader.download(downloadUrl);
    }

    private void cancelDownload() {
        statusView.setText(getString(R.string.download));
        downloader.cancel();
    }

    private ApkDownloader.DownloadListener downloadListener = new ApkDownloader.DownloadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(HttpException exception, String networkMsg) {
            // Resetting the label matches the idle state, and since apkFile is still null the next
            // tap starts a new download.
            statusView.setText(getString(R.string.download));
            Toast.makeText(mContext, mContext.getString(R.string.downloadFail), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(File file) {
            // Stored so any later tap on the download button goes straight to the installer.
            apkFile = file;
            statusView.setText(getString(R.string.install));
            progressBar.setProgress(100);
            if (apkFile != null) {
                Utils.installApk(BindingApkDownloadActivity.this, apkFile.getAbsolutePath(),INSTALL_REQUEST_CODE);
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // The percentage is computed in long arithmetic before the cast, so large byte counts
            // do not overflow: 3,145,728 of 10,485,760 bytes gives 314,572,800 / 10,485,760 = 30.
            int progress = (int) (current * 100 / total);
            progressBar.setProgress(progress);
            statusView.setText(progress + "%");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the downloader from calling back into this activity's views
        // after it is destroyed.
        downloader.setDownloadListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both OK and cancelled results from the installer close the page; any other result code
        // leaves it open.
        if(INSTALL_REQUEST_CODE == requestCode&&(resultCode == RESULT_OK || resultCode == RESULT_CANCELED)){
            finish();
        }
    }
}
