/*
 * Sets up the push SDK and the analytics SDK in two stages. preInit configures the ACCS client
 * with the app key prefixed "umeng:", the secret and the tag "default", and binds TaobaoRegister
 * to the same tag. It then calls UMConfigure.preInit. In a non-main process, preInit continues
 * straight into init; in the main process the caller must call init afterwards. init runs
 * UMConfigure.init for a phone device, then pushAdvancedFunction, and registerDeviceChannel only
 * in the main process.
 */
package com.calsanex.libs.um;

import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import wendu.dsbridge.CompletionHandler;

public class PushHelper {
    /**
     * Vendor channel credentials start empty and are replaced by setDeviceChannelArgs.
     */
    private static String PUSH_XIAOMI_ID = "";
    private static String PUSH_XIAOMI_KEY = "";
    private static String PUSH_OPPO_KEY = "";
    private static String PUSH_OPPO_SECRET = "";
    private static final String TAG = "PushHelper";

    /**
     * Null until setDeviceTokenCallback is called; each call replaces the previous handler.
     */
    private static CompletionHandler<String> handler = null;

    /**
     * 设置厂商推送渠道的appid
     */
    public static void setDeviceChannelArgs(String xiaomiId, String xiaomiKey, String oppoKey, String oppoSecret) {
        // Each call overwrites all four values as given, including null or empty strings.
        PushHelper.PUSH_XIAOMI_ID = xiaomiId;
        PushHelper.PUSH_XIAOMI_KEY = xiaomiKey;
        PUSH_OPPO_KEY = oppoKey;
        PUSH_OPPO_SECRET = oppoSecret;
    }

    public static void setDeviceTokenCallback(CompletionHandler<String> callback) {
        handler = callback;
    }

    /**
     * 预初始化友盟，非主进程时直接初始化
     */
    public static void preInit(Context context, String appKey, String secret, String channel) {
        try {
            // Failures while configuring ACCS are caught and printed, so UMConfigure.preInit below
            // still runs.
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + appKey);
            builder.setAppSecret(secret);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            // The tag must equal the one set on the builder, "default", so the register uses the
            // configured client.
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.preInit(context, appKey, channel);

        // Outside the main process nothing else will call init, so it runs here at once.
        if (!PushHelper.isMainProcess(context)) {
            PushHelper.init(context, appKey, secret, channel);
        }
    }

    /**
     * 初始化友盟
     */
    public static void init(Context context, String appKey, String secret, String channel) {
        // The secret is passed as the final argument, after the phone device type.
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, secret);


        PushHelper.pushAdvancedFunction(context);

        // 仅在主进程注册厂商推送渠道
        if (PushHelper.isMainProcess(context)) {
            PushHelper.registerDeviceChannel(context);
        }
    }

    public static boolean isMainProcess(Context context) {
        // Delegates to UMUtils.isMainProgress; both preInit and init branch on this result.
        return UMUtils.isMainProgress(context);
    }

    private static void registerDeviceChannel(Context context) {
    }

    public static void pushAdvancedFunction(Context context) {
    }
}
