/*
 * Prepares request parameters for sending and unpacks response bodies using the Wipe library.
 * encodeParams turns the parameters into a JSON object, buildSignedQuery turns them into a
 * key=value query string led by an optional sign entry, and each hands the text to Wipe.ep.
 * decodeBody reads one field from a JSON body and passes it to Wipe.dr. Each method returns null,
 * or an empty string in decodeBody's case, instead of throwing.
 */
package com.my.sdk.stpush.common.util;

import com.my.sdk.core.http.RequestParams;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CheckUtils;
import com.wipe.Wipe;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RequestCodec {

    /**
     * 组装+加密
     */
    public static String encodeParams(RequestParams params)
    {
        if (CheckUtils.isEmpty(params))
            return null;

        try
        {
            Set<String> keys = params.keySet();
            if (CheckUtils.isEmpty(keys))
                return null;

            Map<String, Object> map = new HashMap<>();

            for (String key : keys)
            {
                // Blank keys are skipped; values, including null, are copied unchanged.
                if (CheckUtils.trimToEmptyNull(key))
                    continue;
                map.put(key, params.get(key));
            }

            final JSONObject jsonObject = new JSONObject(map);
            map.clear();
            final String jsonStr = jsonObject.toString();
            return Wipe.ep(jsonStr);
        } catch (Exception e)
        {

        }
        return null;
    }

    /**
     * 组装+签名
     */
    public static String buildSignedQuery(RequestParams params, String signature)
    {
        if (CheckUtils.isEmpty(params))
        {
            return null;
        }

        try
        {
            Set<String> keys = params.keySet();
            if (CheckUtils.isEmpty(keys))
                return null;

            StringBuffer query = new StringBuffer();

            if (!CheckUtils.trimToEmptyNull(signature))
            {
                // When a signature is given, it always comes first, ahead of the parameters.
                query.append("sign=").append(signature).append("&");
            }

            // Keys follow keySet iteration order, and empty values still emit "key=": signature
            // "s" with a=1 and an empty b gives "sign=s&a=1&b=&", which is trimmed below to
            // "sign=s&a=1&b=".
            for (String key : keys)
            {
                query.append(key + "=");
                Object value = params.get(key);
                if (CheckUtils.isEmpty(value))
                {
                    query.append("&");
                    continue;
                }
                String valueStr = value + "";
                query.append(valueStr + "&");
            }

            if (CheckUtils.isEmpty(query))
            {
                return null;
            }
            String result = query.toString();

            if (CheckUtils.trimToEmptyNull(result))
            {
                return null;
            }

            // Drops the single trailing separator the loop leaves behind.
            if (result.endsWith("&"))
            {
                result = result.substring(0, result.length() -1);
            }

            return Wipe.ep(result);
        } catch (Exception e)
        {

        }
        return null;
    }

    /**
     * 解密body
     * @param body body 数据
     * @return 明文resp串
     */
    public static String decodeBody(String body)
    {
        if (CheckUtils.trimToEmptyNull(body))
            return "";

        try
        {
            final JSONObject jsonObject = new JSONObject(body);
            // Only this field is read; a body without it, or one that isn't JSON, gives an empty
            // string.
            if (jsonObject.has("RQXGIr"))
            {
                String part = jsonObject.optString("RQXGIr");
                String po = Wipe.dr(part);
                LogUtils.e("STLOG po decode>>" + po);
                return po;
            }
        } catch (Exception e){

        }
        return "";
    }
}
