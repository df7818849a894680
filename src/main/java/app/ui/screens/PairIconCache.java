package app.ui.screens;

/**
 * Shared wrappers for AppBarIcons variants 1 and 2, created at class load.
 */
public abstract class PairIconCache {
    public static final X.b_2 backIconPlain = new X.b_2(508053302, AppBarIcons.backIconPlain, false);
    public static final X.b_2 backIconAlt = new X.b_2(861799111, AppBarIcons.backIconAlt, false);
}
