/*
 * A Kotlin Function0 callback that runs one action on a CustomizeSportsActivity, picked by the
 * variant fixed at construction. Variant 0 closes the screen, variant 1 and every value outside 0
 * to 2 save settings, and variant 2 closes the screen only when nothing is modified.
 */
package app.ui.screens;

import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomizeSportsAction implements Function0<Unit> {
    public final int variant;
    public final CustomizeSportsActivity activity;

    public CustomizeSportsAction(CustomizeSportsActivity customizeSportsActivity, int i) {
        this.variant = i;
        this.activity = customizeSportsActivity;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        CustomizeSportsActivity customizeSportsActivity = this.activity;
        switch (this.variant) {
            case 0: {
                int stability = CustomizeSportsActivity.DEFAULT_VALUE;
                customizeSportsActivity.finish();
                return unit;
            }
            case 1: {
                int stability = CustomizeSportsActivity.DEFAULT_VALUE;
                customizeSportsActivity.saveSettings();
                return unit;
            }
            case 2:
                // When modified is true, the screen stays open and showDialog is set to true
                // instead of finishing.
                if (customizeSportsActivity.modified) {
                    customizeSportsActivity.showDialog.setValue(Boolean.TRUE);
                } else {
                    customizeSportsActivity.finish();
                }
                return unit;
            // The default branch repeats case 1, so a variant such as 3 or -1 also saves settings.
            default: {
                int stability = CustomizeSportsActivity.DEFAULT_VALUE;
                customizeSportsActivity.saveSettings();
                return unit;
            }
        }
    }
}
