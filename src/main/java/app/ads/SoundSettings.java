/*
 * Keeps the period-end, buzzer and whistle sounds as Compose int states holding raw resource ids,
 * persisted in the private "prefs" SharedPreferences. Loading the class reads the saved ids, keeps
 * each one that still resolves to a resource and otherwise falls back to its default, while
 * saveSounds writes the current values back. Playback checks the id again and plays it through a
 * one-shot MediaPlayer. MyApplication.context must be set before the class is first touched, since
 * the static initializers use it.
 */
package app.ads;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;


import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import kotlin.NoWhenBranchMatchedException;

public abstract class SoundSettings {
    public static final SharedPreferences prefs = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    /**
     * These starting values are replaced in the static block below, which runs only after all
     * three states exist.
     */
    public static final MutableIntState endPeriodSound = SnapshotIntStateKt.mutableIntStateOf(R.raw.sound_endperiod1);
    public static final MutableIntState buzzerSound = SnapshotIntStateKt.mutableIntStateOf(R.raw.sound_endperiod1);
    public static final MutableIntState whistleSound = SnapshotIntStateKt.mutableIntStateOf(R.raw.sound_endperiod2);

    /**
     * An id unknown to the app's resources makes getResourceName throw NotFoundException, which is
     * turned into false.
     */
    public static boolean isResourceValid(Context context, int resourceId) {
        try {
            String resourceName = context.getResources().getResourceName(resourceId);
            return resourceName != null;
        } catch (Resources.NotFoundException e) { return false; }
    }

    /**
     * Each call creates its own player and releases it on completion, so overlapping calls sound
     * together; an invalid id plays nothing.
     */
    public static void playSound(int soundId) {
        MyApplication app = MyApplication.instance;
        if (isResourceValid(MyApplication.context, soundId)) {
            MediaPlayer m = MediaPlayer.create(MyApplication.context, soundId);
            m.setOnCompletionListener(MediaPlayer::release);
            m.start();
        }
    }
    /**
     * Dispatches on ordinal, so the first three PeriodEvent constants map to the end period,
     * buzzer and whistle sounds in that order; any further constant throws NoWhenBranchMatchedException.
     */
    public static void playSoundOfType(PeriodEvent type) {
        switch (type.ordinal()) {
            case 0:
                playSound(endPeriodSound.getIntValue());
                break;
            case 1:
                playSound(buzzerSound.getIntValue());
                break;
            case 2:
                playSound(whistleSound.getIntValue());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Keys must match those read in the static block; each value is written asynchronously through
     * its own editor.
     */
    public static void saveSounds() {
        prefs.edit().putInt("soundEndPeriod", endPeriodSound.getIntValue()).apply();
        prefs.edit().putInt("soundBuzzer", buzzerSound.getIntValue()).apply();
        prefs.edit().putInt("soundWhistle", whistleSound.getIntValue()).apply();
    }

    static {
        MyApplication app = MyApplication.instance;
        // The defaults repeat the field initializers, so a key that was never saved yields the
        // same sound as before any save.
        int endPeriod = prefs.getInt("soundEndPeriod", R.raw.sound_endperiod1);
        int buzzer = prefs.getInt("soundBuzzer", R.raw.sound_endperiod1);
        int whistle = prefs.getInt("soundWhistle", R.raw.sound_endperiod2);
        if (isResourceValid(MyApplication.context, endPeriod))
            endPeriodSound.setIntValue(endPeriod);
        else endPeriodSound.setIntValue(R.raw.sound_endperiod1);
        if (isResourceValid(MyApplication.context, buzzer))
            buzzerSound.setIntValue(buzzer);
        else buzzerSound.setIntValue(R.raw.sound_endperiod1);
        if (isResourceValid(MyApplication.context, whistle))
            whistleSound.setIntValue(whistle);
        else whistleSound.setIntValue(R.raw.sound_endperiod2);
    }
}
