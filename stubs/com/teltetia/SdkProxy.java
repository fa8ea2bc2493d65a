/*
 * Stand-in for a channel's SDK (sign-in, billing, share, plugins), which is not rebuilt here. It signs
 * guests in with a random id, never takes a payment, and logs every other call.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkProxy implements ISdkProxy {
    private static final String TAG = "SdkProxy";
    private String uid;

    // a JSON object from key, value pairs
    private static String answer(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void initSdk(Activity activity, ISdkListener listener) {
        listener.callback(answer("code", 0));
    }

    @Override
    public void login(ISdkListener listener) {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        listener.callback(answer("code", 0, "uid", uid));
    }

    @Override
    public void logout(ISdkListener listener) {
        uid = null;
        listener.callback(answer("code", 0));
    }

    @Override
    public void exit(ISdkListener listener) {
        listener.callback(answer("code", 0));
    }

    @Override
    public void pay(String orderInfo, ISdkListener listener) {
        listener.callback(answer("code", 1, "order", orderInfo));
    }

    @Override
    public void switchAccount(ISdkListener listener) {
        uid = UUID.randomUUID().toString();
        listener.callback(answer("code", 0, "uid", uid));
    }

    @Override
    public void bindAccount(String gameParam, ISdkListener listener) {
        listener.callback(uid == null ? answer("code", 1) : answer("code", 0, "uid", uid, "bind", gameParam));
    }

    @Override
    public void report(String report) {
        Log.d(TAG, "report: " + report);
    }

    @Override
    public void help() {
        Log.d(TAG, "help");
    }

    @Override
    public void userCenter() {
        Log.d(TAG, "userCenter");
    }

    @Override
    public void setCallback(String name, ISdkListener listener) {
        listener.callback(answer("code", 0));
    }

    @Override
    public boolean hasSdk(String name) {
        return false;
    }

    @Override
    public void plugin(String name, String param, ISdkListener listener) {
        listener.callback(param);
    }

    @Override
    public String getInfo(String name, ISdkListener listener) {
        return null;
    }

    @Override
    public void share(String action, String param, ISdkListener listener) {
        listener.callback(answer("code", 0, "action", action, "param", param));
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate: " + activity);
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: " + newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: " + intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState: " + savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: " + outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged: " + hasFocus);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        return false;
    }
}
