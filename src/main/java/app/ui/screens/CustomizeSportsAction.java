package app.ui.screens;

import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity;

/**
 * Click handler chosen by variant. 0 closes the activity, 2 checks for edits, and 1 or any other
 * value saves settings.
 */
public final class CustomizeSportsAction implements S6.a_2 {
    public final int variant;
    public final CustomizeSportsActivity activity;

    public CustomizeSportsAction(CustomizeSportsActivity customizeSportsActivity, int i) {
        this.variant = i;
        this.activity = customizeSportsActivity;
    }

    @Override
    public final Object invoke() {
        F6.A_2 unit = F6.A_2.a;
        CustomizeSportsActivity customizeSportsActivity = this.activity;
        switch (this.variant) {
            case 0: {
                int stability = CustomizeSportsActivity.stability;
                customizeSportsActivity.finish();
                return unit;
            }
            case 1: {
                int stability = CustomizeSportsActivity.stability;
                customizeSportsActivity.saveSettings();
                return unit;
            }
            case 2:
                // Finishes at once only when modified is false. Otherwise it sets showDialog to
                // true and leaves the activity open.
                if (customizeSportsActivity.modified) {
                    customizeSportsActivity.showDialog.setValue(Boolean.TRUE);
                } else {
                    customizeSportsActivity.finish();
                }
                return unit;
            default: {
                int stability = CustomizeSportsActivity.stability;
                customizeSportsActivity.saveSettings();
                return unit;
            }
        }
    }
}
