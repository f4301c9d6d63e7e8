/*
 * Robolectric tests that start the game activity through Game.start and check its layout, its
 * billing service binding and its push registration through the GCM stub, then check that a second
 * start after destroy keeps the stored push id and sends no new registration request.
 */
package com.sybetro.k1to50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static final String BILLING = "com.android.vending.billing.InAppBillingService.BIND";

    @Test
    public void startsRegistersForPushThenReusesTheIdAndUnbindsOnDestroy() {
        k1to50 activity = Game.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        assertNotNull((Cocos2dxEditText) activity.findViewById(R.id.textField));
        ViewGroup adArea = (ViewGroup) activity.findViewById(R.id.admanager);
        assertEquals(50, adArea.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                activity.findViewById(R.id.game_gl_surfaceview).getLayoutParams().height);
        assertEquals(1, app.getBoundServiceConnections().size());
        // getNextStartedService takes started intents in order and removes each one it returns, so
        // the billing bind must come before the GCM REGISTER request from GCMRegistrar.register.
        assertEquals(BILLING, app.getNextStartedService().getAction());
        assertEquals("com.google.android.c2dm.intent.REGISTER", app.getNextStartedService().getAction());

        // Sends GCMIntentService the REGISTRATION intent that the push service would deliver,
        // carrying the id the activity is expected to copy into s_strGCMID.
        Robolectric.buildIntentService(GCMIntentService.class,
                new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "push-id-1"))
                .create().handleIntent();
        assertEquals("push-id-1", k1to50.s_strGCMID);

        // Runs the rest of the lifecycle so that onDestroy gives up the single billing connection
        // counted above.
        Game.s_controller.pause().stop().destroy();
        assertEquals(1, app.getUnboundServiceConnections().size());

        Game.start();
        assertEquals(BILLING, app.getNextStartedService().getAction());
        // Null here means this start sent no second REGISTER request, and the next line checks
        // that the id from the first run is still set.
        assertNull(app.getNextStartedService());
        assertEquals("push-id-1", k1to50.s_strGCMID);
    }

    @Test
    @Config(qualifiers = "w600dp-h900dp")
    public void widensTheGameViewOnAWideScreen() {
        k1to50 activity = Game.start();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.findViewById(R.id.game_gl_surfaceview).getLayoutParams().height);
    }
}
