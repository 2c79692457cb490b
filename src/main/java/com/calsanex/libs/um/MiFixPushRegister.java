/*
 * Decides whether to attach a Xiaomi notify listener to the push SDK's notification-click
 * activity. register returns early outside the main process, then asks checkDevice. checkDevice
 * requires the device brand to be Xiaomi or Redmi, ignoring case, and the PACKAGE_XIAOMI package
 * to be installed with versionCode 105 or higher. Only then is a XiaoMiNotifyListener added. Both
 * methods catch every Throwable and log it through ALog, so neither throws to the caller.
 */
package com.calsanex.libs.um;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.BaseNotifyClickActivity;

public class MiFixPushRegister {
    /**
     * Stored lowercased so the comparison with the lowercased brand ignores case: "REDMI" and
     * "redmi" both match.
     */
    private static final String XIAOMI = "Xiaomi".toLowerCase();

    /**
     * Read once when the class initializes; a null brand makes toLowerCase throw, which the catch
     * turns into false.
     */
    private static String phoneBrand = Build.BRAND;

    private static final String REDMI = "Redmi".toLowerCase();

    public static boolean checkDevice(Context context) {
        boolean supported = false;
        try {

            PackageManager pm = context.getPackageManager();
            if (TextUtils.equals(XIAOMI, phoneBrand.toLowerCase()) || TextUtils.equals(REDMI, phoneBrand.toLowerCase())) {
                // A missing package throws NameNotFoundException, which is caught, leaving
                // supported false. PACKAGE_XIAOMI is a compile-time constant, so declaring it
                // further down is fine.
                PackageInfo packageInfo = pm.getPackageInfo(PACKAGE_XIAOMI, PackageManager.GET_SERVICES);
                // versionCode 104 gives false and 105 gives true.
                if (packageInfo != null && packageInfo.versionCode >= 105) {
                    supported = true;
                }
            }
        } catch (Throwable t) {
            ALog.e("MiPushRegistar", "checkDevice", t);
        }
        // Logged on both the success path and the failure path.
        ALog.d("MiPushRegistar", "checkDevice", "result", supported);
        return supported;
    }

    public static void unregister(Context context) {
    }

    /**
     * Identifies itself as the xiaomi message source, and toString prefixes that source with
     * "INotifyListener: ".
     */
    private static class XiaoMiNotifyListener implements BaseNotifyClickActivity.INotifyListener {
        @Override
        public String parseMsgFromIntent(Intent intent) {
            String msg = null;
            ALog.i("MiPushRegistar", "parseMsgFromIntent", "msg", msg);
            return msg;
        }

        @Override
        public String toString() {
            return "INotifyListener: " + getMsgSource();
        }

        @Override
        public String getMsgSource() {
            return "xiaomi";
        }
    }

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
        try {
            // The process check comes first, so checkDevice and listener registration happen only
            // in the main process.
            if (!UtilityImpl.isMainProcess(context)) {
                ALog.e("MiPushRegistar", "register not in main process, return");
                return;
            }
            if (checkDevice(context)) {
                ALog.i("MiPushRegistar", "register begin");
                // 透传消息处理回调监听
                BaseNotifyClickActivity.addNotifyListener(new XiaoMiNotifyListener());
            }
        } catch (Throwable t) {
            ALog.e("MiPushRegistar", "register", t);
        }
    }

    private static final String PACKAGE_XIAOMI = "com.xiaomi.xmsf";
}
