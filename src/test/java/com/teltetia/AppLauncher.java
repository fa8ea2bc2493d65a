/*
 * Replays a game script against the real AppActivity. After setup, it opens the splash from the
 * intent AppActivity queued and prints whether its image is set and how it is scaled. It then
 * reads the events file line by line and finally prints whether the splash is finishing.
 */
package com.teltetia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.cocos.lib.JsbBridgeWrapper;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program under Robolectric and plays the game script from a file:
 * mvn -B -q test -Dtest=AppLauncher -Devents=FILE
 * Each line is "event value"; "getInfoSync NAME" and "hasSdkSync NAME" call SdkHelper's static methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ImageView image = SplashActivity.imageView;
        System.out.println("splash drawable: " + (image.getDrawable() != null) + ", scaleType: " + image.getScaleType());
        // System.getProperty returns null when -Devents is missing, and FileReader then throws, so
        // the test fails.
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("events")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits at the first space only: "pay order 7" gives event "pay" and value "order
                // 7", and a line without a space gets value "".
                int space = line.indexOf(' ');
                String event = space < 0 ? line : line.substring(0, space);
                String value = space < 0 ? "" : line.substring(space + 1);
                if ("getInfoSync".equals(event)) {
                    System.out.println("getInfoSync " + value + ": " + SdkHelper.getInfoSync(value));
                } else if ("hasSdkSync".equals(event)) {
                    System.out.println("hasSdkSync " + value + ": " + SdkHelper.hasSdkSync(value));
                } else if (!event.isEmpty()) {
                    JsbBridgeWrapper.getInstance().dispatchEventToNative(event, value);
                    // Runs what is queued on the main looper before the next line is read, so
                    // answers print in script order.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        System.out.println("splash finishing: " + splash.isFinishing());
    }
}
