/*
 * Each call to a invokes whatever function d holds at that moment, so replacing d's value changes
 * the action.
 */
package d;

import P.a0_2;

import c.w_2;

public final class b_2 extends w_2 {
    public final a0_2 d;

    public b_2(a0_2 onBackState) {
        super(true);
        d = onBackState;
    }

    @Override
    public final void a() {
        ((S6.a_2) d.getValue()).invoke();
    }
}
