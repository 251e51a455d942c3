// Stand-in for JsBridge's CallBackFunction (library not served): receives the answer to a
// bridge message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
