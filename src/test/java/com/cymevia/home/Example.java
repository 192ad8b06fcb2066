/*
 * Robolectric harness that drives the two host-facing modules from system properties instead of
 * assertions. It prints what happened. The web property is a JSON object passed to WebView.show.
 * The window property is passed to UWindow.show. Either may be omitted. Both modules share one
 * WXSDKInstance built on a real Activity, because launches and dialogs need an Activity context.
 */
package com.cymevia.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cymevia.home.uniplugin_webview.R;
import com.cymevia.home.uniplugin_webview.WebActivity;
import com.cymevia.home.uniplugin_webview.WebView;
import com.midavel.home.uniplugin_window.UWindow;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

//The host's part: mvn -q test -Dtest=Example -Dweb='{"mcUrl":"...","mcData":"..."}' -Dwindow='{"type":1,"title":"...","url":"..."}'
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(host);
        String web = System.getProperty("web");
        if (web != null) {
            WebView webView = new WebView();
            webView.mWXSDKInstance = instance;
            webView.show(JSONObject.parseObject(web), null);
            // Null means show launched nothing, for example when mcUrl was missing.
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started == null) {
                System.out.println("WebView: nothing opened");
            } else {
                // Builds the launched WebActivity from the same intent, so it reads the extras
                // that show wrote.
                WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
                ShadowWebView loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView));
                System.out.println("WebActivity loaded " + loaded.getLastLoadedUrl() + " with headers " + loaded.getLastAdditionalHttpHeaders());
            }
        }
        String window = System.getProperty("window");
        if (window != null) {
            UWindow uWindow = new UWindow();
            uWindow.mWXSDKInstance = instance;
            uWindow.show(JSONObject.parseObject(window), data -> System.out.println("UWindow callback got " + data));
            // Takes the most recently created dialog, assumed to be the one that show just opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) {
                System.out.println("UWindow: no dialog");
            } else {
                TextView title = dialog.findViewById(com.midavel.home.uniplugin_window.R.id.tv_title);
                System.out.println("UWindow dialog shows " + title.getText() + "; pressing 打开");
                // The press should reach the callback given to show, which prints whatever data it
                // receives.
                dialog.findViewById(com.midavel.home.uniplugin_window.R.id.btn_open).performClick();
            }
        }
    }
}
