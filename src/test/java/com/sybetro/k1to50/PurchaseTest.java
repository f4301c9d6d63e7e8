/*
 * Checks in-app buying: a recording IInAppBillingService stub is bound as the vending billing
 * service, and the game asks for a SKU through JNI_INAPP. Results come back through
 * onActivityResult. Only a RESULT_OK answer with purchase data reaches the game, after which the
 * purchase token is consumed at the store.
 */
package com.sybetro.k1to50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    // 스토어 대신: 받은 요청을 기록한다
    static class Store extends IInAppBillingService.Stub {
        /**
         * Store calls in order: buy requests as version, package, SKU and type, and consumptions
         * as consume plus the token.
         */
        final List<String> m_calls = new ArrayList<String>();

        Store() {
            super(RuntimeEnvironment.getApplication());
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            m_calls.add(apiVersion + " " + packageName + " " + sku + " " + type);
            return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
        }

        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            m_calls.add("consume " + purchaseToken);
            // 0 is the billing success response.
            return 0;
        }
    }

    @Test
    public void buyStartsTheStoreAndOnlyAPaidAnswerReachesTheGameAndIsConsumed() {
        Store store = new Store();
        // Binding to this component name is answered with the stub.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        k1to50 activity = Game.start();
        // The service connection is delivered on the main looper, so it runs before buying.
        Game.idle();

        k1to50.ArgChar1(k1to50.JNI_INAPP, "diamond_10");
        // The buy flow is started as an intent sender with request code 1001.
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        Game.idle();
        // A cancelled answer sends nothing to the game.
        assertTrue(Game.s_heard.isEmpty());

        String purchaseData = "{\"productId\":\"diamond_10\",\"purchaseToken\":\"token-1\"}";
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData)
                .putExtra("INAPP_DATA_SIGNATURE", "signature-1"));
        Game.idle();
        // 6 carries the SKU, the raw purchase data and its signature; the store then saw a
        // version-3 buy request and a consume for token-1.
        assertEquals(Arrays.asList("6 diamond_10 " + purchaseData + " signature-1"), Game.s_heard);
        assertEquals(Arrays.asList("3 com.sybetro.k1to50 diamond_10 inapp", "consume token-1"),
                store.m_calls);
    }
}
