package app.ads;

import P.d_2;
import P.e0_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;

import app.encoding.AppContextHolder;

import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import E4.l_2;

public abstract class SoundSettings {
    /**
     * Same "prefs" file as ColorSettings; key names must not collide.
     */
    public static final SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);

    public static final e0_2 endPeriodSound = d_2.K(R.raw.sound_endperiod1);
    public static final e0_2 buzzerSound = d_2.K(R.raw.sound_endperiod1);
    public static final e0_2 whistleSound = d_2.K(R.raw.sound_endperiod2);

    /**
     * getResourceName throws NotFoundException for an unknown ID, which maps to false.
     */
    public static boolean isResourceValid(Context context, int resourceId) {
        try {
            String resourceName = context.getResources().getResourceName(resourceId);
            return resourceName != null;
        } catch (Resources.NotFoundException e) { return false; }
    }

    public static void playSound(int soundId) {
        MyApplication app = MyApplication.instance;
        // An invalid ID plays nothing.
        if (isResourceValid(AppContextHolder.getContext(), soundId)) {
            MediaPlayer m = MediaPlayer.create(AppContextHolder.getContext(), soundId);
            m.start();
        }
    }
    /**
     * Dispatches on ordinal, so the first three PeriodEvent constants map to the end period,
     * buzzer and whistle sounds in that order; any further constant throws l_2.
     */
    public static void playSoundOfType(PeriodEvent type) {
        switch (type.ordinal()) {
            case 0:
                playSound(endPeriodSound.f());
                break;
            case 1:
                playSound(buzzerSound.f());
                break;
            case 2:
                playSound(whistleSound.f());
                break;
            default:
                throw new l_2();
        }
    }

    public static void saveSounds() {
        prefs.edit().putInt("soundEndPeriod", endPeriodSound.f()).apply();
        prefs.edit().putInt("soundBuzzer", buzzerSound.f()).apply();
        prefs.edit().putInt("soundWhistle", whistleSound.f()).apply();
    }

    static {
        MyApplication app = MyApplication.instance;
        // Resource IDs are generated per build, so a stored ID may be stale; each is checked and
        // replaced by its default when invalid. End period and buzzer share the same default.
        int endPeriod = prefs.getInt("soundEndPeriod", R.raw.sound_endperiod1);
        int buzzer = prefs.getInt("soundBuzzer", R.raw.sound_endperiod1);
        int whistle = prefs.getInt("soundWhistle", R.raw.sound_endperiod2);
        if (isResourceValid(AppContextHolder.getContext(), endPeriod))
            endPeriodSound.g(endPeriod);
        else endPeriodSound.g(R.raw.sound_endperiod1);
        if (isResourceValid(AppContextHolder.getContext(), buzzer))
            buzzerSound.g(buzzer);
        else buzzerSound.g(R.raw.sound_endperiod1);
        if (isResourceValid(AppContextHolder.getContext(), whistle))
            whistleSound.g(whistle);
        else whistleSound.g(R.raw.sound_endperiod2);
    }
}
