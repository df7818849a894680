package app.ui.screens;

/**
 * Shared wrapper for variant 5, created once when the class loads.
 */
public abstract class HelpIconCache {
    public static final X.b_2 icon = new X.b_2(-481116130, AppBarIcons.backIconRounded, false);
}
