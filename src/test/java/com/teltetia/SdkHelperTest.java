/*
 * Robolectric tests that play the game script's side. Each test starts a fresh SdkHelper and
 * AppActivity and sends events through the script bridge. It then checks what comes back on
 * callback events, what the static sync calls answer, or what SdkProxy logged. Answers are
 * captured by listeners that each test registers with listen(). send() drains the main looper so
 * assertions see work the handlers posted.
 */
package com.teltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.cocos.lib.JsbBridgeWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
    /**
     * The bridge singleton is not reset between tests, only SdkHelper's _instance is. Listeners
     * added by listen() write into the sent list of the test that added them.
     */
    private final JsbBridgeWrapper jbw = JsbBridgeWrapper.getInstance();
    private final List<String> sent = new ArrayList<>();
    private ActivityController<AppActivity> controller;
    private AppActivity app;

    @Before
    public void startApp() throws Exception {
        // SdkHelper is a process-wide singleton: start each test with a new one, as a new process would.
        Field instance = SdkHelper.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
    }

    private void listen(String... events) {
        for (final String event : events) {
            // Entries read "event value", e.g. "OnPayCallback {...}". Tests strip the event name
            // and space with substring before parsing the JSON.
            jbw.addNativeEventListener(event, new JsbBridgeWrapper.OnScriptEventListener() {
                @Override
                public void onScriptEvent(String value) {
                    sent.add(event + " " + value);
                }
            });
        }
    }

    // what the channel SDK stand-in logged
    private List<String> channelLog() {
        List<String> log = new ArrayList<>();
        // ShadowLog keeps every line logged during the test, so callers either clear it first or
        // use containsAll.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkProxy")) {
            log.add(item.msg);
        }
        return log;
    }

    private void send(String event, String value) {
        jbw.dispatchEventToNative(event, value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SplashActivity openSplash() {
        // Builds the splash from the intent AppActivity.onCreate started. getNextStartedActivity
        // removes that intent from the queue, so this works once per test.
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
    public void getInfoAnswersOneJsonForOneOrSeveralNames() throws Exception {
        listen("OnGetInfoCallback");
        // Three names in one request still produce a single OnGetInfoCallback whose JSON has one
        // key per name.
        send("getInfo", "language,deviceId,notchScreen");
        assertEquals(1, sent.size());
        JSONObject info = new JSONObject(sent.get(0).substring("OnGetInfoCallback ".length()));
        assertEquals("en", info.getString("language"));
        // deviceId stays empty until initSdk has succeeded
        assertEquals("", info.getString("deviceId"));
        // notchScreen holds JSON as a string, so it is parsed a second time to read top.
        assertEquals("0", new JSONObject(info.getString("notchScreen")).getString("top"));

        sent.clear();
        send("getInfo", "language");
        assertEquals(Arrays.asList("OnGetInfoCallback {\"language\":\"en\"}"), sent);
    }

    @Test
    public void getInfoDeviceInfoAnswersDeviceJson() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case that SDKUtils.getNetworkState maps to "none".
        shadowOf(cm).setActiveNetworkInfo(null);
        listen("OnGetInfoCallback");
        send("getInfo", "deviceInfo");
        assertEquals(1, sent.size());
        JSONObject info = new JSONObject(sent.get(0).substring("OnGetInfoCallback ".length()));
        assertEquals("android", info.getString("os"));
        assertEquals("1.0", info.getString("clientVer"));
        assertEquals("none", info.getString("netType"));
    }

    @Test
    public void syncCallsAnswerFromTheHelper() throws Exception {
        assertEquals("0", new JSONObject(SdkHelper.getInfoSync("notchScreen")).getString("bottom"));
        assertTrue(SdkHelper.hasSdkSync(""));
        assertFalse(SdkHelper.hasSdkSync("facebook"));
    }

    @Test
    public void initSdkAnswersTwiceThenDeviceIdIsAnswered() {
        // A known ANDROID_ID lets the deviceId answer after initSdk be checked exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        listen("OnInitSdkCallback");
        send("initSdk", "");
        // initSdk is expected to answer twice, first with an empty value and then with "isInit".
        assertEquals(Arrays.asList("OnInitSdkCallback ", "OnInitSdkCallback isInit"), sent);
        assertEquals("a1b2c3", SdkHelper.getInfoSync("deviceId"));
    }

    @Test
    public void accountRequestsAnswerOnTheirCallbacks() throws Exception {
        listen("OnLoginCallback", "OnSwitchAccountCallback", "OnBindAccountCallback", "OnLogoutCallback", "OnExitCallback");
        send("login", "");
        send("switchAccount", "");
        // bindAccount must come after login and before logout. SdkProxy includes "bind" only while
        // it holds a uid; otherwise getString("bind") would throw JSONException.
        send("bindAccount", "role1");
        send("logout", "");
        send("exit", "");
        assertEquals(5, sent.size());
        assertTrue(sent.get(0).startsWith("OnLoginCallback {"));
        assertTrue(sent.get(1).startsWith("OnSwitchAccountCallback {"));
        assertEquals("role1", new JSONObject(sent.get(2).substring("OnBindAccountCallback ".length())).getString("bind"));
        assertTrue(sent.get(3).startsWith("OnLogoutCallback {"));
        assertTrue(sent.get(4).startsWith("OnExitCallback {"));
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        listen("OnPayCallback");
        send("pay", "order-7");
        JSONObject answer = new JSONObject(sent.get(0).substring("OnPayCallback ".length()));
        assertEquals("order-7", answer.getString("order"));
        // SdkProxy answers every pay with code 1 and echoes the order.
        assertEquals(1, answer.getInt("code"));
    }

    @Test
    public void shareSplitsAtFirstCommaAndPluginPrefixesItsName() throws Exception {
        listen("OnShareCallback", "OnPluginCallback");
        // "a,b,c" splits at the first comma into action "a" and param "b,c".
        send("share", "a,b,c");
        // The plugin answer is the plugin name, then "|", then the channel's answer, which
        // SdkProxy sets to the param itself.
        send("plugin", "ads,shown");
        JSONObject share = new JSONObject(sent.get(0).substring("OnShareCallback ".length()));
        assertEquals("a", share.getString("action"));
        assertEquals("b,c", share.getString("param"));
        assertEquals("OnPluginCallback ads|shown", sent.get(1));
    }

    @Test
    public void setCallbackAnswersOnNamedCallback() {
        listen("OnFooCallback");
        send("setCallback", "Foo");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("OnFooCallback "));
    }

    @Test
    public void reportHelpAndUserCenterReachChannel() {
        send("report", "level 3");
        send("help", "");
        send("userCenter", "");
        // The assertion uses containsAll rather than equals because the log is not cleared first
        // and may hold earlier lines.
        assertTrue(channelLog().containsAll(Arrays.asList("report: level 3", "help", "userCenter")));
    }

    @Test
    public void activityHooksReachChannel() {
        // Clearing drops what setup logged, so only the hooks of this sequence are compared.
        // Robolectric's restart() calls onRestart and then onStart, which is why both appear in
        // the list.
        ShadowLog.clear();
        controller.pause().stop().restart().resume();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume"), channelLog());
    }
}
