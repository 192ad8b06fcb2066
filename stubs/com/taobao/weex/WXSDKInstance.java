// Stand-in for the uni-app/Weex runtime's WXSDKInstance (served by no registry): the page instance that holds the host's Context.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
