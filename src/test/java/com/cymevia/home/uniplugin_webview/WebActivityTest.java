/*
 * Robolectric tests for the web page module: launching through WebView.show, the page frame, link
 * routing, the JS bridges, sharing to WeChat, file and location permissions, and the shopping app
 * openers. Most tests open a page first, then call WebActivity methods, the WebViewClient or the
 * WebChromeClient directly, as the page would. Apps are "installed" by registering intent filters
 * with the shadow package manager. checkActivities(true) makes unhandled starts throw instead of
 * silently succeeding.
 */
package com.cymevia.home.uniplugin_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebActivity page;
    private android.webkit.WebView web;
    /**
     * Records what the WebView loaded, with which headers, and which clients and JS interfaces
     * were registered.
     */
    private ShadowWebView shadowWeb;

    //as the host does: WebView.show on an Activity, then the WebActivity it starts
    private void open(String url, String data) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView module = new WebView();
        module.mWXSDKInstance = new WXSDKInstance(host);
        JSONObject options = new JSONObject();
        options.put("mcUrl", url);
        options.put("mcData", data);
        module.show(options, null);
        // The intent that show started on the host carries mcUrl and mcData. Building WebActivity
        // with it reproduces a real launch.
        page = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        web = page.findViewById(R.id.webView);
        shadowWeb = shadowOf(web);
    }

    private boolean link(String url) {
        // Calls the page's WebViewClient directly. True means the page handled the link itself.
        // False leaves loading to the WebView.
        return shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private WebActivity bridge() {
        // The page registers itself as the nativeAndroid interface, so its bridge methods can be
        // called on the returned object.
        return (WebActivity) shadowWeb.getJavascriptInterface("nativeAndroid");
    }

    private Intent started() {
        // Pops the next launched intent, or null if nothing was launched since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Adds a fake activity with a default VIEW filter for the scheme, so a started link of that
     * scheme resolves once checkActivities is on.
     */
    private void install(String pkg, String scheme) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * mcUrl is the loaded URL, mcData goes out as the authorization header, and JavaScript is
     * enabled.
     */
    @Test
    public void showLoadsUrlWithAuthorization() {
        open("https://shop.example.com/a", "token-1");
        assertEquals("https://shop.example.com/a", shadowWeb.getLastLoadedUrl());
        assertEquals("token-1", shadowWeb.getLastAdditionalHttpHeaders().get("authorization"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void showWithoutActivityOpensNothing() {
        WebView module = new WebView();
        // Built on the Application rather than an Activity, so show must start nothing.
        module.mWXSDKInstance = new WXSDKInstance(app);
        module.show(JSONObject.parseObject("{\"mcUrl\":\"https://a.example.com\"}"), null);
        assertNull(started());
    }

    /**
     * The status spacer matches the system status bar height, and the title and progress follow
     * the chrome client. Back, whether from the button or the key, steps back through history
     * while it can. Once the history is empty, it finishes the page.
     */
    @Test
    public void frameFollowsThePage() {
        open("https://a.example.com", "t");
        int statusId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = page.findViewById(R.id.view_status).getLayoutParams().height;
        assertTrue(height > 0);
        assertEquals(app.getResources().getDimensionPixelSize(statusId), height);

        WebChromeClient chrome = shadowWeb.getWebChromeClient();
        chrome.onReceivedTitle(web, "Shop");
        assertEquals("Shop", ((TextView) page.findViewById(R.id.title)).getText().toString());
        ProgressBar progress = page.findViewById(R.id.progressBar);
        chrome.onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        shadowWeb.setCanGoBack(true);
        page.findViewById(R.id.button_back).performClick();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One goBack from the button and one from the key.
        assertEquals(2, shadowWeb.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowWeb.setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeButtonAndBridgeClose() {
        open("https://a.example.com", "t");
        page.findViewById(R.id.button_close).performClick();
        assertTrue(page.isFinishing());
        open("https://b.example.com", "t");
        bridge().finishActivity();
        assertTrue(page.isFinishing());
    }

    /**
     * A weixin link with no handler is still taken, and a toast says no client is installed. After
     * installing a handler, the link is started unchanged. amap web and androidamap links are also
     * taken without reloading the page. A plain https link returns false.
     */
    @Test
    public void appLinksOpenTheAppOrToast() {
        open("https://a.example.com", "t");
        shadowOf(app).checkActivities(true);
        assertTrue(link("weixin://wap/pay?prepayid=1"));
        assertNull(started());
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm", "weixin");
        assertTrue(link("weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", started().getDataString());
        assertTrue(link("https://ditu.amap.com/dir"));
        assertTrue(link("androidamap://route?x=1"));
        assertEquals("https://a.example.com", shadowWeb.getLastLoadedUrl());
        assertFalse(link("https://b.example.com"));
    }

    /**
     * kaduofenLogin loads a javascript call to Smy.h5UnionLogin, built from the encrypt and qd
     * values of the current URL.
     */
    @Test
    public void cardLinkKeepsLoginParameters() {
        open("https://www.icardfinancial.com/h5?encrypt=E1&qd=Q1", "t");
        Object smy = shadowWeb.getJavascriptInterface("SMYJSInterface");
        ((WebActivity.BeiSheng) smy).kaduofenLogin();
        String js = shadowWeb.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:Smy.h5UnionLogin(") && js.contains("\"encrypt\":\"E1\",\"qd\":\"Q1\""));

        // The smyfinancial link still loads normally (false), but its parameters replace the
        // stored ones. The quote in E"2 arrives JSON-escaped in the next login call.
        assertFalse(link("https://st-shengbei.smyfinancial.com/x?qd=Q2&encrypt=E\"2"));
        ((WebActivity.BeiSheng) smy).kaduofenLogin();
        assertTrue(shadowWeb.getLastLoadedUrl().contains("\"encrypt\":\"E\\\"2\",\"qd\":\"Q2\""));
    }

    /**
     * A header set from page JS through czb is attached when a later link is loaded by the page
     * itself.
     */
    @Test
    public void czbHeaderReachesLaterLinks() {
        open("https://a.example.com", "t");
        CustomNavigationJsObject czb = (CustomNavigationJsObject) shadowWeb.getJavascriptInterface("czb");
        czb.setExtraInfoHead("czb-token", "v1");
        assertTrue(link("https://gas.example.com/station"));
        assertEquals("https://gas.example.com/station", shadowWeb.getLastLoadedUrl());
        assertEquals("v1", shadowWeb.getLastAdditionalHttpHeaders().get("czb-token"));
    }

    @Test
    public void czbNavigatesWithTheInstalledMap() {
        open("https://a.example.com", "t");
        CustomNavigationJsObject czb = (CustomNavigationJsObject) shadowWeb.getJavascriptInterface("czb");
        // No map app is installed yet, so nothing starts and the map toast shows.
        czb.startNavigate("30.1", "120.2", "A", "31.3", "121.4", "B");
        assertNull(started());
        assertEquals("未安装地图客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = WebActivity.BAIDU_PACKAGENAME;
        // Only Baidu is present, so the route intent is pinned to Baidu and carries the baidumap
        // origin and destination values.
        shadowOf(app.getPackageManager()).installPackage(baidu);
        czb.startNavigate("30.1", "120.2", "A", "31.3", "121.4", "B");
        Intent route = started();
        assertEquals(WebActivity.BAIDU_PACKAGENAME, route.getPackage());
        Uri uri = route.getData();
        assertEquals("baidumap", uri.getScheme());
        assertEquals("latlng:30.1,120.2|name:A", uri.getQueryParameter("origin"));
        assertEquals("latlng:31.3,121.4|name:B", uri.getQueryParameter("destination"));
    }

    /**
     * showBottomBtn takes a JSON string. show 1 displays the button with the given text and
     * colors, and tapping it opens a new WebActivity for url. show 0 hides it.
     */
    @Test
    public void bottomButton() {
        open("https://a.example.com", "t");
        WebActivity bridge = bridge();
        bridge.showBottomBtn("{\"show\":1,\"textStr\":\"Buy\",\"url\":\"https://buy.example.com\",\"bgColor\":\"#FF0000\",\"textColor\":\"#FFFFFF\"}");
        TextView bottom = page.findViewById(R.id.tv_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("Buy", bottom.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) bottom.getBackground()).getColor());
        assertEquals(Color.WHITE, bottom.getCurrentTextColor());
        bottom.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://buy.example.com", next.getStringExtra("mcUrl"));
        bridge.showBottomBtn("{\"show\":0}");
        assertEquals(View.GONE, bottom.getVisibility());
    }

    /**
     * The private api field is replaced with a proxy that records every sendReq and returns true
     * for boolean methods. That way no WeChat client is needed.
     */
    @Test
    public void shareSendsWebPageToWeChat() throws Exception {
        open("https://a.example.com", "t");
        List<BaseReq> sent = new ArrayList<>();
        Field api = WebActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(page, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return method.getReturnType() == boolean.class ? true : null;
        }));
        WebActivity bridge = bridge();
        String options = "{\"url\":\"https://s.example.com\",\"title\":\"T\",\"description\":\"D\"}";
        bridge.share(options);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_seesion).performClick();
        // Choosing a target dismisses the share dialog.
        assertFalse(dialog.isShowing());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://s.example.com", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        // A non-empty thumbnail is sent with the page.
        assertTrue(req.message.thumbData.length > 0);

        bridge.share(options);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_timeline).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(1)).scene);
        bridge.share(options);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel sends nothing, so only the session and timeline requests were recorded.
        assertEquals(2, sent.size());
    }

    /**
     * Without camera permission, a file request asks for it first, and a denial answers null. With
     * permission, the chooser opens directly. A gallery result returns its data URI, a camera
     * result without data returns the EXTRA_OUTPUT URI, and a cancel returns null.
     */
    @Test
    public void fileChooserAsksCameraThenHandsBackThePhoto() {
        open("https://a.example.com", "t");
        List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowWeb.getWebChromeClient();
        chrome.onShowFileChooser(web, answers::add, null);
        assertEquals(WebActivity.CAMERA_PERMISSION_REQUEST_CODE, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(answers.get(0));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(web, answers::add, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, answers.get(1)[0]);

        chrome.onShowFileChooser(web, answers::add, null);
        chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The URI the camera was told to write to, which must come back when the result carries no
        // data.
        Uri taken = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(taken, answers.get(2)[0]);
        chrome.onShowFileChooser(web, answers::add, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(3));
    }

    /**
     * A geolocation prompt asks for location permission first. A denial shows a toast and leaves
     * the callback uncalled. An empty result does nothing either. A grant calls the callback with
     * the origin and allow set to true.
     */
    @Test
    public void locationAskedThenGivenOrRefused() {
        open("https://a.example.com", "t");
        List<String> allowed = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed.add(origin + allow);
        shadowWeb.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.example.com", callback);
        assertEquals(WebActivity.LOCATE_PERMISSION_REQUEST_CODE, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(allowed.isEmpty());
        assertEquals("未开启定位权限,请手动到设置去开启权限", ShadowToast.getTextOfLatestToast());
        page.onRequestPermissionsResult(102, new String[0], new int[0]);
        assertTrue(allowed.isEmpty());
        page.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("https://a.example.comtrue", allowed.get(0));
    }

    /**
     * Taobao links are taken by the page, but nothing opens until bcInit has run. After that, only
     * a browser handles them, so the original https URL opens. Once a taobao scheme handler
     * exists, the scheme is swapped.
     */
    @Test
    public void taobaoLinksGoThroughBaichuan() {
        open("https://a.example.com", "t");
        shadowOf(app).checkActivities(true);
        install("com.android.browser", "https");
        WebActivity bridge = bridge();
        assertTrue(link("https://item.taobao.com/item.htm?id=1"));
        assertNull(started());
        bridge.bcInit();
        assertTrue(link("https://item.taobao.com/item.htm?id=1"));
        assertEquals("https://item.taobao.com/item.htm?id=1", started().getDataString());
        install("com.taobao.taobao", "taobao");
        assertTrue(link("https://s.click.taobao.com/t?e=2"));
        assertEquals("taobao://s.click.taobao.com/t?e=2", started().getDataString());
    }

    /**
     * Before a successful kpInit, including one with an empty appKey, nothing opens. With key k1
     * and only a browser, the plain URL opens. With a JD handler, the deep link opens, and its
     * params JSON carries the original URL.
     */
    @Test
    public void jdLinksGoThroughKepler() {
        open("https://a.example.com", "t");
        shadowOf(app).checkActivities(true);
        install("com.android.browser", "https");
        WebActivity bridge = bridge();
        String item = "{\"url\":\"https://item.jd.com/1.html\"}";
        bridge.kpOpenJDUrlPage(item);
        bridge.kpInit("{\"appKey\":\"\"}");
        bridge.kpOpenJDUrlPage(item);
        assertNull(started());
        bridge.kpInit("{\"appKey\":\"k1\"}");
        bridge.kpOpenJDUrlPage(item);
        assertEquals("https://item.jd.com/1.html", started().getDataString());
        install("com.jingdong.app.mall", "openapp.jdmobile");
        bridge.kpOpenJDUrlPage(item);
        Uri jd = started().getData();
        assertEquals("openapp.jdmobile", jd.getScheme());
        assertEquals("https://item.jd.com/1.html", JSONObject.parseObject(jd.getQueryParameter("params")).getString("url"));
    }

    /**
     * With no handler, the pinduoduo toast appears. Once a handler is installed, the same URL is
     * started unchanged.
     */
    @Test
    public void pinduoduoLinkOpensTheAppOrToasts() {
        open("https://a.example.com", "t");
        shadowOf(app).checkActivities(true);
        WebActivity bridge = bridge();
        bridge.pddOpenByScheme("{\"url\":\"pinduoduo://com.xunmeng.pinduoduo/goods.html?id=5\"}");
        assertNull(started());
        assertEquals("未安装拼多多", ShadowToast.getTextOfLatestToast());
        install("com.xunmeng.pinduoduo", "pinduoduo");
        bridge.pddOpenByScheme("{\"url\":\"pinduoduo://com.xunmeng.pinduoduo/goods.html?id=5\"}");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?id=5", started().getDataString());
    }

    /**
     * Only the first '=' splits a pair, a bare name maps to "", and a URL without '?' gives an
     * empty map.
     */
    @Test
    public void urlParserRules() {
        Map<String, String> params = UrlParser.URLRequest("https://x.example.com/p?encrypt=a=b&qd=7&flag");
        assertEquals("a=b", params.get("encrypt"));
        assertEquals("7", params.get("qd"));
        assertEquals("", params.get("flag"));
        assertTrue(UrlParser.URLRequest("https://x.example.com/p").isEmpty());
    }
}
