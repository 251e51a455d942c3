// Stand-in for JsBridge's BridgeHandler (library not served): handles the page's messages sent to
// the name it is registered under, answering through the given function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
