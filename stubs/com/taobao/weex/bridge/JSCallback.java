// Stand-in for the uni-app/Weex runtime's JSCallback (served by no registry): the host hands one in to answer JavaScript.
package com.taobao.weex.bridge;

/**
 * Only invoke is declared in this stub, while the Weex interface also has invokeAndKeepAlive for
 * answering more than once.
 */
public interface JSCallback {
    void invoke(Object data);
}
