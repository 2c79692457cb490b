/*
 * Builds one JSON record for each ad event and posts it through HttpUtils, unless reporting is
 * switched off. setExtraArgs fills the shared static extra map with the app id, version and
 * switch; every event reads those values, so events sent before it is called carry null app_id and
 * version and are still reported. createPostData merges them with the user id and the event
 * fields.
 */
package com.calsanex.libs.vivoad.analytics;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calsanex.libs.vivoad.VivoAdHelper;
import com.calsanex.libs.vivoad.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    static String TAG = "VIVOAD-Analytics";
    static boolean enabled = true;
    static HashMap<String, Object> extra = new HashMap<>();

    public static void setExtraArgs(String json)
    {
        // Absent keys are stored as null; enabledAnalytics must be a JSON boolean, because
        // isEnabled casts it to Boolean.
        JSONObject obj = JSON.parseObject(json);
        extra.put("app_id", obj.get("app_id"));
        extra.put("version", obj.get("version"));
        extra.put("enabledAnalytics", obj.get("enabledAnalytics"));

        Log.w(TAG, "enabledAnalytics: "+extra.get("enabledAnalytics"));
    }

    static boolean isEnabled() {
        if (extra.containsKey("enabledAnalytics")) {
            Boolean value = (Boolean) extra.get("enabledAnalytics");
            // A missing key or a null value counts as enabled; only an explicit false stops
            // reporting.
            return value == null || value;
        }
        return true;
    }

    static String createPostData(YAdAction action, YAdType type, String scene, String errMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", extra.get("app_id"));
        map.put("version", extra.get("version"));
        map.put("log_type", 2);
        map.put("userid", VivoAdHelper.adUserid);
        map.put("log_type", 2);
        map.put("scene", scene);
        // The enums' toString gives wire strings, for example Splash becomes "splash".
        map.put("ad_type", type.toString());
        map.put("ad_event", action.toString());
        // Events without an error pass "", so the key is always present.
        map.put("ad_err_msg", errMsg);
        return JSON.toJSONString(map);
    }

    public static void addAdEvent(YAdAction action, YAdType type, String scene, String errMsg) {
        if(!isEnabled()) return;

        String postData = createPostData(action, type, scene, errMsg);
        // The callback is null, so the result of the post is only logged inside HttpUtils.
        HttpUtils.post(postData, null);
        Log.w(TAG, "Analytics addAdEvent: "+postData);
    }

    public static void addAdEvent(YAdAction action, YAdType type, String scene) {
        if(!isEnabled()) return;

        String postData = createPostData(action, type, scene, "");
        HttpUtils.post(postData, null);
        Log.w(TAG, "Analytics addAdEvent: "+postData);
    }

    /**
     * Caps the text at 200 characters; for example, a 250-character string keeps its first 200.
     */
    static String checkErrorDesLength(String str) {
        if (str.length() > 200) {
            return str.substring(0, 200);
        }
        return str;
    }

    /**
     * The extra parameter hides the static field; the map's toString, capped at 200 characters,
     * becomes ad_err_msg.
     */
    public static void addAdEvent(YAdAction action, YAdType type, String scene, HashMap<String, Object> extra) {
        if(!isEnabled()) return;

        HttpUtils.post(createPostData(action, type, scene, checkErrorDesLength(extra.toString())), null);
    }
}
