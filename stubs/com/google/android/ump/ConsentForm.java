// Stand-in for the UMP ConsentForm listener types (com.google.android.ump:user-messaging-platform).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
