package app.ui.screens;

/**
 * Shared wrapper for variant 3, which InfoContent uses for its button.
 */
public abstract class ActionIconCache {
    public static final X.b_2 icon = new X.b_2(2051636028, AppBarIcons.backIconBadge, false);
}
