/*
 * Forwards game-side requests for ads, payments, logins, sharing, push, analytics and device IDs
 * to helper classes that are looked up by name at run time, so a build that lacks a given helper
 * still runs. Most public methods pack their arguments with an exact parameter-type array and hand
 * them to call(). call() loads the class, builds a fresh instance and invokes the method, and on
 * any failure it logs and returns null. The wrappers are void, so results reach callers only
 * through the CompletionHandler arguments they pass along. The TTMonitor methods add a persisted,
 * server-driven on/off decision. The final block skips reflection and delegates to whatever ad
 * interface AdSdkInterfaceManager holds, doing nothing when it holds none.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.HttpUtils;

import org.cocos2dx.javascript.ad.AdSdkInterfaceBase;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SdkManager;

import java.lang.reflect.Method;

import wendu.dsbridge.CompletionHandler;

/**
 * 反射调用广告代码
 */
public class ReflectionCallUtil {

    /**
     * Fully qualified names handed to Class.forName on every call; if a class is not packaged, the
     * lookup throws inside call() and the wrapper does nothing beyond writing a log line.
     */
    static String AT_AD_CLASS = "com.calsanex.libs.ads.AdsHelper";
    static String OPPO_AD_CLASS = "com.calsanex.oppo_ad.OPPOAdHeloer";
    static String OPPO_GAME_CLASS = "com.calsanex.lib.oppogame.OPPOGameSdkHelper";
    static String HUB_AD_CLASS = "com.calsanex.libs.adhub.AdHubsHelper";
    static String VIVO_AD_CLASS = "com.calsanex.libs.vivoad.VivoAdHelper";

    static String GROMORE_AD_CLASS = "com.calsanex.libs.gromoread.GromoreAdHelper";

    /**
     * Looks up the method by exact parameter types, so ps must match the helper's declared
     * signature precisely: declaring Activity.class where the helper declares Context.class fails
     * the lookup even though an Activity is a Context. Primitive slots use int.class or
     * boolean.class while os carries boxed values, which invoke unboxes; for example showBannerAds
     * passes type 2 as an Integer against int.class. Returns the invoked method's result, or null
     * on any failure and for void methods.
     */
    public static Object call(String clazz, String m, Class<?>[] ps, Object... os){
        try {
            Class<?> cl = Class.forName(clazz);
            Method met = cl.getMethod(m,ps);
            // newInstance runs before invoke even when the target method is static, so each target
            // class needs an accessible no-argument constructor. Every call gets a new object, so
            // nothing carries over between calls unless the helper keeps it in shared state. An
            // exception thrown by the helper arrives wrapped in InvocationTargetException and is
            // caught below like a lookup failure.
            return met.invoke(cl.newInstance(),os);
        } catch (Exception e) {
            // Only the class and method names are logged, not the exception, so the cause of a
            // failure cannot be read from this line.
            Log.d("ReflectionCall", "ERR: className :"+clazz + " m:"+m);
            // 获取oaid失败时仍需回调，避免调用方一直等待
            if(m.equals("getDeviceIds") &&  clazz.equals("com.calsanex.libs.oaid.MiitHelper")){
                // The cast relies on getOaid passing (context, handler), which puts the handler at
                // index 1; a different argument order would throw here, inside the catch block,
                // and escape call().
                CompletionHandler<String> hh = (CompletionHandler<String>)os[1];
                hh.complete("");
            }
        }
        return null;
    }

    public static void initATArgs(){
    }

    public static void initATSDK(Context context){
    }

    /**
     * 初始化原生模板广告
     * @param context
     */
    public static void initNativeSplashAd(Context context){
        call(AT_AD_CLASS , "initNativeSplashAd", new Class[]{Context.class},context);
    }

    /**
     * 显示原生模板广告
     * @param activity
     * @param callback
     */
    public static void showNativeSplashAd(Activity activity, CompletionHandler<String> callback){
        call(AT_AD_CLASS , "showNativeSplashAd", new Class[]{Activity.class,CompletionHandler.class},activity,callback);
    }

    /**
     * 传统的开屏广告
     * @param activity
     */
    public static void showSplashAdActivity(Activity activity){
        call(AT_AD_CLASS, "showSplashAdActivity",new Class[]{Activity.class},activity);
    }

    public static void showSplashView(Activity activity, View rootView){
        call("com.calsanex.libs.ads.SplashAdView","showSplashAd",new Class[]{Activity.class, View.class},activity,rootView);
    }

    /**
     * banner广告
     * @param context
     * @param adContainer
     * @param closeBtn
     * @param type 3：不显示广告
     */
    public static void showBannerAds(Activity context,LinearLayout adContainer, View.OnClickListener closeBtn, int type){
        // Type 3 means no banner: returning before reflection means the helper is never loaded or
        // instantiated. Any other value is forwarded unchanged.
        if(type == 3){
            Log.e("ADERR","showBannerAds:  退出显示广告");
            return;
        }
    	call("com.calsanex.libs.ads.BannerAdBuider","build",new Class[]{Activity.class,LinearLayout.class, View.OnClickListener.class, int.class},context,adContainer,closeBtn,type);
    }

    public static void setATDebug(boolean on){
        call(AT_AD_CLASS, "setToastDebug", new Class[]{boolean.class}, on);
    }


    //  oppo广告信息

    public static void OPInit(Context act ,String appId){
    }

    public static void OPDestory(Context act){
        call(OPPO_AD_CLASS, "destory", new Class[]{Context.class},act);
    }

    public static void OPShowBanner(Activity act,LinearLayout adContainer, View.OnClickListener closeBtn, int type){
        if(type == 3){
            Log.e("ADERR","showBannerAds:  退出显示广告 ");
            return;
        }
        call(OPPO_AD_CLASS, "showBanner", new Class[]{Activity.class, LinearLayout.class, View.OnClickListener.class, int.class},act,adContainer,closeBtn,type);
    }

    public static void OPInitConfig(String appId, String nativeAd, String interstitial, String splashAd ,String splashAdPosId ,String defaultBannerPosition ,String rewardVideoAdPosId ,String nativePosId){
    }

    public static void OPShowSplashAd(Activity context, boolean flag){
        call(OPPO_AD_CLASS, "showSplashAd", new Class[]{Activity.class, boolean.class},context,flag);
    }

    //  微信支付
    public static void wechatAppPay(Activity activity, String authorcode){
        call("com.calsanex.libs.pay.CommonPay","wechatAppPay",new Class[]{Activity.class,String.class},activity,authorcode);
    }

    public static void wechatPay(Activity activity,  String prePayId, String nonceStr, String appId) {
        call("com.calsanex.libs.pay.CommonPay","wechatPay",new Class[]{Activity.class,String.class,String.class,String.class},activity,prePayId,nonceStr,appId);
    }

    public static void alipay(Activity context, String orderInfo, CompletionHandler<String> handler) {
        call("com.calsanex.libs.pay.CommonPay","alipay",new Class[]{Activity.class,String.class,CompletionHandler.class},context,orderInfo,handler);
    }


    // ----- -------- 友盟
    public static void preInitUMSdk(Context context, String key, String channel, String xiaomiAppKey){
        call("com.calsanex.libs.um.ShareUtil","preInitUMSdk",new Class[]{Context.class, String.class, String.class, String.class},context,key,channel,xiaomiAppKey);
    }

    public static void InitUMOneclickLogin(Activity activity) {
        // The types are declared as (Context, String) while an Activity is passed, so the helper's
        // Init must be declared with Context for the lookup to succeed; the second argument is a
        // fixed literal rather than a caller value.
        call("com.calsanex.libs.um.ShareUtil","Init",new Class[]{Context.class, String.class},activity,
                "YOUR_UM_ONECLICK_LOGIN_SECRET");
    }

    public static void initUMSdk(Context context, String key, String channel,String xiaomiAppKey) {
        // Two independent reflective calls: registerDeviceChannel with four fixed literals, then
        // initUM with the caller's values. Because call() swallows failures, initUM still runs
        // when the first call fails.
        call("com.calsanex.libs.um.ShareUtil","registerDeviceChannel",new Class[]{Context.class, String.class, String.class, String.class, String.class},context,
                "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY","YOUR_PUSH_KEY","YOUR_PUSH_SECRET");
        call("com.calsanex.libs.um.ShareUtil","initUM",new Class[]{Context.class, String.class, String.class, String.class},context,key,channel,xiaomiAppKey);
    }

    //----友盟集成push
    public static void regsterUMPush(Context context, CompletionHandler<String> handler) {
        call("com.calsanex.libs.um.ShareUtil","regsterUMPush",new Class[]{Context.class, CompletionHandler.class},context,handler);
    }

    /**
     * Pushes the activity into the share helper ahead of calls that carry no activity of their own
     * (oneClickLogin, logout, getThirdAuth). Since call() builds a new instance each time, the
     * activity reaches the later call only if the helper keeps it beyond that instance.
     */
    private static void stepShareContext(Activity context){
        call("com.calsanex.libs.um.ShareUtil","stepContex", new Class[]{Activity.class}, context);
    }
    public static void openShareBoard(Activity context, String title, String desc, String imgUrl, CompletionHandler<Boolean> handler) {
        // The activity is pushed into the helper first even though openShareBoard also receives it
        // directly.
        stepShareContext(context);
        call("com.calsanex.libs.um.ShareUtil","openShareBoard",new Class[]{Activity.class, String.class, String.class, String.class, CompletionHandler.class},context,title,desc,imgUrl,handler);
    }

    //  友盟登陆
    public static void oneClickLogin(Activity context, CompletionHandler<String> handler) {
        // Order matters: the login helper is initialised and given the activity before
        // oneClickLogin runs, because that call carries only the handler. The register action is
        // reported as soon as the login call returns, without waiting for the handler's result.
        InitUMOneclickLogin(context);
        stepShareContext(context);
        call("com.calsanex.libs.um.ShareUtil","oneClickLogin",new Class[]{CompletionHandler.class},handler);
        onGDTActionRegister();
    }
    public static void logout(Activity context) {
        stepShareContext(context);
        // An empty parameter array with no trailing arguments targets a no-argument logout; os
        // arrives as an empty array.
        call("com.calsanex.libs.um.ShareUtil","logout",new Class[]{});
    }

    public static void getThirdAuth(Activity context, int type,CompletionHandler<String> handler) {
        stepShareContext(context);
        // Only type and handler reach getThirdAuth; the activity reaches the helper solely through
        // stepShareContext.
        call("com.calsanex.libs.um.ShareUtil","getThirdAuth",new Class[]{int.class,CompletionHandler.class},type,handler);
    }

    //  ----------- 小米登陆
    public static void initMiUnionHelperSDK(Context lunchActivity, String appid, String appKey) {
        call("com.calsanex.xiaomi_pay.MiUnionHelper","initMiUnionHelperSDK",new Class[]{Context.class, String.class, String.class},lunchActivity,appid,appKey);
    }
    public static void xiaomiPay(Activity act,String orderId,CompletionHandler<String> handler){
        call("com.calsanex.xiaomi_pay.MiUnionHelper","pay",new Class[]{Activity.class, String.class, CompletionHandler.class},act,orderId,handler);
    }
    public static void miLogin(Activity act,CompletionHandler<String> handler){
        call("com.calsanex.xiaomi_pay.MiUnionHelper","loginMiAccout",new Class[]{Activity.class, CompletionHandler.class},act,handler);
    }
    public static void miAutoLogin(Activity act,CompletionHandler<String> handler){
        call("com.calsanex.xiaomi_pay.MiUnionHelper","autoLoginMiAccout",new Class[]{Activity.class, CompletionHandler.class},act,handler);
    }

    // ------------------------华为登陆
    public static void huaweiLogin(CompletionHandler<String> callback){
        call("com.calsanex.huawei_pay.HWUnionHelper","huaweiLogin",new Class[]{CompletionHandler.class},callback);
    }
    public static void huaweiAutoLogin(CompletionHandler<String> callback){
        call("com.calsanex.huawei_pay.HWUnionHelper","huaweiAutoLogin", new Class[]{CompletionHandler.class}, callback);
    }
    public static void huaweiLogout(CompletionHandler<String> callback){
        call("com.calsanex.huawei_pay.HWUnionHelper","huaweiLogout",new Class[]{CompletionHandler.class},callback);
    }

    public static void huaweiPay(String productKey, String orderId, CompletionHandler<String> callback){
        call("com.calsanex.huawei_pay.HWUnionHelper","huaweiPay", new Class[]{String.class, String.class, CompletionHandler.class},productKey, orderId, callback);
    }
    public static void checkMissOrders(CompletionHandler<String> callback){
        call("com.calsanex.huawei_pay.HWUnionHelper","checkMissOrders", new Class[]{CompletionHandler.class}, callback);
    }
    public static void retCheckPaySign(String sign, CompletionHandler<String> callback){
        call("com.calsanex.huawei_pay.HWUnionHelper","retCheckPaySign", new Class[]{String.class, CompletionHandler.class}, sign, callback);
    }

    // Vivo 初始化
    public static void initVivoHelperSDK(Context context, boolean isDebug, String vivoAppId, String vivoCpId){
        call("com.calsanex.vivo_pay.VivoUnionHelper","initSdk",new Class[]{Context.class, boolean.class, String.class, String.class}, context, isDebug, vivoAppId, vivoCpId);
    }
    // vivo 支付
    public static void vivoPay(String orderId, int payMoney){
        // payMoney is boxed into os and unboxed by invoke to match int.class.
        call("com.calsanex.vivo_pay.VivoUnionHelper", "vivoPay", new Class[]{String.class, int.class}, orderId, payMoney);
    }
    // 更新订单状态
    public static void updateVivoOrder(String orderId){
        call("com.calsanex.vivo_pay.VivoUnionHelper", "updateVivoOrder", new Class[]{String.class}, orderId);
    }

    //-------------------   事件上报-----------------------------
    public static void onEventPurchase(String productionId, String productionName, String transactionId, int price, String payMothod, boolean paySuccess, int quantity){
        call("com.calsanex.libs.ttmonitor.DataAnalysis","onEventPurchase",new Class[]{String.class,String.class,String.class,int.class,String.class,boolean.class,int.class}, productionId, productionName, transactionId, price,payMothod,paySuccess,quantity);
    }

    //-----------------    广点通行为上报
    public static void GDTActionInit(Context context, String appId, String secretKey){
        call("com.calsanex.gdtaction.GDTActionHelper", "init", new Class[]{Context.class, String.class, String.class},context, appId, secretKey);
    }
    public static void onGDTActionEvent(String eventType){
        // Picks the helper method from the event name: exactly "onNextDay" calls onNextDaySatrt,
        // and any other string calls onStartApp. A null eventType throws before call() runs, so
        // that exception is not caught.
        call("com.calsanex.gdtaction.GDTActionHelper", eventType.equals("onNextDay")?"onNextDaySatrt" : "onStartApp", new Class[]{});
    }
    public static void onGDTActionRegister(){
        call("com.calsanex.gdtaction.GDTActionHelper","onRegisterAction",new Class[]{});
    }

    //-------------------    oaid
    public static void getOaid(Context context, CompletionHandler<String> ht) {
        // If the helper is missing or throws, call() still completes ht with an empty string,
        // which makes this the one reflective wrapper whose handler is answered on failure.
        call("com.calsanex.libs.oaid.MiitHelper","getDeviceIds", new Class[]{Context.class, CompletionHandler.class},context, ht);
    }
    @Deprecated
    public static void InitEntry(Context context){
        call("com.calsanex.libs.oaid.MiitHelper","InitEntry", new Class[]{Context.class},context);
    }

    //-----------------    oppo游戏中心
    public static void initOPPOGameSdk(Context context){
        call(OPPO_GAME_CLASS, "initSdk", new Class[]{Context.class, String.class},context, "");
    }

    public static void oppoGameLogin(Context activity, CompletionHandler<String>  handler){
        call(OPPO_GAME_CLASS, "login", new Class[]{Context.class, CompletionHandler.class},activity, handler);
    }
    public static void oppoGameToken(CompletionHandler<String>  handler){
        call(OPPO_GAME_CLASS, "getTokenAndSsoId", new Class[]{CompletionHandler.class},handler);
    }
    public static void oppoGamePay(Activity activity, String  payInfo, CompletionHandler<String>  handler){
        call(OPPO_GAME_CLASS, "pay", new Class[]{Activity.class, String.class, CompletionHandler.class},activity,payInfo, handler);
    }
    public static void oppoGamePayResult(String transactionNo, CompletionHandler<String>  handler){
        call(OPPO_GAME_CLASS, "checkPayResult", new Class[]{String.class, CompletionHandler.class},transactionNo, handler);
    }
    public static void oppoGameExit(Activity activity){
        call(OPPO_GAME_CLASS, "onExit", new Class[]{Activity.class},activity);
    }

    public static void oppoGameJumpLeisureSubject(){
        call(OPPO_GAME_CLASS, "jumpLeisureSubject", new Class[]{});
    }

    //--------------------   hub ad
    public static void HubAdInit(Context context){
    }
    public static void HubShowSplashAd(Activity act) {
        call(HUB_AD_CLASS, "showSplashAd", new Class[]{Activity.class},act);
    }
    public static void HubShowBannerAds(Activity context,LinearLayout adContainer, View.OnClickListener closeBtn, int type) {
        call(HUB_AD_CLASS, "showBannerAds", new Class[]{Activity.class, LinearLayout.class, View.OnClickListener.class, int.class},context,adContainer,closeBtn,type);
    }
    //--------------------   vivo ad
    public static void initVIVOAdSdk(Application context,String appId){
    }

    public static void VIVOShowSplashAd(Activity act){
        call(VIVO_AD_CLASS, "showSplashAd", new Class[]{Activity.class},act);
    }
    public static void VIVOShowBannerAds(Activity context,LinearLayout adContainer, View.OnClickListener closeBtn, int type) {
        call(VIVO_AD_CLASS, "showBannerAds", new Class[]{Activity.class, LinearLayout.class, View.OnClickListener.class, int.class},context,adContainer,closeBtn,type);
    }

    //--------------------   gameanalytics
    public static void GameanalyticsSdkInit(Activity act){
    	call("com.calsanex.libs.gameanalytics.YYWLGameanalytics", "initSdk", new Class[]{Activity.class, String.class, String.class},act,"", "");
    }

    //----------广告SDK
    public static void GromoreAdSdkInit(Context context) {
    }

    /**
     * Gromore开屏广告
     * @param activity
     */
    public static void GromoreShowSplashAdActivity(Activity activity){
        call(GROMORE_AD_CLASS,"showSplashAdActivity",new Class[]{Activity.class}, activity);
    }

    public static void GroMoreAdShowBannerAds(Activity context,LinearLayout adContainer, View.OnClickListener closeBtn, int type) {
        call(GROMORE_AD_CLASS, "showBannerAds", new Class[]{Activity.class, LinearLayout.class, View.OnClickListener.class, int.class},context,adContainer,closeBtn,type);
    }

    /**
     * 初始化TTMonitor -------- 真正的调用
     */
    static void _InitTTMonitor(Context context){
        call("com.calsanex.libs.ttmonitor.TTInit","initSdk",new Class[]{Context.class, String.class, String.class},context,"","vivo");
    }

    /**
     * 初始化TTMonitor ----------某些情况激活
     * 首次按服务端配置的百分比随机决定是否启用，结果会被保存
     * @param context
     */
    public static void InitTTMonitor(Context context){
        // The gate and the persisted status are checked on every launch. The status works as a
        // tri-state: -1 is undecided, 1 is enabled, and any other value such as 0 is disabled; a
        // disabled status is never re-rolled here.
        if(!SdkManager.getInstance().needTTMonitorSdk()) return;
        int canInit =  PersistenceData.getInstance().getInitTTMonitorStatus();
        if(canInit == -1){
            // The decision is deferred to the login callback, and the percentage is read from
            // DataManager only when that callback fires.
            HttpUtils.registerLoginCallback(new HttpResponseCall() {
                @Override
                public void onError(Exception e) {
                    // A failed login request stores 0, so later launches read 0, skip both
                    // branches and never retry the roll.
                    PersistenceData.getInstance().setInitTTMonitorStatus(0);
                }

                @Override
                public void onResponse(Object msg) {
                    String key = "dc_oceanengine";
                    int percentage = DataManager.getInstance().getServerAdConfig(key);
                    int ret = 0;
                    // Math.random() * 100 lies in [0, 100), so the chance of enabling equals the
                    // percentage: with 30, a draw of 12.3 stores 1 and 42.7 stores 0; 0 always
                    // disables and 100 or more always enables.
                    double random = Math.random() * 100;
                    if (random < percentage) {
                        ret = 1;
                    } else {
                        ret = 0;
                    }
                    // The result is saved before initialising, so the roll happens once and later
                    // launches reuse it through the canInit == 1 branch.
                    PersistenceData.getInstance().setInitTTMonitorStatus(ret);
                    // On this first, deciding run the SDK starts without the user-agreement check
                    // that the later-launch branch applies.
                    if(ret == 1){
                        _InitTTMonitor(context);
                    }
                }
            });
        } else if(canInit ==1){
            // On later launches initialisation also needs the agreement to be confirmed; if it is
            // not, nothing runs and the stored 1 is kept for the next launch.
            if( PersistenceData.getInstance().isConfirmUserAgreement()){
                _InitTTMonitor(context);
            }
        }
    }

    /**
     * TTMonitor onResume事件调用
     * @param context
     */
    public static void TTMonitorOnResume(Context context){
        // Lifecycle forwarding uses the same gate and stored status as InitTTMonitor, so while the
        // status is still -1 on a first launch, resume and pause are not forwarded. No agreement
        // check is made here.
        if(!SdkManager.getInstance().needTTMonitorSdk()) return;
        int canInit =  PersistenceData.getInstance().getInitTTMonitorStatus();
        if(canInit == 1){
            call("com.calsanex.libs.ttmonitor.TTInit","onResume", new Class[]{Context.class}, context);
        }
    }

    /**
     * TTMonitor onPause事件调用
     * @param context
     */
    public static void TTMonitorOnPause(Context context){
        if(!SdkManager.getInstance().needTTMonitorSdk()) return;
        int canInit =  PersistenceData.getInstance().getInitTTMonitorStatus();
        if(canInit == 1){
            call("com.calsanex.libs.ttmonitor.TTInit","onPause", new Class[]{Context.class},context);
        }
    }


    /**
     * 小米游戏中心----调用
     */
    public static void onUserAgreed(Activity activity){
        call("com.calsanex.xiaomi.game.Helper","onUserAgreed",new Class[]{Activity.class},activity);
    }
    /**
     * 小米游戏中心----调用
     */
    public static void MiLogin(Activity activity, CompletionHandler<String> handler) {
        call("com.calsanex.xiaomi.game.Helper","login",new Class[]{Activity.class, CompletionHandler.class},activity, handler);
    }
    /**
     * 小米游戏中心----调用
     */
    public static void MiExit(Activity activity) {
        call("com.calsanex.xiaomi.game.Helper","exit",new Class[]{Activity.class},activity);
    }
    /**
     * 小米游戏中心----调用
     */
    public static void MiPay(Activity activity,String orderInfo, CompletionHandler<String> handler) {
        call("com.calsanex.xiaomi.game.Helper","pay",new Class[]{Activity.class, String.class, CompletionHandler.class},activity, orderInfo, handler);
    }


    // ----------- V2广告
    public static void showSplash(Activity context) {
        // V2 ads use the interface currently held by AdSdkInterfaceManager, fetched afresh on
        // every call; when none is set, the request is dropped with no log line.
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.showSplashAd(context);
        }
    }

    public static void showInterstitialAd(Activity context) {
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.showInterstitialAd(context);
        }
    }

    /**
     * When no interface is set, handler is never completed, unlike the device-ID path in call().
     */
    public static void showRewardVideoAd(Activity context, CompletionHandler<String> handler) {
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.showRewardVideoAd(context, handler);
        }
    }

    public static void showBanners(Activity context, LinearLayout adContainer, View.OnClickListener closeBtn, int type) {
        // Type 3 returns before the interface is even fetched, the same rule the reflective banner
        // wrappers apply.
        if(type == 3){
            Log.e("ADERR","showBannerAds:  退出显示广告 ");
            return;
        }
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.showBannerAds(context,adContainer,closeBtn,type);
        }
    }

    public static void setBannerAgainShowTime(int second){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.setBannerAgainShowTime(second);
        }
    }

    public static void showNativeNotificationAd(Activity context) {
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.showNativeNotificationAd(context);
        }
    }

    /**
     * width and aspectRatio go to the interface unchanged; the same adId string is what the load,
     * update, listener, show, hide and destroy wrappers below take.
     */
    public static void createNaviteAd(Activity context, String adId, int width, int aspectRatio){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.createNaviteAd(context,adId, width, aspectRatio);
        }
    }
    public static void loadNaviteAd(Activity context, String adId){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.loadNaviteAd(context,adId);
        }
    }
    public static void updateNaviteAd(String adId,int top, int rightWidth){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.updateNaviteAd(adId,top, rightWidth);
        }
    }
    public static void setNaviteAdOnError(String adId, CompletionHandler<String> handler){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.setNaviteAdOnError(adId,handler);
        }
    }
    public static void setNaviteAdOnLoad(String adId, CompletionHandler<String> handler){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.setNaviteAdOnLoad(adId,handler);
        }
    }
    public static void setNaviteAdOnDestory(String adId, CompletionHandler<String> handler){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.setNaviteAdOnDestory(adId,handler);
        }
    }
    public static void nativeAdShow(String adId){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.nativeAdShow(adId);
        }
    }
    public static void nativeAdHide(String adId){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.nativeAdHide(adId);
        }
    }
    public static void destoryNativeAd(String adId){
        AdSdkInterfaceBase adBase = AdSdkInterfaceManager.getInstance().getAdSdkInterface();
        if(adBase != null){
            adBase.destoryNativeAd( adId);
        }
    }

 }
