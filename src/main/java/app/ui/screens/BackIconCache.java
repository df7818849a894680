package app.ui.screens;

/**
 * Wraps AppBarIcons.backIcon once, so every back button shares one X.b_2.
 */
public abstract class BackIconCache {
    public static final X.b_2 icon = new X.b_2(-1377076398, AppBarIcons.backIcon, false);
}
