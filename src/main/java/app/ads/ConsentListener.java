package app.ads;

import app.consent.AdConsentFlow;
import app.scoreboard.actions.MultiActionHandler;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzbo;
import com.google.android.gms.internal.consent_sdk.zzcs;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanvobex.virtualscoreboard.controllers.MainActivity;

/**
 * The target's type depends on which callback is used: onSuccess casts it to MultiActionHandler,
 * onConsentInfoUpdateSuccess to MainActivity.
 */
public final class ConsentListener implements OnSuccessListener, H4.e_2 {

    public final Object target;
    public ConsentListener(Object target) { this.target = target; }
    @Override
    public void onSuccess(Object result) { ((MultiActionHandler) target).invoke(result); }
    @Override
    public void onConsentInfoUpdateSuccess() {
        AdConsentFlow colf = new AdConsentFlow();
        MainActivity main = (MainActivity) target;
        // When ads may already be requested, loading starts at once and no form is shown.
        if (zza.zza(main).zzb().canRequestAds()) {
            colf.load();
            return;
        }
        zzbo consentForm = zza.zza(main).zzc();
        zzcs.zza();
        consentForm.zzb(
                new zzbm(main, colf),
                new zzbn(colf)
        );
    }
}
