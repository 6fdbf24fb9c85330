/*
 * Sends statistics events through StatsReporter: install or upgrade of the host app, activity,
 * incoming push messages and wake switches. Internal message fields are mapped to the string codes
 * that the report expects. A message with no report category is not sent. The static wake fields
 * mark the first message that arrives after a GT wake so that its report carries the wake flag.
 * All HTTP callbacks are empty, so the results of the reports are ignored.
 */
package com.my.sdk.stpush.business.report2;

import android.content.Context;

import com.my.sdk.core.http.callback.api.HttpCallback;
import com.my.sdk.core.http.simple.SimpleResult;
import com.my.sdk.core_framework.util.lang.NumberUtils;
import com.my.sdk.core_framework.util.lang.StringUtils;
import com.my.sdk.core_framework.util.DeviceUtils;
import com.my.sdk.core_framework.util.CheckUtils;
import com.my.sdk.stpush.business.report.StatsReporter;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.common.inner.Constants;
import com.my.sdk.stpush.common.inner.channel.ChannelManager;

/**
 * @ClassName PushReporter
 */
public class PushReporter {

    public static void reportAppVersion(Context context) {
        if (CheckUtils.isEmpty(context)) {
            return;
        }
        // Compares the app's version code with the one stored in settings. A first run reports
        // "0", and a higher version reports "1". Example: stored 12 and current 13 saves 13 and
        // reports "1". An equal or lower version sends nothing.
        int currentVersion = DeviceUtils.getVersionCode(context);
        String localSaved = AppSettings.getAppSetting(context, "com_my_sdk_stpush_sdk_app_version_code");

        String type = "";
        if (StringUtils.isEmpty(localSaved)) {
            AppSettings.saveAppSetting(context, "com_my_sdk_stpush_sdk_app_version_code", "" + currentVersion);
            type = "0";
        } else {
            int localVersion = NumberUtils.toInt(localSaved);
            if (currentVersion > localVersion) {
                //覆盖安装的行为上报，并且本地记录最新的版本信息
                AppSettings.saveAppSetting(context, "com_my_sdk_stpush_sdk_app_version_code", currentVersion + "");
                type = "1";
            }
        }

        if (StringUtils.isEmpty(type)) {
            return;
        }
        //覆盖安装上报
        StatsReporter.getInstance().reportCoverInstall(context.hashCode(), type, new HttpCallback<String, String>() {
            @Override
            public void onResult(String s, String s2, SimpleResult<String, Exception> cbk) {

            }
        });
    }


    public static void reportObjectHash(Object object) {
        if (CheckUtils.isEmpty(object)) {
            return;
        }
        // The object's hashCode is the only value sent with the active event.
        StatsReporter.getInstance().reportActive(object.hashCode(), new HttpCallback<String, String>() {
            @Override
            public void onResult(String s, String s2, SimpleResult<String, Exception> cbk) {

            }
        });
    }

    public static void reportMessage(String applicationType, Msg msg) {
        // Messages without a non-blank id are not reported.
        if (CheckUtils.isEmpty(msg)) return;
        if (CheckUtils.trimToEmptyNull(msg.getMsgId())) return;
        String msgType = convertMsgType(msg);
        String msgTime = msg.getMsgTime();
        String pushMode = convertPushMode(msg);
        String pushChannel = ChannelManager.getInstance().getChannel();
        String pushCode = convertMsgCode(msg);
        String pushLevel = msg.getPushLevel();

        // Runs before the push type check below, so the wake state can change even when this
        // message is then dropped for an unknown application type.
        String isWakeViaGT = resolveWakeFlag(msg, applicationType);

        String pushType = convertPushSource(applicationType);
        // Only application types "1", "2" and "3" are reported.
        if (CheckUtils.trimToEmptyNull(pushType)) return;

        StatsReporter.getInstance().reportPush(pushType, msgType, msgTime, pushChannel, pushMode,
                msg.getMsgId(), pushCode, pushLevel, isWakeViaGT, new HttpCallback<String, Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean, String s, SimpleResult<String, Exception> cbk) {

                    }
                });
    }

    /**
     * Process-wide wake tracking state, shared by every call to resolveWakeFlag without locking.
     */
    private static boolean wakeTagSet = false;
    private static String wakeMsgId = null;
    private static boolean wakeDone = false;
    private static boolean wakeReported = false;

    /**
     * Returns "1" only while Constants.isWakeByGT is set. The first message that arrives with
     * application type "1" is recorded as the wake message and flagged. A later message with the
     * same id is flagged once more, which sets wakeReported. After that, the third branch still
     * flags the same id while wakeDone is false. Messages with any other id get "0".
     */
    private static String resolveWakeFlag(Msg msg, String applicationType) {
        if (!Constants.isWakeByGT) {
            return "0";
        }
        if (CheckUtils.trimToEmptyNull(wakeMsgId) && !wakeTagSet && StringUtils.equals(applicationType, "1")) {
            wakeMsgId = msg.getMsgId();
            wakeTagSet = true;
            return "1";
        }

        if (!CheckUtils.trimToEmptyNull(wakeMsgId) && wakeTagSet
                && !wakeReported && StringUtils.equals(msg.getMsgId(), wakeMsgId)) {
            wakeReported = true;
            return "1";
        }

        if (!CheckUtils.trimToEmptyNull(wakeMsgId) && wakeTagSet
                && !wakeDone && StringUtils.equals(msg.getMsgId(), wakeMsgId)) {
            wakeReported = true;
            return "1";
        }

        return "0";
    }

    public static void reportSwitch(String applicationType) {
        if (CheckUtils.trimToEmptyNull(applicationType)) {
            return;
        }
        // The wake report's boolean is true only for application type "1". Any other non-blank
        // type sends false.
        StatsReporter.getInstance().reportWake(StringUtils.equals("1", applicationType),
                new HttpCallback<String, Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean, String s, SimpleResult<String, Exception> cbk) {

                    }
                });
    }

    /**
     * Maps application type "1", "2" or "3" to "0", "1" or "2". Anything else gives null, and
     * reportMessage then skips the report.
     */
    private static String convertPushSource(String applicationType) {
        if (CheckUtils.trimToEmptyNull(applicationType)) return null;
        switch (applicationType) {
            case "1":
                return "0";
            case "2":
                return "1";
            case "3":
                return "2";
            default:
                return null;
        }
    }

    /**
     * Messages at api level 2 have no push mode. Otherwise wake type 1 or 2 is passed through as a
     * string, and any other value gives null.
     */
    private static String convertPushMode(Msg msg) {
        if (CheckUtils.isEmpty(msg)) {
            return null;
        }
        if (2 == msg.getApiLevel()) {
            return null;
        }
        if (1 == msg.getWakeType()) {
            return "1";
        }
        if (2 == msg.getWakeType()) {
            return "2";
        }

        return null;
    }

    /**
     * Api level 2 always gives "7". Otherwise message types 1 to 7 map to "0" to "6", one lower,
     * and any other type gives null.
     */
    private static String convertMsgType(Msg msg) {
        if (CheckUtils.isEmpty(msg)) {
            return null;
        }
        if (2 == msg.getApiLevel()) {
            return "7";
        }
        switch (msg.getMsgType()) {
            case 1:
                return "0";
            case 2:
                return "1";
            case 3:
                return "2";
            case 4:
                return "3";
            case 5:
                return "4";
            case 6:
                return "5";
            case 7:
                return "6";
            default:
                return null;
        }
    }

    /**
     * Message codes are not shifted in order: 100 maps to "2", 101 to "1", 102 to "4" and 103 to
     * "3". An unlisted code gives null.
     */
    private static String convertMsgCode(Msg msg) {
        if (CheckUtils.isEmpty(msg)) {
            return null;
        }
        switch (msg.getMsgCode()) {
            case 1:
                return "0";
            case 100:
                return "2";
            case 101:
                return "1";
            case 102:
                return "4";
            case 103:
                return "3";
            case 104:
                return "5";
            default:
                return null;
        }
    }
}
