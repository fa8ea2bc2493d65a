/*
 * Shows a full-screen launch image taken from the drawable "launchscreen", with its scale mode
 * read from the asset sdkConfig.json. It stores itself in a static field so that SdkHelper's
 * "plugin" handler can finish it when the script sends "closeLoading".
 */
package com.teltetia;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Assigned in onCreate and read by SdkHelper; nothing here resets it, so it keeps referring to
     * this instance after finish.
     */
    public static SplashActivity splashActivity;
    public static ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("===", "开始显示启动页");

        //隐藏状态栏和导航栏
        View decorView = getWindow().getDecorView();
        // The immersive-sticky combination hides the status and navigation bars while laying
        // content out beneath them, so the image fills the whole screen.
        int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        //获取上下文
        splashActivity = this;
        imageView = new ImageView(this);
        //获取bg资源
        try {
            //通过名字获取id
            String packageName = this.getPackageName();
            Resources localResources = splashActivity.getResources();
            // getIdentifier returns 0 when no such drawable exists; then setContentView is skipped
            // and no content view is set.
            int bgId = localResources.getIdentifier("launchscreen", "drawable", packageName);
            Log.d("===", "bgId:" + bgId);
            //判断
            if (bgId != 0) {
                imageView.setImageResource(bgId);
                //从sdkConfig.json读取scaleType，默认为centerCrop，支持centerInside
                try{
                    // If the asset is missing, readJSONFromAsset returns null and the JSONObject
                    // constructor throws. The catch then leaves the ImageView's default scale
                    // type, and setContentView still runs.
                    JSONObject jsonObject = new JSONObject(readJSONFromAsset("sdkConfig.json"));
                    String scaleType = jsonObject.optString("scaleType","centerCrop");
                    Log.e("===配置","scaleType是:" + scaleType);
                    if("centerInside".equals(scaleType)){
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }else{
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                setContentView(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //从asset中，读取文件，返回json字符串
    public String readJSONFromAsset(String jsonFileName) {
        String json;
        try {
            InputStream is = getAssets().open(jsonFileName);
            // The whole file is read with a single read into a buffer sized by available(), then
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

}
