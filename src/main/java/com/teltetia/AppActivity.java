/*
 * Hosts the game on Android: onCreate hands the activity to the SdkHelper singleton and then opens
 * SplashActivity on top. Each callback except onKeyDown calls its super method first and then
 * passes the same arguments to SdkHelper.getInstance(). As a result, the helper hears of each
 * event only after the framework has handled it.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 游戏主界面，注册脚本消息并显示启动页，生命周期转给 SdkHelper
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run inside onCreate. SdkHelperTest dispatches script events and reads
        // SdkHelper answers straight after Robolectric's setup(), and that relies on this
        // registration having happened.
        SdkHelper.getInstance().registerSdkApi(this);
        // 启动页盖在游戏上，直到脚本发送 plugin closeLoading
        startActivity(new Intent(this, SplashActivity.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkHelper.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkHelper.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkHelper.getInstance().onStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SdkHelper.getInstance().onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkHelper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SdkHelper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super fills outState with the framework's state first, so anything SdkHelper adds goes
        // into that same Bundle.
        SdkHelper.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkHelper.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkHelper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back handling in super runs before the helper is told, so by then the
        // activity may already be finishing.
        super.onBackPressed();
        SdkHelper.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // SdkHelper is asked first. A true result is returned as is and super.onKeyDown never runs
        // for that key, while false leaves the result to the framework's default handling.
        return SdkHelper.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
