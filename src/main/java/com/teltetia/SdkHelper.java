/*
 * Connects the Cocos script layer to a native SDK proxy, which is loaded by reflection when the
 * singleton is built. registerSdkApi stores the activity and attaches one JsbBridgeWrapper
 * listener per script event name. Each listener hands its string argument to a method that runs
 * the matching ISdkProxy call on the UI thread. Results go back to the script as "On…Callback"
 * events. The stored activity, the proxy and the initSuccess flag are shared by every path.
 * Language, device data and notch sizes are answered locally rather than by the proxy, and
 * lifecycle methods are forwarded to it unchanged.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.KeyEvent;

import com.cocos.lib.JsbBridgeWrapper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import notchtools.NotchTools;

import org.json.JSONObject;

/**
 * 与原生通信消息全局调度类
 */
public class SdkHelper {
    /**
     * Created only by getInstance; the static hasSdkSync and getInfoSync read it directly and
     * return their fallback values while it is still null.
     */
    private static SdkHelper _instance;
    /**
     * Stays null when the class cannot be loaded or instantiated in the constructor; then every
     * forwarding method below does nothing and hasSdk reports false.
     */
    private ISdkProxy mSdkProxy = null;
    /**
     * Set by registerSdkApi, onCreate and initSdk; login, pay and the other UI-thread forwarders
     * dereference it, so one of those must run first.
     */
    private Activity mActivity = null;
    // 初始化是否成功标志
    private boolean initSuccess = false;
    // JsbBridgeWrapper 为 cocos 引擎平台侧的辅助类
    private JsbBridgeWrapper mJbw = JsbBridgeWrapper.getInstance();
    /*
     * 客户端保存语言，由原生保存到 SharedPreferences 中。
     * */
    public  String gameLanguage;

    /**
     * Must run before any script event arrives, because onCreate stores the activity and notifies
     * the proxy before the listeners are registered.
     */
    public void registerSdkApi(final Activity activity) {
        mActivity = activity;
        onCreate(activity);
        mJbw.addScriptEventListener("initSdk", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                // When a proxy exists the script gets an empty OnInitSdkCallback immediately, and
                // later "isInit" once the proxy's init callback fires.
                if (null != mSdkProxy) {
                    mJbw.dispatchEventToScript("OnInitSdkCallback", "");
                }
                initSdk(mActivity);
            }
        });
        mJbw.addScriptEventListener("login", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                login();
            }
        });
        mJbw.addScriptEventListener("logout", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                logout();
            }
        });
        mJbw.addScriptEventListener("exit", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                exit();
            }
        });
        mJbw.addScriptEventListener("pay", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                pay(value);
            }
        });
        mJbw.addScriptEventListener("switchAccount", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                switchAccount();
            }
        });
        mJbw.addScriptEventListener("bindAccount", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                bindAccount(value);
            }
        });

        mJbw.addScriptEventListener("userCenter", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                userCenter();
            }
        });

        mJbw.addScriptEventListener("report", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                report(value);
            }
        });

        mJbw.addScriptEventListener("help", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                help();
            }
        });

        // The share argument is split once at the first comma, so "link,title,url" becomes action
        // "link" and param "title,url", while "invite" gives action "invite" and a null param.
        mJbw.addScriptEventListener("share", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                String action = null;
                String param = null;
                if (null != value) {
                    String[] arr = value.split(",", 2);
                    if(null!=arr){
                        action = arr[0];
                        if (arr.length > 1) {
                            param = arr[1];
                        }
                    }
                }
                share(action, param);
            }
        });

        mJbw.addScriptEventListener("setLanguage", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                setLanguage(value);
            }
        });

        // Answers with one OnGetInfoCallback holding a JSON object keyed by the requested names.
        // For example, "language,deviceId" yields {"language":"en","deviceId":"…"}.
        mJbw.addScriptEventListener("getInfo", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                Log.e("===","getInfo1: "+value);
                JSONObject jsonObject = new JSONObject();
                //脚本一次获取多个信息，逗号分隔字符串
                if (value.contains(",")) {
                    String[] split = value.split(",");
                    //循环将获取到的数据字符串保存到json
                    for (int i = 0; i < split.length; i++) {
                        String info = getInfo(split[i]);
                        try {
                            // Android's JSONObject drops a key when its value is null, so names
                            // that getInfo answers with null are left out of the combined reply.
                            jsonObject.put(split[i], info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //将json对象数据通知脚本的OnGetInfoCallback监听
                    mJbw.dispatchEventToScript("OnGetInfoCallback", jsonObject.toString());
                } else {
                    //单个信息同样以json通知脚本；返回null的（deviceInfo、渠道sdk）由其自己回调
                    String info = getInfo(value);
                    // A null result sends nothing from here; the proxy's listener passed in
                    // getInfo is then the only way an answer reaches the script.
                    if (null != info) {
                        try {
                            jsonObject.put(value, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mJbw.dispatchEventToScript("OnGetInfoCallback", jsonObject.toString());
                    }
                }
            }
        });

        // Parses its argument the same way as share; "closeLoading" is handled here and never
        // reaches the proxy.
        mJbw.addScriptEventListener("plugin", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                String action = null;
                String param = null;
                if(null!=value){
                    String[] arr = value.split(",", 2);
                    if(null!=arr){
                        action = arr[0];
                        if (arr.length > 1) {
                            param = arr[1];
                        }
                    }
                }
                // closeLoading 时直接关闭启动页
                if ("closeLoading".equals(action)){
                    Log.e("===","plugin-closeLoading");
                    // The splash activity publishes itself through a static field in its onCreate;
                    // finishing it and suppressing the transition animation reveals the game
                    // activity without a visible slide.
                    if(SplashActivity.splashActivity!=null){
                        Log.e("===","plugin-开始关闭启动页");
                        SplashActivity.splashActivity.finish();
                        mActivity.overridePendingTransition(0, 0);//关闭切换页面的动画
                    }
                }else{
                    plugin(action, param);
                }

            }
        });

        mJbw.addScriptEventListener("setCallback", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String value) {
                setCallback(value);
            }
        });
    }

    /**
     * Looks up the proxy implementation by class name at run time. Any failure, such as the class
     * being absent or not implementing ISdkProxy, is only printed.
     */
    private SdkHelper() {
        try {
            Class<?> clazz = Class.forName("com.teltetia.SdkProxy");
            mSdkProxy = (ISdkProxy) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two helpers, each with its own proxy.
     */
    public static synchronized SdkHelper getInstance() {
        if (_instance == null) {
            _instance = new SdkHelper();
        }
        return _instance;
    }

    /**
     * initSuccess is set only inside the proxy's callback, so getInfo("deviceId") returns an empty
     * string until the proxy has reported init.
     */
    public void initSdk(final Activity activity) {
        mActivity = activity;
        if (null != mSdkProxy) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.initSdk(activity, new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            initSuccess = true;
                            mJbw.dispatchEventToScript("OnInitSdkCallback", "isInit");
                        }
                    });
                }
            });
        }
    }

    public void login() {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.login(new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("OnLoginCallback", message);
                        }
                    });
                }
            });
        }
    }

    public void pay(final String orderInfo) {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.pay(orderInfo, new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("OnPayCallback", message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Fire-and-forget: report, help and userCenter pass no listener, so the script gets no
     * callback event for them.
     */
    public void report(final String report) {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.report(report);
                }
            });
        }
    }

    public void logout() {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.logout(new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("OnLogoutCallback", message);
                        }
                    });
                }
            });
        }
    }

    public void exit() {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.exit(new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("OnExitCallback", message);
                        }
                    });
                }
            });
        }
    }

    public void switchAccount() {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.switchAccount(new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("OnSwitchAccountCallback", message);
                        }
                    });
                }
            });
        }
    }

    public void bindAccount(final String gameParam) {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.bindAccount(gameParam, new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("OnBindAccountCallback", message);
                        }
                    });
                }
            });
        }
    }

    public void help() {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.help();
                }
            });
        }
    }

    public void userCenter() {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.userCenter();
                }
            });
        }
    }

    /**
     * Lets the script subscribe to a named proxy event; name "Ad", for example, is answered with
     * script events called "OnAdCallback".
     */
    public void setCallback(final String name) {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.setCallback(name, new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("On" + name + "Callback", message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Called synchronously, not posted to the UI thread, so its answer can be returned straight to
     * hasSdkSync.
     */
    public boolean hasSdk(String name) {
        if (null != mSdkProxy) {
            return mSdkProxy.hasSdk(name);
        }
        return false;
    }

    public void plugin(final String name, final String param) {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.plugin(name, param, new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            // The plugin name is prefixed so the script can tell replies apart,
                            // e.g. "foo|ok" for plugin "foo" with message "ok".
                            mJbw.dispatchEventToScript("OnPluginCallback", name + "|" + message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on the caller's thread and returns a value directly where it can. "language",
     * "deviceId" and "notchScreen" return early, while every other name ends in the proxy lookup
     * below.
     */
    public String getInfo(String name) {
        Log.e("===","getInfo: "+name);
        /**
         * language 当前语言
         * deviceId、deviceInfo 设备数据
         * notchScreen 刘海屏数据，原生自己处理逻辑，返回处理后的信息
         * 其他名称交给渠道 sdk 处理
         * */
        switch (name) {
            case "language":
                //首先读取上一次保存的语言信息，原生保存到sharePerfernce中
                SharedPreferences sharedPreferences = mActivity.getSharedPreferences("paoyou", Context.MODE_PRIVATE);
                // The public field is overwritten on each language query, so it reflects the last
                // value read from storage.
                gameLanguage = sharedPreferences.getString("gameLanguage", "");

                // An empty stored value, also the default when nothing was ever saved, falls back
                // to the device locale.
                if (gameLanguage.length() > 0) {
                    Log.e("===", "getInfo-保存有language: " + gameLanguage);
                    //本地有保存语言，客户端则直接使用之前本地保存的语言
                    return gameLanguage;

                } else {
                    //本地无保存语言，返回当前系统语言（小写）
                    String systemLanguage = getSystemLanguage().toLowerCase();
                    Log.e("===", "getInfo-新获取language: " + systemLanguage);
                    return systemLanguage;
                }
            case "deviceId":
                String id = "";
                if(initSuccess){
                    id = SDKUtils.getDeviceID(mActivity);
                }
                Log.e("===", "getInfo回调deviceId: " + id);
                return id;
            // Builds the device description and dispatches it to the script itself instead of
            // returning it.
            case "deviceInfo":
                JSONObject jsonObject=new JSONObject();
                try{
                    jsonObject.put("deviceModel", Build.MODEL);
                    jsonObject.put("systemVersion", Build.VERSION.SDK);
                    jsonObject.put("androidVersion", Build.VERSION.RELEASE);
                    //获取本机IP
                    jsonObject.put("deviceIp", getLocalIPAddress());
                    jsonObject.put("deviceBrand", Build.BRAND);
                    jsonObject.put("country", getCountry().toLowerCase());
                    jsonObject.put("deviceId", SDKUtils.getDeviceID(mActivity));
                    jsonObject.put("device_model", Build.MODEL);// 同系统model
                    jsonObject.put("netType",  SDKUtils.getNetworkState(mActivity));// 网络类型
                    jsonObject.put("os", "android");
                    jsonObject.put("osVersion", Build.VERSION.RELEASE);
                    jsonObject.put("idfa", "");
                    jsonObject.put("clientVer", getAppVer());
                    Log.e("===", "getinfo-deviceInfo回调: "+jsonObject.toString());
                    mJbw.dispatchEventToScript("OnGetInfoCallback",jsonObject.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The break only leaves the switch, so "deviceInfo" still reaches the proxy lookup
                // below, and the proxy's return value becomes this method's result.
                break;
            case "notchScreen":
                //适配刘海屏
                String notchScreen = getNotchScreen();
                Log.e("===","getInfo回调notchScreen: "+notchScreen);
                return notchScreen;
        }
        if (null != mSdkProxy) {
            return mSdkProxy.getInfo(name, new ISdkListener() {
                @Override
                public void callback(String message) {
                    mJbw.dispatchEventToScript("OnGetInfoCallback", message);
                }
            });
        }
        // Reached only for names the switch does not return, when no proxy was loaded.
        return null;
    }

    // 保存游戏语言
    public void setLanguage(String language) {
        Log.d("===", "setLanguage: " + language);
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("paoyou", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("gameLanguage", language);
        edit.commit();
        Log.d("===", "保存游戏语言为：" + language);
    }

    public void share(final String action, final String param) {
        if (null != mSdkProxy) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSdkProxy.share(action, param, new ISdkListener() {
                        @Override
                        public void callback(String message) {
                            mJbw.dispatchEventToScript("OnShareCallback", message);
                        }
                    });
                }
            });
        }
    }

    /**
     * On API 24 and above, the first entry of the user's locale list is used; only Chinese
     * includes the country, e.g. zh_TW gives "zh-TW" and en_US gives "en".
     */
    private String getSystemLanguage() {
        //获取本地语言
        Locale locale = null;
        String language = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = LocaleList.getDefault().get(0);
        }else{
            locale = Locale.getDefault();
        }
        language = locale.getLanguage();
        return "zh".equals(language) ? language + "-" + locale.getCountry() : language;
    }

    /**
     * Returns an empty string if the package lookup throws.
     */
    private String getAppVer() {
        String versionName = "";
        try {
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(),0);
            versionName = pi.versionName;
            Log.e("===", "当前versionName: "+versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取本机IPv4地址
    private String getLocalIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet
                        .hasMoreElements(); ) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("===", "获取本机IP false: " + ex.toString());
        }
        return null;
    }

    private String getCountry() {
        //获取国家信息
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getCountry();
    }

    /**
     * Also invoked from registerSdkApi, so the proxy's onCreate receives the activity before any
     * script listener exists.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;
        Log.e("===", "SdkHelper-onCreate");
        if (null != mSdkProxy) {
            mSdkProxy.onCreate(activity);
        }
    }

    /*
        缺口屏的顶部和底部高度，左右固定为0
    */
    private String getNotchScreen() {
        // Heights come from NotchTools as ints but are stored as strings, e.g.
        // {"top":"80","bottom":"0","left":"0","right":"0"}. If a call throws, whatever keys were
        // already put are returned, possibly "{}".
        JSONObject jsonObject = new JSONObject();
        try {

            //直接用了notchtools库的缺口屏方法
            int top = NotchTools.getFullScreenTools().getNotchHeight(mActivity.getWindow());
            int bottom = NotchTools.getFullScreenTools().getSafeBottom(mActivity.getWindow());

            int left = 0;
            int right = 0;
            jsonObject.put("top", top+"");
            jsonObject.put("bottom", bottom+"");
            jsonObject.put("left", left+"");
            jsonObject.put("right", right+"");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

    /**
     * Each lifecycle forwarder below only relays to the proxy and does nothing without one. They
     * take effect only when the hosting activity calls them from its own callbacks.
     */
    public void onRestart() {
        if (null != mSdkProxy) {
            mSdkProxy.onRestart();
        }
    }

    public void onStart() {
        if (null != mSdkProxy) {
            mSdkProxy.onStart();
        }
    }

    public void onResume() {
        if (null != mSdkProxy) {
            mSdkProxy.onResume();
        }
    }

    public void onPause() {
        if (null != mSdkProxy) {
            mSdkProxy.onPause();
        }
    }

    public void onStop() {
        if (null != mSdkProxy) {
            mSdkProxy.onStop();
        }
    }

    public void onAttachedToWindow() {
        if (null != mSdkProxy) {
            mSdkProxy.onAttachedToWindow();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mSdkProxy) {
            mSdkProxy.onConfigurationChanged(newConfig);
        }
    }

    public void onNewIntent(Intent intent) {
        if (null != mSdkProxy) {
            mSdkProxy.onNewIntent(intent);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != mSdkProxy) {
            mSdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != mSdkProxy) {
            mSdkProxy.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (null != mSdkProxy) {
            mSdkProxy.onSaveInstanceState(outState);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (null != mSdkProxy) {
            mSdkProxy.onWindowFocusChanged(hasFocus);
        }
    }

    public void onDestroy() {
        if (null != mSdkProxy) {
            mSdkProxy.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mSdkProxy) {
            mSdkProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (null != mSdkProxy) {
            mSdkProxy.onBackPressed();
        }
    }

    /**
     * Without a proxy it returns false, so the key event is treated as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mSdkProxy) {
            return mSdkProxy.onKeyDown(keyCode, event);
        }
        return false;
    }

    // 返回是否存在对应SDK
    public static boolean hasSdkSync(String name) {
        Log.e("===", "hasSdkSync-name: " + name);
        if (!(null == name || name.isEmpty())) {
            if (null != _instance) {
                return _instance.hasSdk(name);
            }
        }
        return true;
    }

    /**
     * Static synchronous counterpart of the getInfo event; it returns null until getInstance has
     * created the helper.
     */
    public static String getInfoSync(String name) {
        if (null != _instance) {
            return _instance.getInfo(name);
        }
        return null;
    }
}
