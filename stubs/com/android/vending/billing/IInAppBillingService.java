// Stand-in for Google Play's in-app billing service (com.android.vending.billing): billing is not part
// of this repo. Stub is a local store: it gives a buy intent for its purchase screen, and that screen
// never answers paid, so there is never anything to consume.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int BILLING_RESPONSE_RESULT_OK = 0;
    int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        private final Context context;

        public Stub(Context context) {
            this.context = context;
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder service) {
            return service == null ? null : (IInAppBillingService) service.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) {
            // Unlike the Play service, this ignores apiVersion, packageName and developerPayload
            // and never answers with an error code.
            Intent purchase = new Intent("com.android.vending.billing.PURCHASE");
            purchase.putExtra("ITEM_ID", sku);
            purchase.putExtra("ITEM_TYPE", type);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Always answers not owned, so nothing is ever consumed here; the Play service
            // consumes an owned purchase and answers OK.
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
    }
}
