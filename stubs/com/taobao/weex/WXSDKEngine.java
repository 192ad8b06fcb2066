// Stand-in for the uni-app/Weex runtime's WXSDKEngine (served by no registry): only the module base that the plug-ins extend.
package com.taobao.weex;

public class WXSDKEngine {
    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
