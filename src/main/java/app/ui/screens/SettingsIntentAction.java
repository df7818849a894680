/*
 * A Kotlin Function0 callback that starts one of five intents from the stored Context, chosen by
 * the variant. Variant 0 opens an email chooser with a preset subject, and variant 1 opens the
 * privacy policy page in a viewer. Variants 2, 3 and every other value open SelectSoundActivity,
 * passing a "type" extra that names the sound setting to pick.
 */
package app.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvobex.virtualscoreboard.controllers.SelectSoundActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsIntentAction implements Function0<Unit> {
    public final int variant;
    public final Context context;

    public SettingsIntentAction(Context context, int i) {
        this.variant = i;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                // SENDTO with a mailto Uri limits the handlers to apps that can send email.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "contact@tallyapp.example", null));
                intent.putExtra("android.intent.extra.SUBJECT", "Virtual Scoreboard (Android)");
                // The chooser gets an empty title, so the system shows its own default title.
                this.context.startActivity(Intent.createChooser(intent, ""));
                return Unit.INSTANCE;
            case 1:
                this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://tallyapp.example/privacypolicy.html")));
                return Unit.INSTANCE;
            case 2:
                Context context = this.context;
                // Cases 2, 3 and the default build the same intent and differ only in the "type"
                // string.
                Intent intent2 = new Intent(context, SelectSoundActivity.class);
                intent2.putExtra("type", "soundEndPeriod");
                context.startActivity(intent2);
                return Unit.INSTANCE;
            case 3:
                Context context2 = this.context;
                Intent intent3 = new Intent(context2, SelectSoundActivity.class);
                intent3.putExtra("type", "soundBuzzer");
                context2.startActivity(intent3);
                return Unit.INSTANCE;
            // Any variant other than 0 to 3, such as 4 or -1, lands here and asks for the whistle
            // sound.
            default:
                Context context3 = this.context;
                Intent intent4 = new Intent(context3, SelectSoundActivity.class);
                intent4.putExtra("type", "soundWhistle");
                context3.startActivity(intent4);
                return Unit.INSTANCE;
        }
    }
}
