/*
 * Holds one zzff value, fixed at construction in a public final field.
 */
package y4;

import com.google.android.gms.internal.measurement.zzff;

public final class a_2 {
    public final zzff a;
    public a_2(zzff a) { this.a = a; }
}
