/*
 * Forwards ad events by reflection to two analytics classes named only by string constants, so
 * nothing here links against them at compile time. Each event method passes its arguments and an
 * exact parameter-type array to call. call loads the class, looks up the public method, builds a
 * fresh instance through the no-arg constructor on every event, and invokes the method. The
 * String-typed overloads go to TT_ANALYSIS_CLASS. The int-typed overloads, the reward event and
 * the TopOn event go to GAMEANALYTICS_CLASS.
 */
package com.calsanex.libs.ads.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BehaviorAnalysis {

    private static final String TT_ANALYSIS_CLASS = "com.calsanex.libs.ttmonitor.DataAnalysis";

    private static final String GAMEANALYTICS_CLASS = "com.calsanex.libs.gameanalytics.YYWLGameanalytics";

    /**
     * Inserted as the SDK name: second argument in the int-typed calls, first argument in
     * onAdRewardReceived.
     */
    static final String adSdkName = "TopOn";

    /**
     * Types must match the target exactly, for example int.class and not Integer.class, while
     * invoke unboxes the boxed argument. A missing class or method, a failed constructor or an
     * exception inside the target all end as a debug log and a null return.
     */
    public static Object call(String className, String methodName,Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> clsName = Class.forName(className);
            Method method = clsName.getMethod(methodName,parameterTypes);
            return method.invoke(clsName.newInstance(), args);
        } catch (Exception e) {
            Log.d("ReflectionCall", "ERR: BehaviorAnalysis className :" + className+" m:"+methodName);
            return null;
        }
    }

    public static void onAdShowEnd(String adType, String placementId, String rit, String errMsg, HashMap<String,Object> extra){

        // The five-entry type array follows the argument order: adType, placementId, rit, errMsg,
        // extra.
        call(TT_ANALYSIS_CLASS,"onAdShowEnd",
                new Class[]{String.class,String.class,String.class,String.class, HashMap.class},
                adType,placementId,rit,errMsg,extra);

    }

    public static void onAdButtonClick(String adType, String placementId, String rit, HashMap<String,Object> extra){
        call(TT_ANALYSIS_CLASS,"onAdButtonClick",
                new Class[]{String.class,String.class,String.class, HashMap.class},
                adType,placementId,rit,extra);
    }

    /**
     * The String and int onAdShow overloads reach different target classes, chosen by the static
     * type of adType.
     */
    public static void onAdShow(String adType, String placementId, String rit, HashMap<String,Object> extra) {
        call(TT_ANALYSIS_CLASS, "onAdShow",
                new Class[]{String.class, String.class, String.class, HashMap.class},
                adType, placementId, rit, extra);
    }

    public static void onAdRequest(int adType, String placementId) {
        // The target is looked up as (int, String, String), with adSdkName placed between the ad
        // type and the placement.
        call(GAMEANALYTICS_CLASS, "onAdRequest",
                new Class[]{int.class,String.class,String.class},
                adType, adSdkName ,placementId);
    }

    public static void onAdLoaded(int adType, String placementId) {
        call(GAMEANALYTICS_CLASS, "onAdLoaded",
                new Class[]{int.class,String.class,String.class},
                adType, adSdkName ,placementId);
    }

    public static void onAdShow(int adType, String placementId) {
        call(GAMEANALYTICS_CLASS, "onAdShow",
                new Class[]{int.class,String.class,String.class},
                adType,adSdkName,placementId);
    }






    public static void onAdClicked(int adType, String placementId) {
        call(GAMEANALYTICS_CLASS, "onAdClicked",
                new Class[]{int.class,String.class,String.class},
                adType, adSdkName, placementId);
    }

    public static void onAdFailedShow(int adType, String placementId) {
        call(GAMEANALYTICS_CLASS, "onAdFailedShow",
                new Class[]{int.class,String.class,String.class},
                adType, adSdkName, placementId);
    }

    public static void onAdRewardReceived(String placementId) {
        call(GAMEANALYTICS_CLASS, "onAdRewardReceived",
                new Class[]{String.class,String.class},
                adSdkName, placementId);
    }

    public static void addTopOnEvent(String action, String placementId){
        // Unlike the other game-analytics calls, no SDK name is added; action and placementId pass
        // through unchanged.
        call(GAMEANALYTICS_CLASS, "addTopOnEvent",
                new Class[]{String.class,String.class},
                action,placementId);
    }

}
