/*
 * Stand-in for the Cocos engine's script bridge (com.cocos.lib.JsbBridgeWrapper). The engine is not
 * rebuilt here: this keeps one listener per event on each side, so native code and a caller playing
 * the game script can talk to each other.
 */
package com.cocos.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String value);
    }

    private static JsbBridgeWrapper instance;
    private final Map<String, OnScriptEventListener> scriptEventListeners = new HashMap<>();
    private final Map<String, OnScriptEventListener> nativeEventListeners = new HashMap<>();

    public static synchronized JsbBridgeWrapper getInstance() {
        if (instance == null) {
            instance = new JsbBridgeWrapper();
        }
        return instance;
    }

    // native side: listens to an event that the script sends
    public void addScriptEventListener(String event, OnScriptEventListener listener) {
        scriptEventListeners.put(event, listener);
    }

    // native side: sends an event to the script
    public void dispatchEventToScript(String event, String value) {
        Log.d("JsbBridgeWrapper", "dispatchEventToScript " + event + ": " + value);
        OnScriptEventListener listener = nativeEventListeners.get(event);
        if (listener != null) {
            listener.onScriptEvent(value);
        }
    }

    // script side: listens to an event that native code sends
    public void addNativeEventListener(String event, OnScriptEventListener listener) {
        nativeEventListeners.put(event, listener);
    }

    // script side: sends an event to native code
    public void dispatchEventToNative(String event, String value) {
        OnScriptEventListener listener = scriptEventListeners.get(event);
        if (listener != null) {
            listener.onScriptEvent(value);
        }
    }
}
