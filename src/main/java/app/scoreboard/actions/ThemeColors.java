/*
 * Builds two X.b_2 values once at class load, from SearchContent.DARK_VARIANT and LIGHT_VARIANT,
 * and exposes them as darkTheme and lightTheme.
 */
package app.scoreboard.actions;

import X.b_2;

public abstract class ThemeColors {
    public static final b_2 darkTheme;
    public static final b_2 lightTheme;

    static {
        SearchContent darkVariant = SearchContent.DARK_VARIANT;
        darkTheme = new b_2(227262944, darkVariant, false);
        SearchContent lightVariant = SearchContent.LIGHT_VARIANT;
        lightTheme = new b_2(-657472863, lightVariant, false);
    }
}
