/*
 * Opens a link from the page in the Taobao client when the caller asks for it, and otherwise as an
 * ordinary view intent. Each outcome goes back to the JS callback as an object with a numeric code
 * and a msg. initN must run first. It sets a static flag shared by every instance, so a single
 * init serves all later openByUrlN calls in the process.
 */
package com.amechai.home.uniplugin_baichuan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

//百川：淘宝链接优先在淘宝客户端打开，否则作为网页打开
public class Baichuan {
    /**
     * Static, so an init on one instance also unlocks every other instance. It is never reset to
     * false.
     */
    private static boolean inited;

    public void initN(Context context, JSCallback callback) {
        inited = true;
        answer(callback, 0, "init success");
    }

    /**
     * Fails with code -1 until initN has run. After that it tries the app route, then the plain
     * URL, and reports which one worked.
     */
    public void openByUrlN(Activity activity, JSONObject options, JSCallback callback) {
        if (!inited) {
            answer(callback, -1, "not initialised");
            return;
        }
        String url = options.getString("url");
        JSONObject showParams = options.getJSONObject("showParams");
        // The app route is chosen only when all three hold: showParams is present, openType is 1,
        // and clientType is exactly "taobao". A missing showParams goes straight to the web
        // fallback.
        boolean taobao = showParams != null && showParams.getIntValue("openType") == 1 && "taobao".equals(showParams.getString("clientType"));
        if (taobao && open(activity, url.replaceFirst("^https?://", "taobao://"))) {
            answer(callback, 0, "taobao");
        } else if (open(activity, url)) {
            answer(callback, 0, "web");
        } else {
            answer(callback, -1, "no app to open " + url);
        }
    }

    /**
     * Reports false only when no activity resolves the intent. Any other exception from
     * startActivity reaches the caller.
     */
    private static boolean open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Code 0 means success and -1 means failure. With a null callback the result is simply
     * dropped.
     */
    private static void answer(JSCallback callback, int code, String msg) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            callback.invoke(result);
        }
    }
}
