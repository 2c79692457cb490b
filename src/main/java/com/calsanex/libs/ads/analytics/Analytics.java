/*
 * Reports ad lifecycle events to an analytics endpoint as JSON. setExtraArgs parses a JSON string
 * and stores app_id, version and enabledAnalytics in the shared static map extra. Every addAdEvent
 * overload first checks isEnabled against that map. It then builds the body with createPostData
 * from the stored fields, AdsHelper.adUserid and the enum wire strings, and passes it to
 * HttpUtils.post with no callback. app_id and version are only filled once setExtraArgs has run.
 */
package com.calsanex.libs.ads.analytics;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calsanex.libs.ads.AdsHelper;
import com.calsanex.libs.ads.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    static boolean enabled = true;

    /**
     * 广告参数
     * {
     * app_id:"...",
     * version:"1.0.0"
     * enabledAnalytics:true
     * }
     */
    static HashMap<String,Object> extra = new HashMap<String, Object>();

    static String TAG = "ATAD-Analytics";

    /**
     * Keys missing from the JSON are stored as null, and a later call overwrites all three.
     * enabledAnalytics must be a JSON boolean, because isEnabled casts it to Boolean.
     */
    public static void setExtraArgs(String arg){
        JSONObject jsonObject = JSON.parseObject(arg);
        extra.put("app_id",jsonObject.get("app_id"));
        extra.put("version",jsonObject.get("version"));
        extra.put("enabledAnalytics",jsonObject.get("enabledAnalytics"));

        Log.w(TAG, "enabledAnalytics: "+extra.get("enabledAnalytics"));
    }

    /**
     * A missing or null flag counts as enabled, so events are still sent before setExtraArgs runs.
     */
    static boolean isEnabled(){
        if(extra.get("enabledAnalytics") != null){
            return (Boolean) extra.get("enabledAnalytics");
        }else{
            return true;
        }
    }

    /**
     * 构建提交到服务器的事件数据
     */
    static String createPostData(YAdAction action, YAdType adType, String placementId, String errorMsg){
        // ad_type and ad_event take the enums' toString wire values, so RewardVideo with Clicked
        // sends "video" and "click"; placementId goes out under scene.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("app_id", extra.get("app_id"));
        data.put("version",extra.get("version"));
        data.put("log_type",2);
        data.put("userid", AdsHelper.adUserid);
        data.put("log_type",2);
        data.put("scene", placementId);
        data.put("ad_type", adType.toString());
        data.put("ad_event", action.toString());
        data.put("ad_err_msg", errorMsg);

        return JSON.toJSONString(data);
    }

    public static void addAdEvent(YAdAction event, YAdType adType, String placementId, String errorMsg){
        if(!isEnabled())
            return;

        HttpUtils.post(createPostData(event,adType,placementId,errorMsg),null);
    }

    public static void addAdEvent(YAdAction event, YAdType adType, String placementId){
        if(!isEnabled())
            return;

        // Without an error argument, ad_err_msg is sent as an empty string.
        HttpUtils.post(createPostData(event,adType,placementId,""),null);
    }

    /**
     * Caps the length at 200 characters: a 250-character string keeps only characters 0 to 199.
     */
    static String checkErrorDesLength(String error){
        if (error.length() > 200) {
            return error.substring(0,200);
        }else{
            return error;
        }
    }

    public static void addAdEvent(YAdAction event,YAdType adType,String placementId,HashMap<String,Object> info){
        if(!isEnabled())
            return;

        // info is flattened with HashMap.toString, as in {code=3}, then capped before it becomes
        // ad_err_msg.
        HttpUtils.post(createPostData(event,adType,placementId,checkErrorDesLength(info.toString())),null);
    }
}
