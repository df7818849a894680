package app.ui.screens;

/**
 * Shared wrapper for variant 4, which LiveScoresContent uses for its button.
 */
public abstract class MenuIconCache {
    public static final X.b_2 icon = new X.b_2(-884806180, AppBarIcons.backIconOutline, false);
}
