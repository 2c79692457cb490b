/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge), which no registry here serves.
 * Written from this app's callers: addJavascriptObject registers a Java object under a namespace
 * (null = the default one). The page reaches it through the "_dsbridge" JavaScript interface:
 * _dsbridge.call("namespace.method", "{\"data\":arg,\"_dscbstub\":\"callbackName\"}") calls the
 * object's @JavascriptInterface method with one Object argument and returns {"code":0,"data":result};
 * a method that also takes a CompletionHandler answers later through the page's callback.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "dsBridge";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Only the "_dsbridge" call entry is registered here, unlike DSBridge, which also adds its
        // own "_dsb" namespace of built-in methods.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public Map<String, Object> getJavascriptObjects() {
        return Collections.unmodifiableMap(javaScriptNamespaceInterfaces);
    }

    private String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            Object object = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
            Object data = args.opt("data");
            String callback = args.optString("_dscbstub", null);
            if (object == null) {
                Log.e(TAG, "Js bridge called, but no object is registered for " + methodName);
                return ret.toString();
            }
            for (Method method : object.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && callback != null) {
                    method.invoke(object, data, handlerFor(callback));
                    ret.put("code", 0);
                    break;
                } else if (types.length == 1) {
                    ret.put("data", method.invoke(object, data));
                    ret.put("code", 0);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    private CompletionHandler<Object> handlerFor(final String callback) {
        return new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                try {
                    callbackToJs(new JSONObject().put("data", retValue) + ".data");
                } catch (JSONException e) {
                    Log.e(TAG, "complete " + callback, e);
                }
            }

            @Override
            public void complete() {
                callbackToJs("undefined");
            }

            private void callbackToJs(final String value) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript("try{" + callback + "(" + value + ");}catch(e){}", null);
                    }
                });
            }
        };
    }
}
