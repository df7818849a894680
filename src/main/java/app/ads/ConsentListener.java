/*
 * Acts as one callback object for two different registrations, casting its untyped target on each
 * call: a success result is forwarded to a MultiActionHandler, while a consent-info update treats
 * the target as MainActivity and either loads ads or runs the consent form.
 */
package app.ads;

import app.consent.AdConsentFlow;
import app.scoreboard.actions.MultiActionHandler;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanvobex.virtualscoreboard.controllers.MainActivity;

public final class ConsentListener implements OnSuccessListener<Object>, ConsentInformation.OnConsentInfoUpdateSuccessListener {

    /**
     * Its runtime type must suit the callback in use, or the cast in that callback throws
     * ClassCastException.
     */
    public final Object target;
    public ConsentListener(Object target) { this.target = target; }
    @Override
    public void onSuccess(Object result) { ((MultiActionHandler) target).invoke(result); }
    @Override
    public void onConsentInfoUpdateSuccess() {
        AdConsentFlow colf = new AdConsentFlow();
        MainActivity main = (MainActivity) target;
        if (UserMessagingPlatform.getConsentInformation(main).canRequestAds()) {
            colf.load();
            return;
        }
        // Otherwise the form is shown when required; colf loads the ads once it is closed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(main, colf);
    }
}
