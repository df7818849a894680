/*
 * Runs a request on a bound service: accept casts the client and completion source, wraps the
 * owner and source in a zzz callback, then passes that callback and the stored request to the
 * service's zze.
 */
package com.google.android.gms.internal.auth;

import U3.b_2;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.f_2;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzu implements RemoteCall {
    public final zzab zza;
    public final b_2 zzb;

    public zzu(zzab owner, b_2 request) {
        this.zza = owner;
        this.zzb = request;
    }

    @Override
    public final void accept(Object client, Object completionSource) {
        zzab owner = this.zza;
        b_2 request = this.zzb;
        // Any client other than a zzi makes this cast throw ClassCastException.
        f_2 gmsClient = (zzi) client;
        TaskCompletionSource source = (TaskCompletionSource) completionSource;
        zzz callback = new zzz(owner, source);
        ((zzp) gmsClient.getService()).zze(callback, request);
    }
}
