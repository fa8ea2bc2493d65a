package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏主界面，注册脚本消息并显示启动页
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHelper.getInstance().registerSdkApi(this);
        // 启动页盖在游戏上，直到脚本发送 plugin closeLoading
        startActivity(new Intent(this, SplashActivity.class));
    }
}
