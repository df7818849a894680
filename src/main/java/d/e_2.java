/*
 * Holds one shared y_2, built once from d_2.a when the class loads.
 */
package d;

import P.y_2;

public abstract class e_2 {
    public static final y_2 a;

    static {
        d_2 factory = d_2.a;
        a = new y_2(factory);
    }
}
