/*
 * Opens a link in the JD client through its openapp.jdmobile deep link, falling back to the plain
 * URL as a view intent. Results reach the JS callback as code/msg objects. initN must first accept
 * a non-empty appKey. The key is kept in a static field, which openJDUrlPageN checks before doing
 * anything.
 */
package com.amechai.home.uniplugin_kepler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

//开普勒：京东链接优先在京东客户端打开，否则作为网页打开
public class Kepler {
    /**
     * Also serves as the initialised flag: it stays null until initN receives a non-empty key, and
     * it is shared across all instances.
     */
    private static String appKey;

    public void initN(Activity activity, JSONObject options, JSCallback callback) {
        String key = options.getString("appKey");
        // A missing or empty key is rejected, and any key stored earlier stays in place.
        if (TextUtils.isEmpty(key)) {
            answer(callback, -1, "appKey is empty");
            return;
        }
        appKey = key;
        answer(callback, 0, "init success");
    }

    public void openJDUrlPageN(Activity activity, JSONObject options, JSCallback callback) {
        if (appKey == null) {
            answer(callback, -1, "not initialised");
            return;
        }
        String url = options.getString("url");
        JSONObject params = new JSONObject();
        params.put("category", "jump");
        params.put("des", "m");
        params.put("url", url);
        if (open(activity, "openapp.jdmobile://virtual?params=" + Uri.encode(params.toJSONString()))) {
            answer(callback, 0, "jd");
        } else if (open(activity, url)) {
            answer(callback, 0, "web");
        } else {
            answer(callback, -1, "no app to open " + url);
        }
    }

    /**
     * Returns false only for ActivityNotFoundException. Other failures are thrown.
     */
    private static boolean open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void answer(JSCallback callback, int code, String msg) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            callback.invoke(result);
        }
    }
}
