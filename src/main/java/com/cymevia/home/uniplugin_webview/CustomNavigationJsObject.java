/*
 * Exposed to page JavaScript. It keeps one extra request header as a name/value pair, which other
 * code reads back through the getters. It also starts driving directions in the first installed
 * map app, checked in this order: Gaode, Baidu, Tencent. The map URI and target package are built
 * on the calling thread. Starting the activity, or showing the not-installed toast, is posted to
 * the UI thread.
 */
package com.cymevia.home.uniplugin_webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

//页面的czb对象：附加请求头与地图导航
public class CustomNavigationJsObject {
    private final Context context;
    private final Activity activity;
    /**
     * Holds a single pair. Each setExtraInfoHead call replaces both name and value, and both stay
     * null until the page calls it.
     */
    private String key;
    private String value;

    public CustomNavigationJsObject(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @JavascriptInterface
    public void startNavigate(String startLat, String startLng, String srcName, String endLat, String endLng, String endName) {
        // Both stay null when none of the three packages is installed. The intent is then null,
        // which leads to the toast.
        String uri = null;
        String pkg = null;
        if (isInstalled(WebActivity.GAODE_PACKAGENAME)) {
            pkg = WebActivity.GAODE_PACKAGENAME;
            // Only the app package and the place names are URI-encoded. Coordinates are appended
            // as given, so they must already be plain numbers.
            uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                    + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode(srcName)
                    + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + Uri.encode(endName) + "&dev=0&t=0";
        } else if (isInstalled(WebActivity.BAIDU_PACKAGENAME)) {
            pkg = WebActivity.BAIDU_PACKAGENAME;
            // Baidu takes each end as one encoded value. For example, start 30.1/120.2 named A
            // becomes origin latlng:30.1,120.2|name:A once decoded. Coordinates are declared as
            // gcj02.
            uri = "baidumap://map/direction?origin=" + Uri.encode("latlng:" + startLat + "," + startLng + "|name:" + srcName)
                    + "&destination=" + Uri.encode("latlng:" + endLat + "," + endLng + "|name:" + endName)
                    + "&mode=driving&coord_type=gcj02";
        } else if (isInstalled(WebActivity.TENCENT_PACKAGENAME)) {
            pkg = WebActivity.TENCENT_PACKAGENAME;
            uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(srcName) + "&fromcoord=" + startLat + "," + startLng
                    + "&to=" + Uri.encode(endName) + "&tocoord=" + endLat + "," + endLng
                    + "&referer=" + Uri.encode(context.getPackageName());
        }
        // setPackage pins the intent to the app whose presence was checked, so no other handler of
        // the scheme is picked.
        final Intent intent = uri == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (intent == null) {
                    Toast.makeText(context, "未安装地图客户端", Toast.LENGTH_LONG).show();
                } else {
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * getPackageInfo with flags 0 only checks whether the package is present.
     * NameNotFoundException means it is absent.
     */
    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
