/*
 * Checks the bridge between the k1to50 activity and the native game. It covers lifecycle calls
 * stopping and restarting the GL view, placement of the ad area, and what the device, version and
 * push calls hand to the game through the Game shadow. Each test starts the activity with
 * Game.start. It then either drives the lifecycle through Game.s_controller or calls the static
 * Arg methods, and checks the recorded strings or the shadows of system services.
 */
package com.sybetro.k1to50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void pauseAndResumeStopAndRestartTheGameView() {
        k1to50 activity = Game.start();
        View glView = activity.findViewById(R.id.game_gl_surfaceview);
        assertTrue(k1to50.s_isTopActivity);

        Game.s_controller.pause();
        // Pausing makes the GL view stop drawing and clears s_isTopActivity; resuming undoes both.
        assertTrue(glView.willNotDraw());
        assertFalse(k1to50.s_isTopActivity);

        Game.s_controller.resume();
        assertFalse(glView.willNotDraw());
        assertTrue(k1to50.s_isTopActivity);
    }

    @Test
    @Config(qualifiers = "w320dp-h700dp")
    public void firstAdShowCentresTheAdAreaOverTheGame() {
        k1to50 activity = Game.start();
        k1to50.Arg0(k1to50.JNI_AD_SHOW);
        Game.idle();

        int iHeight = activity.findViewById(R.id.game_gl_surfaceview).getHeight();
        RelativeLayout.LayoutParams lparam =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.admanager).getLayoutParams();
        assertTrue(iHeight > 480);
        // The area is centred in a 480-high band: a view 700 high would give a top margin of (700
        // - 480) / 2 = 110.
        assertEquals((iHeight - 480) / 2, lparam.topMargin);
    }

    @Test
    public void deviceVersionAndPushIdGoToTheGame() {
        k1to50 activity = Game.start();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("device-1");
        k1to50.Arg0(k1to50.JNI_DEVICE);
        // With no device ID, the ANDROID_ID setting is sent instead.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        k1to50.Arg0(k1to50.JNI_DEVICE);
        k1to50.Arg0(k1to50.JNI_VERSION);
        k1to50.s_strGCMID = "push-1";
        k1to50.Arg0(k1to50.JNI_GCM_ID);

        // 15 carries the device ID, 16 the version and 21 the push ID.
        assertEquals(Arrays.asList("15 device-1", "15 android-1", "16 1", "21 push-1"), Game.s_heard);
    }

    @Test
    public void vibratesAndOpensLinks() {
        k1to50 activity = Game.start();
        k1to50.ArgInt1(k1to50.JNI_VIBE, 300);
        k1to50.ArgChar1(k1to50.JNI_OPENURL, "http://game-studio.example/event");

        // The vibration length is the int given to ArgInt1; the link goes out as an ACTION_VIEW
        // intent.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://game-studio.example/event", intent.getDataString());
    }
}
