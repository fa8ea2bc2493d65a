/*
 * Declares what a channel SDK must provide. Requests such as login, pay or share answer through an
 * ISdkListener callback rather than a return value, while report, help and userCenter take no
 * callback. hasSdk and getInfo return directly, and the remaining methods mirror the Activity
 * callbacks of the same names.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 渠道 sdk 接口，实现类按名字 com.teltetia.SdkProxy 加载
 */
public interface ISdkProxy {
    void initSdk(Activity activity, ISdkListener listener);

    void login(ISdkListener listener);

    void logout(ISdkListener listener);

    void exit(ISdkListener listener);

    void pay(String orderInfo, ISdkListener listener);

    void switchAccount(ISdkListener listener);

    void bindAccount(String gameParam, ISdkListener listener);

    void report(String report);

    void help();

    void userCenter();

    void setCallback(String name, ISdkListener listener);

    boolean hasSdk(String name);

    void plugin(String name, String param, ISdkListener listener);

    /**
     * This returns a String yet also takes a listener; SdkProxy returns null here.
     */
    String getInfo(String name, ISdkListener listener);

    void share(String action, String param, ISdkListener listener);

    void onCreate(Activity activity);

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onAttachedToWindow();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    /**
     * Returns whether the key was handled; AppActivity skips the framework's own handling when
     * SdkHelper reports true.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
