/*
 * Sends JSON log and login requests to a remote API and turns some replies into app state. Every
 * request goes through post, which runs the OkHttpUtils call on a new thread and passes the body
 * string or the error to an optional HttpResponseCall. onResume and onPause share a static timer,
 * so each reports the seconds since the previous call; that value feeds the show/hide logs,
 * per-game time and total use time. androidLogin answers from cached login data when it has any;
 * otherwise it posts device info, stores the reply and notifies both its caller and a one-shot
 * callback set by registerLoginCallback. allYYGamedata flattens the categorised game list into
 * maps saved in PersistenceData and DataManager.
 */
package com.example.littleGame.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.PersistenceData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Returns at once. api is appended to the base URL, so it must begin with "/" and may carry a
     * query string. data is sent unchanged as the request body.
     */
    public static void post(final String api, final String data, final HttpResponseCall callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    OkHttpUtils
                            .postString()
                            .url("https://api.game.example" + api)
                            .content(data)
                            .build()
                            .execute(new Callback() {

                                @Override
                                public Object parseNetworkResponse(Response response) throws Exception {

                                    // The body is read as a String, and that String becomes the
                                    // Object handed to onResponse, so callers can rely on toString
                                    // giving the raw reply.
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    Log.e(TAG, "onError: ", e);
                                    // A null callback is allowed; fire-and-forget callers such as
                                    // the logging methods pass null.
                                    if (callback != null) {
                                        callback.onError(e);
                                    }
                                }

                                @Override
                                public void onResponse(Object response) {
                                    Log.d(TAG, "sendCollectInfo onResponse: " + response.toString());
                                    if (callback != null) {
                                        callback.onResponse(response);
                                    }

                                }
                            });
                } catch (Exception e) {
                    // Failures while building or starting the request are only logged; the
                    // callback is not told.
                    Log.e(TAG, "post: api:" + api, e);
                }

            }
        }).start();
    }

    /**
     * Fixed app_id and version are sent with the caller's type as yy_game_name; the reply is
     * ignored.
     */
    public static void sendCollectInfo(final String type) {

        Map<Object, Object> map = new HashMap<>();
        map.put("app_id","672");
        map.put("version","1.0.0");
        map.put("userid", UUtils._openid);
        map.put("type", 5);
        map.put("yy_game_name", type);
        String post_content = JSON.toJSONString(map);

        String api = "/erge_api.php?act=add_log";
        post(api, post_content, null);
    }


    /**
     * Zero means no call has been timed yet; onResume and onPause share this clock.
     */
    private static long sendTime = 0;
    /**
     * Holds the last result, so the first call returns its initial 0.
     */
    private static int value = 0;

    // Seconds since the previous call; the first call only records the start time.
    private static int getStayorleaveSecond() {

        if (sendTime == 0) {
            sendTime = System.currentTimeMillis();
        } else {
            long tempTime = System.currentTimeMillis();
            // Example: a start recorded at 10,000 ms and a call at 75,500 ms give 65500 / 1000 =
            // 65, since integer division drops the fraction.
            value = (int) ((tempTime - sendTime) / 1000);
            sendTime = tempTime;
        }
        return value;
    }

    /**
     * Builds the app-level record (app_type 1) with the push token from DataManager.
     */
    private static String getOnShowHideData(String content, int stayorleave_second){

        Map<Object, Object> map = new HashMap<>();
        map.put("app_type",1);
        map.put("userid", UUtils._openid);
        map.put("content", content);
        map.put("stayorleave_second", stayorleave_second);
        map.put("device_token", DataManager.getInstance().getPushTokenOnce());
        return JSON.toJSONString(map);
    }

    /**
     * Builds the per-game record (app_type 3). DataManager must hold a GameInfo for this app id,
     * because getAid is called on it without a check.
     */
    private static String getOnShowHideGameData(String content, GameUtil gameUtil, int stayorleave_second){

        GameInfo gameInfo = DataManager.getInstance().getGameInfo(gameUtil.getAppId());
        Map<Object, Object> map = new HashMap<>();
        map.put("app_type",3);
        map.put("gameName", gameUtil.getAppId());
        map.put("userid", UUtils._openid);
        map.put("content", content);
        map.put("addtime", PersistenceData.getInstance().getMiniGameInstallTime(gameUtil.getAppId()));
        map.put("stayorleave_second", stayorleave_second);
        map.put("aaid", gameInfo.getAid());
        map.put("android_version","1.0.0");
        map.put("version",gameUtil.getGameVersion(gameUtil.getAppId()));
        return JSON.toJSONString(map);
    }

    public static void onResume(GameUtil gameUtil){

        if (gameUtil == null){
            return;
        }

        // One reading is used for every record and for updateAppUseTime below, so they all report
        // the same interval.
        int stayorleaveSecond = HttpUtils.getStayorleaveSecond();
        // The two checks are independent: if isH5Game and isGame are both true, the onshow record
        // is posted twice.
        if(gameUtil.isH5Game()){
            String post_content = getOnShowHideGameData("onshow", gameUtil, stayorleaveSecond);
            String api = "/api.php?act=add_userkey_log";
            post(api, post_content, null);
        }
        if(gameUtil.isGame()) {
            String post_content = getOnShowHideGameData("onshow", gameUtil, stayorleaveSecond);
            String api = "/api.php?act=add_userkey_log";
            post(api, post_content, null);
        }

        PersistenceData.getInstance().updateAppUseTime(stayorleaveSecond);
    }

    public static void onPause(GameUtil gameUtil){

        if (gameUtil == null){
            return;
        }

        int stayorleaveSecond = HttpUtils.getStayorleaveSecond();
        // The app-level record is built only to read its seconds back below; it is never posted.
        String post_content =  getOnShowHideData("onhide", stayorleaveSecond);

        try {
            // Parses the JSON just built to read stayorleave_second as a long. It equals
            // stayorleaveSecond. A JSONException is only printed, and the posts below still run.
            JSONObject object = new JSONObject(post_content);
            long stayOrLeaveSecond = object.optLong("stayorleave_second");
            String appId = gameUtil.getAppId();
            // Adds the interval to the running total kept for this app id.
            CountGameTime.getInstance().AddGameTime(appId, stayOrLeaveSecond);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // As in onResume, both branches can run for the same gameUtil.
        if(gameUtil.isH5Game()){
            post_content = HttpUtils.getOnShowHideGameData("onhide", gameUtil, stayorleaveSecond);
            String api = "/api.php?act=add_userkey_log";
            post(api, post_content, null);
        }
        if(gameUtil.isGame()) {
            post_content = HttpUtils.getOnShowHideGameData("onhide", gameUtil, stayorleaveSecond);
            String api = "/api.php?act=add_userkey_log";
            post(api, post_content, null);
        }

        PersistenceData.getInstance().updateAppUseTime(stayorleaveSecond);
    }



    public static void checkOppoGameToken(String ssourceid, String token){
    }

    /**
     * Set by registerLoginCallback and cleared after its first dispatch.
     */
    static HttpResponseCall mAndroidLoginCallBack;

    public static void androidLogin(final HttpResponseCall call) {

        // The cached path answers at once on the caller's thread and does not notify the
        // registered callback.
        if (DataManager.getInstance().isAndroidLogin()) {
            if (call != null) {
                call.onResponse(DataManager.getInstance().getAndroidLoginData());
            }
            return;
        }
        String data = UUtils.get_android_info(PersistenceData.getInstance().getContext());
        // Plain text edits, not JSON: every "openid" becomes "userid" and every "}" gains a
        // version field. Example: {"openid":"x"} becomes {"userid":"x","version":"1.0.0"}. A
        // nested object would also get the field.
        data = data.replace("openid", "userid");
        data = data.replace("}", String.format(",\"%s\":\"%s\"}", "version", "1.0.0"));
        Log.d(TAG, "androidLogin: " + data);
        post("/api.php?act=yykj_login_android", data, new HttpResponseCall() {
            @Override
            public void onResponse(Object data) {
                // The reply is stored before any listener runs, so listeners that read DataManager
                // find it.
                DataManager.getInstance().setLoginData(data);
                if (call != null) {
                    call.onResponse(data);
                }
                // The registered listener runs after the caller's callback, on success and on
                // failure alike.
                dispatchedRegisterCallback("android_login", data, null);
            }

            @Override
            public void onError(Exception e) {
                if (call != null) {
                    call.onError(e);
                }
                dispatchedRegisterCallback("android_login", null, e);
            }
        });
    }


    public static void allYYGamedata(final HttpResponseCall callback){
        // Fixed request body; the reply is parsed as errcode plus data.categorys.
        String data = "{\"type\":1,\"app_id\":\"485\",\"version\":\"1.1.14\"}";
        post("/erge_api.php?act=get_all_yy_games", data, new HttpResponseCall() {
            @Override
            public void onResponse(Object data) {
                try {
                    Map<String, String> itemMap;
                    List<Map<String, String>> _allgamelist = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // getInt throws when errcode is absent; the catch below turns that into
                    // onError.
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == 0){
                        JSONObject objects = jsonObject.getJSONObject("data");
                        JSONObject categorys = objects.getJSONObject("categorys");

                        Log.d("onResponse", "onResponse: " + categorys);
                        // Each key of categorys names a category whose list items become one map
                        // each, tagged with that key as type. Example: a key "2" holding three
                        // items adds three maps, each with type "2".
                        Iterator<String> iterator = categorys.keys();
                        while (iterator.hasNext()){

                            String type = iterator.next();
                            JSONObject category = categorys.getJSONObject(type);
                            JSONArray listItem =  category.getJSONArray("list");

                            for (int i = 0; i< listItem.length(); i++){

                                JSONObject item = listItem.getJSONObject(i);
                                itemMap = new HashMap<>();

                                // getString throws if any field is missing, which ends the parse
                                // before anything is saved.
                                itemMap.put("id", item.getString("game_name"));
                                itemMap.put("name", item.getString("real_name"));
                                itemMap.put("imgurl", item.getString("pic_url"));
                                itemMap.put("downUrl", item.getString("down_url"));
                                itemMap.put("version",item.getString("version"));
                                itemMap.put("type", type);

                                _allgamelist.add(itemMap);
                            }

                        }

                        // The list is kept both as a JSON string in persistent storage and as the
                        // live list in DataManager.
                        PersistenceData.getInstance().setNavigateList(JSON.toJSONString(_allgamelist) );
                        DataManager.getInstance().setNavigateList(_allgamelist);
                        // The callback gets the raw reply, not the built list; callback must not
                        // be null here.
                        callback.onResponse(data);
                    } else {
                        callback.onError(new Exception("errcode: " + errcode));
                    }
                } catch (Exception e){
                    Log.e("HttpUtils.allYYGamedata", "ERROR : ", e);
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Replaces any listener already registered, so only the latest one is notified.
     */
    public static void registerLoginCallback(HttpResponseCall call) {
        mAndroidLoginCallBack = call;
    }

    /**
     * Only "android_login" is handled. If both data and e were non-null, both methods would run.
     * The listener is then cleared, so a later login notifies it only if it registers again.
     */
    static void dispatchedRegisterCallback(String type, Object data, Exception e) {
        if (type.equals("android_login")) {
            if (mAndroidLoginCallBack != null) {
                if (data != null) {
                    mAndroidLoginCallBack.onResponse(data);
                }
                if (e != null) {
                    mAndroidLoginCallBack.onError(e);
                }

                mAndroidLoginCallBack = null;
            }

        }
    }
}
