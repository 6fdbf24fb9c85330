/*
 * Turns server JSON strings into SDK beans and flags. The "code" and "data" envelope members are
 * read by parseData, isSuccessCode and the parsers for client info, push control and push switch,
 * while parsePushConfig reads appkey and host at top level. Incoming push messages flow through
 * buildMessage, then buildMessageForType, then parseMessage, which maps short keys onto a Msg. The
 * parsers keep no state and catch JSONException, answering with null, an empty string, false or 0.
 * Two helpers turn string flags into booleans and differ only in how they treat a missing value.
 */
package com.my.sdk.stpush.common.util;

import android.util.Log;

import com.my.sdk.core_framework.utils.EmptyUtils;
import com.my.sdk.core_framework.utils.text.StrUtils;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.bean.MsgExtra;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.bean.PushControl;
import com.my.sdk.stpush.common.bean.PushSwitch;
import com.my.sdk.stpush.common.bean.Type;
import com.my.sdk.stpush.common.inner.PushTypeChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";

    /**
     * Returns "data" as a string, so an object or array comes back as its JSON text; blank input,
     * a missing key or invalid JSON give "".
     */
    public static String parseData(String response) {
        if (EmptyUtils.trimToEmptyNull(response)) return "";
        try {
            JSONObject json = new JSONObject(response);
            return json.optString(KEY_DATA);
        } catch (JSONException e) {
            return "";
        }
    }


    /**
     * Requires a "data" object; clientId and ts become "" when absent, so a non-null result does
     * not guarantee a client id.
     */
    public static Type parseClientInfo(String response) {
        if (EmptyUtils.trimToEmptyNull(response)) return null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject(KEY_DATA);
            if (EmptyUtils.isEmpty(data)) return null;
            String clientId = data.optString("clientId");
            String ts = data.optString("ts");
            Type info = new Type();
            info.setClientId(clientId);
            info.setTs(ts);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * host must be "ip:port", e.g. "h:8080" gives host "h" and port "8080"; a host without a
     * colon, an empty piece or an empty appkey gives null. Only the first two pieces of the split
     * are used.
     */
    public static PushConfig parsePushConfig(String response) {
        if (EmptyUtils.trimToEmptyNull(response)) return null;
        try {
            JSONObject obj = new JSONObject(response);
            String appKey = obj.optString("appkey");
            String host = obj.optString("host");
            if (EmptyUtils.trimToEmptyNull(appKey)) return null;
            String[] array = StrUtils.split(host, ":");
            if (EmptyUtils.isEmpty(array) || (array.length < 2)) return null;
            String ip = array[0];
            String port = array[1];
            if (EmptyUtils.trimToEmptyNull(ip) || EmptyUtils.trimToEmptyNull(port)) return null;
            PushConfig info = new PushConfig();
            info.setHost(ip);
            info.setPort(port);
            info.setAppKey(appKey);
            return info;
        } catch (JSONException e) {
        }
        return null;
    }


    /**
     * Succeeds only when "code" reads as the text "0"; a numeric 0 also passes because optString
     * converts it to "0".
     */
    public static boolean isSuccessCode(String resp) {
        if (EmptyUtils.trimToEmptyNull(resp)) return false;
        try {
            JSONObject obj = new JSONObject(resp);
            if (EmptyUtils.isEmpty(obj)) {
                return false;
            }
            String code = obj.optString(KEY_CODE);
            return StrUtils.equals("0", code);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps field "c" in two steps, text to int and then int to command code, e.g. "3" gives 3 and
     * then 104, and "4" gives 4 and then 103. Any other text leaves resp at -1, which matches no
     * case and ends at 0, as do blank input and invalid JSON.
     */
    public static int parseCommandCode(String reportResp) {
        if (EmptyUtils.trimToEmptyNull(reportResp)) return 0;
        try {
            JSONObject jobj = new JSONObject(reportResp);
            String codeC = jobj.optString("c");
            if (EmptyUtils.trimToEmptyNull(codeC)) return 0;
            int resp = -1;
            switch (codeC) {
                case "0":
                    resp = 0;
                    break;
                case "1":
                    resp = 1;
                    break;
                case "2":
                    resp = 2;
                    break;
                case "3":
                    resp = 3;
                    break;
                case "4":
                    resp = 4;
                    break;
            }
            //命令代码映射
            switch (resp) {
                case 0:
                    return 100;
                case 1:
                    return 101;
                case 2:
                    return 102;
                case 3:
                    return 104;
                case 4:
                    return 103;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The two init flags default to false when missing, while the five report flags default to
     * true, e.g. an empty data object gives both init flags false and every report enabled.
     */
    public static PushControl parsePushControl(String response) {
        if (EmptyUtils.trimToEmptyNull(response)) return null;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.optJSONObject(KEY_DATA);
            if (EmptyUtils.isEmpty(data)) return null;
            String closeGt = data.optString("isCloseGtInit");
            String closeSt = data.optString("isCloseStInit");
            String reportAppList = data.optString("isAppList");
            String reportRunning = data.optString("isOpenapplist");
            String reportInstall = data.optString("isInstall");
            String reportOnline = data.optString("isOnline");
            String reportActive = data.optString("isActive");
            PushControl result = new PushControl();
            result.setCloseGtInit(parseEnabled(closeGt));
            result.setCloseStInit(parseEnabled(closeSt));
            result.setReportAppList(parseEnabledOrDefault(reportAppList));
            result.setReportRunning(parseEnabledOrDefault(reportRunning));
            result.setReportActive(parseEnabledOrDefault(reportActive));
            result.setReportOnline(parseEnabledOrDefault(reportOnline));
            result.setReportInstall(parseEnabledOrDefault(reportInstall));
            // Logs the parsed result at error level under the STLOG tag.
            Log.e("STLOG", "STATIC pushControl>>" + result.toString());
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * All three switches default to false when missing; any value other than "0" turns one on.
     */
    public static PushSwitch parsePushSwitch(String response) {
        if (EmptyUtils.trimToEmptyNull(response)) return null;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.optJSONObject(KEY_DATA);
            if (EmptyUtils.isEmpty(data)) return null;
            String offOnline = data.optString("offOnline");
            String offVendor = data.optString("offVendor");
            String offRegister = data.optString("offRegister");

            PushSwitch result = new PushSwitch();
            result.setOffOnline(parseEnabled(offOnline));
            result.setOffVendor(parseEnabled(offVendor));
            result.setOffRegister(parseEnabled(offRegister));
            return result;
        } catch (JSONException e) {
            return null;
        }


    }


    /**
     * Priority "1" maps to 2; "0", blank or any other value maps to 1.
     */
    private static int parseStatusFlag(String status) {
        if (StrUtils.equals("0", status)) return 1;
        else if (StrUtils.equals("1", status)) return 2;
        return 1;
    }

    /**
     * Shifts action types "0" to "6" up by one, giving 1 to 7; any other or missing value gives 0.
     */
    private static int parseStatusCode(String reportResp) {
        if (StrUtils.equals("0", reportResp)) return 1;
        else if (StrUtils.equals("1", reportResp)) return 2;
        else if (StrUtils.equals("2", reportResp)) return 3;
        else if (StrUtils.equals("3", reportResp)) return 4;
        else if (StrUtils.equals("4", reportResp)) return 5;
        else if (StrUtils.equals("5", reportResp)) return 6;
        else if (StrUtils.equals("6", reportResp)) return 7;
        return 0;
    }

    /**
     * Returns the "data" object as JSON text; blank input comes back unchanged and invalid JSON
     * gives null.
     */
    private static String extractDataObject(String resp) {
        if (EmptyUtils.trimToEmptyNull(resp)) return resp;
        try {
            JSONObject obj = new JSONObject(resp);
            if (EmptyUtils.isEmpty(obj)) {
                return resp;
            }
            JSONObject data = obj.optJSONObject(KEY_DATA);
            return data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as extractDataObject, but reads "data" as a JSON array.
     */
    private static String extractDataArray(String resp) {
        if (EmptyUtils.trimToEmptyNull(resp)) return resp;
        try {
            JSONObject obj = new JSONObject(resp);
            if (EmptyUtils.isEmpty(obj)) {
                return resp;
            }
            JSONArray data = obj.optJSONArray(KEY_DATA);
            return data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * A missing or blank value counts as off; any other value except "0", e.g. "1" or "true",
     * counts as on.
     */
    private static boolean parseEnabled(String status) {
        if (EmptyUtils.trimToEmptyNull(status)) {
            return false;
        } else {
            return !StrUtils.equals("0", status);
        }

    }

    /**
     * Same as parseEnabled, except that a missing or blank value counts as on.
     */
    private static boolean parseEnabledOrDefault(String status) {
        if (EmptyUtils.trimToEmptyNull(status)) {
            return true;
        } else {
            return !StrUtils.equals("0", status);
        }
    }


    /**
     * Adds extras on top of buildMessageForType: a MsgExtra is created when absent, and messages
     * with thread type 1 (set by parseMessage when "th" is "0") are marked as requiring the
     * foreground.
     */
    public static Msg buildMessage(int pushType, String message) {
        Msg msg = buildMessageForType(pushType, message);
        if (EmptyUtils.isEmpty(msg)) {
            return null;
        }
        MsgExtra msgExtra = msg.getExtra();
        if (EmptyUtils.isEmpty(msgExtra)) {
            msgExtra = new MsgExtra();
        }
        if (1 == msg.getThreadType()) {
            msgExtra.setRequireForeground(true);
        }
        msg.setExtra(msgExtra);
        msg.setMsgType(1);
        return msg;
    }


    /**
     * Rejects blank messages and push types that PushTypeChecker excludes, then parses with status
     * true. Afterwards the raw pushType overwrites the value from mapMsgType, so an unknown type
     * keeps its own number instead of 0.
     */
    public static Msg buildMessageForType(int pushType, String message) {
        if (EmptyUtils.trimToEmptyNull(message) || PushTypeChecker.isExcluded(pushType)) return null;
        Msg msg = ResponseParser.parseMessage(message,
                mapMsgType(pushType), true);
        if (EmptyUtils.isEmpty(msg)) {
            return null;
        }
        msg.setPushType(pushType);
        msg.setMsgType(1);
        return msg;
    }


    /**
     * Reads short keys: i is the message id, t the title, d the description, th the thread type,
     * at the action type, n the priority and ci the client id, with the payload taken from au or
     * p. A blank th, a th of "0" without at, or a blank i gives null.
     */
    public static Msg parseMessage(String jsonMsg, int pushType, boolean status) {
        if (EmptyUtils.trimToEmptyNull(jsonMsg)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(jsonMsg);
            String messageId = obj.optString("i");
            String title = obj.optString("t");
            String description = obj.optString("d");
            String extra = obj.optString("p");
            String threadType = obj.optString("th");
            String actionType = obj.optString("at");
            String payLoad = obj.optString("au");
            String prioity = obj.optString("n");
            //解析失败
            if (EmptyUtils.trimToEmptyNull(threadType)) {
                return null;
            }
            if (StrUtils.equals("0", threadType) && EmptyUtils.trimToEmptyNull(actionType)) {
                return null;
            }
            Msg msg = new Msg();
            // The id and hash are taken from the new Msg before any of its fields are set.
            msg.setId(Msg.generateId(msg));
            msg.setHashCode(msg.hashCode());
            // status true gives message type 1 and false gives 2.
            msg.setMsgType(status ? 1 : 2);
            msg.setPushType(pushType);
            msg.setClientId(obj.optString("ci"));
            // A th of "0" gives thread type 1 with its payload from au; any other th gives 2 with
            // its payload from p.
            if (StrUtils.equals("0", threadType)) {
                msg.setThreadType(1);
                //透传消息也要提取payLoad
                msg.setPayload(payLoad);
            } else {
                msg.setThreadType(2);
                msg.setPayload(extra);
            }
            if (EmptyUtils.trimToEmptyNull(messageId)) {
                return null;
            }
            msg.setPriority(parseStatusFlag(prioity));
            msg.setActionType(parseStatusCode(actionType));
            msg.setMsgId(messageId);
            msg.setTitle(title);
            msg.setDescription(description);
            return msg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Passes 100 to 104 through unchanged and maps every other type to 0.
     */
    private static int mapMsgType(int pushType) {
        switch (pushType) {
            case 100:
                return 100;
            case 101:
                return 101;
            case 102:
                return 102;
            case 103:
                return 103;
            case 104:
                return 104;
        }
        //未知类型返回0
        return 0;
    }

}
