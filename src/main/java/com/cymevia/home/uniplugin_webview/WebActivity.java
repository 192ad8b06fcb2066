/*
 * Hosts a web page in a full-screen activity and bridges it to native code. onCreate reads the
 * page address and an authorization value from the launching intent, builds views and settings
 * through initView and initWebview, then loads the page with that value as a header. The
 * WebViewClient sends certain schemes and hosts to native handlers, and three JavaScript
 * interfaces let page scripts reach shopping, share, bottom-button and login code. A location
 * prompt is parked in locateOrigin and locateCallback until onRequestPermissionsResult answers it,
 * and xyk_encrypt and xyk_qd, captured from matching URLs, are handed back to the page by
 * kaduofenLogin.
 */
package com.cymevia.home.uniplugin_webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amechai.home.uniplugin_baichuan.Baichuan;
import com.amechai.home.uniplugin_kepler.Kepler;
import com.amechai.uniplugin_pinduoduo.Pinduoduo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity {
    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";
    private static final String TAG = "WebActivity";
    private View viewStatus;
    private android.webkit.WebView web;
    public final static int CAMERA_PERMISSION_REQUEST_CODE = 101;
    public final static int LOCATE_PERMISSION_REQUEST_CODE = 102;
    /**
     * Origin and callback of the latest geolocation prompt, kept so onRequestPermissionsResult can
     * grant it once the user answers the runtime permission dialog.
     */
    private String locateOrigin;
    private GeolocationPermissions.Callback locateCallback;
    private WebSettings webSettings;
    private ImageView mBtnBack;
    private ImageView mBtnClose;
    private TextView mTvTitle;
    private ProgressBar mProgressBar;
    private TextView mTvBottom;
    private IWXAPI api;
    /**
     * Created in initView; onActivityResult and the camera permission result are forwarded to it,
     * so both rely on initView having run in onCreate.
     */
    private UploadPhotoWebChromeClient chromeClient;

    /**
     * Query values encrypt and qd taken from URLs on the two listed hosts, in onCreate and on each
     * intercepted navigation; they stay null until such a URL is seen.
     */
    private String xyk_encrypt, xyk_qd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent before the content view is set; the view_status
        // spacer sized in initView fills the space it leaves.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_web);
        // The same key given to createWXAPI is registered here, and api is later used by wxShare
        // to send share requests.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        String mcUrl = null;  //url链接
        String mcData = null;
        Intent intent = getIntent();
        if (null != intent) {
            mcUrl = intent.getStringExtra("mcUrl");
            mcData = intent.getStringExtra("mcData");
        }

        initView();

        // The mcData extra is sent as the authorization header on this first load only; later
        // navigations carry only the czb object's header, if it has one.
        Map<String, String> header = new HashMap<>();
        header.put("authorization", mcData);
        web.loadUrl(mcUrl,header);

        // When the start URL is on one of the two listed hosts, its encrypt and qd query values
        // are kept for kaduofenLogin; any other URL leaves them null.
        if(!TextUtils.isEmpty(mcUrl)&&(mcUrl.startsWith("https://www.icardfinancial.com")||mcUrl.startsWith("https://st-shengbei.smyfinancial.com"))){
            Map<String, String> params = UrlParser.URLRequest(mcUrl);
            xyk_encrypt = params.get("encrypt");
            xyk_qd = params.get("qd");
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        viewStatus = findViewById(R.id.view_status);
        web = findViewById(R.id.webView);
        mBtnBack = findViewById(R.id.button_back);
        mBtnClose = findViewById(R.id.button_close);
        mTvTitle = findViewById(R.id.title);
        mTvBottom = findViewById(R.id.tv_bottom);

        mProgressBar = findViewById(R.id.progressBar);

        // Sizes the spacer to the status bar height so the page starts below the transparent bar.
        ViewGroup.LayoutParams layoutParams = viewStatus.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        viewStatus.setLayoutParams(layoutParams);


        webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Three script objects are exposed: this activity's @JavascriptInterface methods as
        // nativeAndroid, BeiSheng as SMYJSInterface, and the navigation object as czb, whose key
        // and value also drive the extra header in shouldOverrideUrlLoading.
        web.addJavascriptInterface(this,"nativeAndroid");
        web.addJavascriptInterface(new BeiSheng(this), "SMYJSInterface");
        CustomNavigationJsObject obj = new CustomNavigationJsObject(this, this);
        web.addJavascriptInterface(obj, "czb");
        //文件上传及网页定位权限处理
        chromeClient = new UploadPhotoWebChromeClient(this, mTvTitle, mProgressBar) {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Log.e("wenview", "onGeolocationPermissionsShowPrompt");
                //记录定位请求，授权后再回调
                locateOrigin = origin;
                locateCallback = callback;

                if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WebActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATE_PERMISSION_REQUEST_CODE);
                } else {
                    locateCallback.invoke(origin, true, false);
                }

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };

        web.setWebChromeClient(chromeClient);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; returning false
                // lets it load normally.
                Log.e("shouldOverride", url);
                // Links with the four listed shop prefixes are wrapped in a JSON item and handed
                // to bcOpenByUrl instead of loading; for example a URL under s.click yields {url,
                // showParams:{openType:1, clientType, backUrl, nativeOpenFailedMode:"3"},
                // taokeParams:{pid}}.
                if (url.startsWith("https://uland.taobao.com")||url.startsWith("https://item.taobao.com")||url.startsWith("https://s.click.taobao.com")||url.startsWith("http://s.click.taobao.com")) {
                    //淘宝链接交给百川打开
                    JSONObject showParams = new JSONObject();
                    showParams.put("openType", 1);
                    showParams.put("clientType", "taobao");
                    showParams.put("backUrl", "alisdk://");
                    showParams.put("nativeOpenFailedMode", "3");
                    JSONObject taokeParams = new JSONObject();
                    taokeParams.put("pid", "YOUR_TAOKE_PID");
                    JSONObject item = new JSONObject();
                    item.put("url", url);
                    item.put("showParams", showParams);
                    item.put("taokeParams", taokeParams);
                    bcOpenByUrl(item.toJSONString());
                    return true;
                }

                // App-scheme links are sent to another app through ACTION_VIEW after the page
                // steps back; if no app can take the intent, the exception is caught and a
                // not-installed toast is shown.
                if (url.startsWith("weixin://") /*微信*/
                        || url.contains("alipays://platformapi")) /*支付宝*/ {
                    view.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WebActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                //拦截高德链接，不在网页中加载
                if (url.startsWith("androidamap://route")) {
                    return true;
                }
                if (url.startsWith("http://ditu.amap.com")||url.startsWith("https://ditu.amap.com")) {
                    return true;
                }
                // Navigations to the two listed hosts refresh xyk_encrypt and xyk_qd and then fall
                // through to the checks below, so the URL is still loaded.
                if(url.startsWith("https://www.icardfinancial.com")||url.startsWith("https://st-shengbei.smyfinancial.com")){
                    Map<String, String> params = UrlParser.URLRequest(url);
                    xyk_encrypt = params.get("encrypt");
                    xyk_qd = params.get("qd");
                }

                // Once the czb object holds a key, every remaining navigation is reloaded by hand
                // with that key and value as an extra header, since returning false would load it
                // without the header.
                if (obj != null && obj.getKey() != null) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put(obj.getKey(), obj.getValue());
                    view.loadUrl(url, extraHeaders);
                    return true;
                }

                return false;
            }
        });

        initWebview();

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Applies page settings; called once from initView after both clients are set and before
     * onCreate loads the page.
     */
    private void initWebview() {
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);  //使用内置的缩放控件
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setDisplayZoomControls(false);  //隐藏原生的缩放控件

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setDomStorageEnabled(true);   //开启DOM本地存储
        // LOAD_NO_CACHE makes every load fetch from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //允许访问本地文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setGeolocationEnabled(true);//开启地图定位

        //H5标识
        webSettings.setUserAgentString("cymeviaAndroid");

    }

    /**
     * Steps the WebView history back one page, finishing the activity only when there is no
     * earlier page; shared by the back button and the hardware back key.
     */
    private void back() {
        if (web != null && web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    //返回键先回退网页，无法回退时关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to chromeClient before the default handling.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera results belong to chromeClient, location results answer the prompt stored by
        // onGeolocationPermissionsShowPrompt, and any other code goes to the default handler.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);

                break;
            case LOCATE_PERMISSION_REQUEST_CODE:

                // An empty result array means the request was interrupted, so it is treated as a
                // denial: a toast is shown and the stored callback is not invoked.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                } else {
                    locateCallback.invoke(locateOrigin, true, false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    //PDD情况
    @JavascriptInterface
    public void pddOpenByScheme(String json) {
        Log.e(TAG, json);
        JSONObject item = JSONObject.parseObject(json);
        Pinduoduo pdd = new Pinduoduo();
        pdd.openBySchemeN(this, item);
    }

    //BC情况
    @JavascriptInterface
    public void bcInit() {
        Baichuan bc = new Baichuan();
        bc.initN(this, null);
    }

    @JavascriptInterface
    public void bcOpenByUrl(String json) {
        JSONObject item = JSONObject.parseObject(json);
        Baichuan bc = new Baichuan();
        bc.openByUrlN(this, item, null);
    }

    //京东初始化
    @JavascriptInterface
    public void kpInit(String json) {
        // Parses the JSON and passes it to Kepler.initN; kpOpenJDUrlPage below follows the same
        // parse-and-forward pattern.
        JSONObject obj = JSONObject.parseObject(json);
        Kepler kp = new Kepler();
        kp.initN(this, obj, null);
    }

    @JavascriptInterface
    public void kpOpenJDUrlPage(String json) {
        JSONObject obj = JSONObject.parseObject(json);
        Kepler kp = new Kepler();
        kp.openJDUrlPageN(this, obj, null);
    }

    @JavascriptInterface
    public void showBottomBtn(final String options) {
        // Page scripts call this off the UI thread, so the view changes are posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = JSONObject.parseObject(options);
                // A show value of 1 shows the button; any other value, or a missing show which
                // getIntValue reads as 0, hides it.
                int show = obj.getIntValue("show");
                if (show == 1) {
                    String textStr = obj.getString("textStr");
                    final String url = obj.getString("url");
                    String bgColor = obj.getString("bgColor");
                    String textColor = obj.getString("textColor");

                    mTvBottom.setText(textStr);
                    // Tapping opens a new WebActivity on the given url with no mcData extra.
                    mTvBottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WebActivity.this, WebActivity.class);
                            intent.putExtra("mcUrl", url);
                            startActivity(intent);
                        }
                    });

                    // Colours are applied only when given; Color.parseColor takes forms such as
                    // #RRGGBB or #AARRGGBB.
                    if (!TextUtils.isEmpty(bgColor)) {
                        mTvBottom.setBackgroundColor(Color.parseColor(bgColor));
                    }

                    if (!TextUtils.isEmpty(textColor)) {
                        mTvBottom.setTextColor(Color.parseColor(textColor));
                    }

                    mTvBottom.setVisibility(View.VISIBLE);
                } else {
                    mTvBottom.setVisibility(View.GONE);
                }

            }
        });
    }

    @JavascriptInterface
    public void finishActivity() {
        finish();
    }

    @JavascriptInterface
    public void share(final String options) {
        // Posted to the UI thread because the dialog is built there; the options JSON is held
        // until a share target is chosen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBottomDialog(options);
            }
        });
    }

    private void showBottomDialog(final String options) {
        // Builds a bottom-anchored, full-width share sheet; the session and timeline choices call
        // wxShare with the same options and close the dialog, while cancel only closes it.
        final Dialog dialog = new Dialog(WebActivity.this, R.style.WebviewShareDialogTheme);
        View inflate = View.inflate(WebActivity.this, R.layout.webview_dialog_share, null);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.ll_seesion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxShare(options, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ll_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxShare(options, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void wxShare(String options, int channel) {
        // Reads url, title and description from the options JSON and sends them as a web page
        // message to the chosen scene.
        JSONObject data = JSONObject.parseObject(options);
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = data.getString("url");

        WXMediaMessage mediaObject = new WXMediaMessage(wxWebpageObject);
        mediaObject.title = data.getString("title");
        mediaObject.description = data.getString("description");
        // The thumbnail is the bundled share icon scaled to 150 by 150; the source bitmap is
        // recycled once the scaled copy exists, and the copy goes to bmpToByteArray with true.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.webview_icon_share_thumb);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        mediaObject.thumbData = Util.bmpToByteArray(newBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mediaObject;
        req.scene = channel;

        api.sendReq(req);
    }


    private String buildTransaction(final String type) {
        // Builds a transaction id from the type plus the current time in milliseconds, e.g. type
        // webpage at time 12345 gives webpage12345.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //转义后放入js字符串字面量
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; for example a"b\ becomes a\"b\\ and null becomes the empty
        // string.
        return (value == null ? "" : value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    //卡多分接口调用
    class BeiSheng {
        Activity context;

        public BeiSheng(Activity c) {
            context = c;
        }

        //由js调用，把登录参数回传给页面
        @JavascriptInterface
        public void kaduofenLogin() {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls Smy.h5UnionLogin in the page with code 0 and the stored encrypt and
                    // qd, escaped so quotes or backslashes cannot end the string literal; null
                    // values go in as empty strings.
                    web.loadUrl("javascript:Smy.h5UnionLogin({\"code\":"+"\"0\",msg:\"message\",data:{\"encrypt\":\""+escapeJs(xyk_encrypt)+"\",\"qd\":\""+escapeJs(xyk_qd)+"\"}})");
                }
            });
        }

        //记录页面传来的分享详情
        @JavascriptInterface
        public void userDidClickOnWebview(String data) {
            // Only logs the received data.
            Log.i("shareDetail", data);
        }
    }

}
