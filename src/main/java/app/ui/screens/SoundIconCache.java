package app.ui.screens;

/**
 * Shared wrappers for variants 7 and 8. The latter draws the search icon.
 */
public abstract class SoundIconCache {
    public static final X.b_2 backIconFilled = new X.b_2(847949842, AppBarIcons.backIconFilled, false);
    public static final X.b_2 searchIcon = new X.b_2(899145187, AppBarIcons.searchIcon, false);
}
