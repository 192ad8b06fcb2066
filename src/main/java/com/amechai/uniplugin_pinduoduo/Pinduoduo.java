/*
 * Opens the given URL, normally a pinduoduo scheme link, with a view intent posted to the UI
 * thread. If starting fails, it shows a long toast saying the client is not installed. Nothing is
 * reported back to the caller.
 */
package com.amechai.uniplugin_pinduoduo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

//拼多多：在拼多多客户端打开链接
public class Pinduoduo {

    public void openBySchemeN(final Activity activity, JSONObject options) {
        final String url = options.getString("url");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Exception lands in the same toast, not only a missing handler.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(activity, "未安装拼多多", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
