package app.ui.screens;

/**
 * Shared wrapper for variant 6, created once when the class loads.
 */
public abstract class InfoIconCache {
    public static final X.b_2 icon = new X.b_2(635835100, AppBarIcons.backIconSharp, false);
}
