package app.ads;

import P.T_2;
import P.d_2;
import P.h0_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.color.ColorUtils;
import app.encoding.AppContextHolder;

import com.lanvobex.virtualscoreboard.MyApplication;

import i0.U_2;
import i0.z_2;

public abstract class ColorSettings {
    /**
     * Shares the "prefs" file with SoundSettings, so key names must stay distinct across both.
     */
    public static final SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);

    /**
     * Placeholder colours; the static block overwrites every one when the class loads.
     */
    public static final h0_2 backgroundColor = d_2.M(new z_2(z_2.b), T_2.f);
    public static final h0_2 button2Color = d_2.M(new z_2(z_2.f), T_2.f);
    public static final h0_2 text1Color = d_2.M(new z_2(z_2.f), T_2.f);
    public static final h0_2 text2Color = d_2.M(new z_2(z_2.h), T_2.f);
    public static final h0_2 text3Color = d_2.M(new z_2(z_2.g), T_2.f);
    public static final h0_2 text4Color = d_2.M(new z_2(z_2.j), T_2.f);

    /**
     * Keys and hex format must match the static block, which parses them back with
     * Color.parseColor.
     */
    public static void saveColors() {
        prefs.edit().putString("colorBackground", ColorUtils.toHexString(((z_2) backgroundColor.getValue()).a)).apply();
        prefs.edit().putString("colorButton2", ColorUtils.toHexString(((z_2) button2Color.getValue()).a)).apply();
        prefs.edit().putString("colorText1", ColorUtils.toHexString(((z_2) text1Color.getValue()).a)).apply();
        prefs.edit().putString("colorText2", ColorUtils.toHexString(((z_2) text2Color.getValue()).a)).apply();
        prefs.edit().putString("colorText3", ColorUtils.toHexString(((z_2) text3Color.getValue()).a)).apply();
        prefs.edit().putString("colorText4", ColorUtils.toHexString(((z_2) text4Color.getValue()).a)).apply();
    }

    static {
        // Runs after the field initializers above, so each holder exists before its stored colour
        // replaces the default. A missing key yields the default hex; a stored string that
        // parseColor cannot read throws and fails class initialisation.
        MyApplication app = MyApplication.instance;
        String colorBackground = prefs.getString("colorBackground", "#000000");
        backgroundColor.setValue(new z_2(U_2.c(colorBackground != null ? Color.parseColor(colorBackground) : Color.BLACK)));
        String colorButton2 = prefs.getString("colorButton2", "#FFFFFF");
        button2Color.setValue(new z_2(U_2.c(colorButton2 != null ? Color.parseColor(colorButton2) : Color.WHITE)));
        String colorText1 = prefs.getString("colorText1", "#FFFFFF");
        text1Color.setValue(new z_2(U_2.c(colorText1 != null ? Color.parseColor(colorText1) : Color.WHITE)));
        String colorText2 = prefs.getString("colorText2", "#00FF00");
        text2Color.setValue(new z_2(U_2.c(colorText2 != null ? Color.parseColor(colorText2) : Color.GREEN)));
        String colorText3 = prefs.getString("colorText3", "#FF0000");
        text3Color.setValue(new z_2(U_2.c(colorText3 != null ? Color.parseColor(colorText3) : Color.RED)));
        String colorText4 = prefs.getString("colorText4", "#FFFF00");
        text4Color.setValue(new z_2(U_2.c(colorText4 != null ? Color.parseColor(colorText4) : Color.YELLOW)));
    }
}
