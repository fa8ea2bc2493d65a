package com.teltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.cocos.lib.JsbBridgeWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
    private final JsbBridgeWrapper jbw = JsbBridgeWrapper.getInstance();
    private final List<String> sent = new ArrayList<>();
    private AppActivity app;

    @Before
    public void startApp() throws Exception {
        // SdkHelper is a process-wide singleton: start each test with a new one, as a new process would.
        Field instance = SdkHelper.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void listen(final String event) {
        jbw.addNativeEventListener(event, new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                sent.add(event + " " + value);
            }
        });
    }

    private void send(String event, String value) {
        jbw.dispatchEventToNative(event, value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SplashActivity openSplash() {
        return Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void startShowsLaunchScreenAndCloseLoadingFinishesIt() {
        SplashActivity splash = openSplash();
        assertTrue(SplashActivity.imageView.getDrawable() != null);
        assertEquals(ImageView.ScaleType.CENTER_CROP, SplashActivity.imageView.getScaleType());

        send("plugin", "closeLoading");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLanguageIsReadBack() {
        send("setLanguage", "ja");
        assertEquals("ja", SdkHelper.getInfoSync("language"));
    }

    @Test
    public void systemLanguageKeepsOnlyChineseRegion() {
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh-tw", SdkHelper.getInfoSync("language"));
        Locale.setDefault(Locale.FRANCE);
        assertEquals("fr", SdkHelper.getInfoSync("language"));
    }

    @Test
    public void getInfoWithSeveralNamesAnswersOneJson() throws Exception {
        listen("OnGetInfoCallback");
        send("getInfo", "language,deviceId,notchScreen");
        assertEquals(1, sent.size());
        JSONObject info = new JSONObject(sent.get(0).substring("OnGetInfoCallback ".length()));
        assertEquals("en", info.getString("language"));
        // deviceId stays empty until initSdk has succeeded
        assertEquals("", info.getString("deviceId"));
        assertEquals("0", new JSONObject(info.getString("notchScreen")).getString("top"));
    }

    @Test
    public void getInfoDeviceInfoAnswersDeviceJson() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        listen("OnGetInfoCallback");
        send("getInfo", "deviceInfo");
        JSONObject info = new JSONObject(sent.get(0).substring("OnGetInfoCallback ".length()));
        assertEquals("android", info.getString("os"));
        assertEquals("1.0", info.getString("clientVer"));
        assertEquals("none", info.getString("netType"));
    }

    @Test
    public void syncCallsAnswerFromTheHelper() throws Exception {
        assertEquals("0", new JSONObject(SdkHelper.getInfoSync("notchScreen")).getString("bottom"));
        assertTrue(SdkHelper.hasSdkSync(""));
    }
}
