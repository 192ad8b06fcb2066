/*
 * Weex module whose script-callable show method opens WebActivity, passing the mcUrl and mcData
 * options through as intent extras.
 */
package com.cymevia.home.uniplugin_webview;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class WebView extends WXSDKEngine.DestroyableModule {

    @JSMethod(uiThread = true)
    public void show(JSONObject options, JSCallback callback){
        // Does nothing unless the instance context is an Activity; the callback is never invoked.
        if(mWXSDKInstance.getContext() instanceof Activity){
            String url = options.getString("mcUrl");
            String data = options.getString("mcData");
            Intent intent = new Intent(mWXSDKInstance.getContext(),WebActivity.class);
            intent.putExtra("mcUrl",url);
            intent.putExtra("mcData",data);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @Override
    public void destroy() {

    }
}
