// Stand-in for JsBridge's BridgeWebView (library not served): a WebView that passes messages
// between the page and native handlers. Native code registers handlers by name; the page calls
// them through window.WebViewJavascriptBridge.callHandler(name, data, callback), which reaches
// dispatchMessage through a JavascriptInterface; callHandler sends a message the other way, to a
// handler the page registered with window.WebViewJavascriptBridge.registerHandler(name, fn).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String JS_INTERFACE = "AndroidJsBridge";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "function str(d){return (typeof d==='string'||d==null)?d:JSON.stringify(d);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='js_cb_'+(++seq);callbacks[id]=cb;}"
            + JS_INTERFACE + ".send(name,str(data),id);},"
            + "_handleMessageFromNative:function(msg){var fn=handlers[msg.handlerName];if(!fn){return;}"
            + "fn(msg.data,function(r){if(msg.callbackId){" + JS_INTERFACE + ".response(msg.callbackId,str(r));}});},"
            + "_handleResponseFromNative:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
            + "};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private long lastCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Sends data to the page's handler of this name; its answer reaches the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "native_cb_" + (++lastCallbackId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // A call made before the page has finished loading finds no bridge on the page and is
        // dropped, callback and all. The library instead queues such messages and sends them once
        // the page has loaded.
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + message + ");", null);
    }

    /**
     * A message from the page: runs the handler registered under this name with the data, and
     * hands its answer to responseCallback. A name with no handler is ignored.
     */
    public void dispatchMessage(String handlerName, String data, CallBackFunction responseCallback) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, responseCallback != null ? responseCallback : new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
            }
        });
    }

    void injectBridgeScript() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    /** What the page's script calls; each call is carried over to the main thread. */
    private final class PageInterface {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId != null) {
                                evaluateJavascript("WebViewJavascriptBridge._handleResponseFromNative("
                                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ");", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = responseCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
