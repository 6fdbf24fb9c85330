/*
 * Shows a toast with DownloadConfig.downloadName when the system download manager broadcasts that
 * a download finished. Notification-click broadcasts are accepted but do nothing. Intents that are
 * empty or carry no action return early.
 */
package com.gx.dfttsdk.sdk.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gx.dfttsdk.framework.config.DownloadConfig;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.framework.utils.ToastUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 下载完成之后的广播监听
 */

public class DownLoadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(EmptyCheck.isEmpty(intent))return;
        String action = intent.getAction();
        if(StringUtils.isEmpty(action))return;
        switch (action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                // The toast text comes from the static DownloadConfig.downloadName as it stands
                // when the broadcast arrives, not from the download id.
                ToastUtils.show(context,"下载任务已经完成:" + DownloadConfig.downloadName);
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                break;
        }
    }
}
