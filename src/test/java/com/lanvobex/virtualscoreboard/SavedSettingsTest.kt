package com.lanvobex.virtualscoreboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.ads.ColorSettings
import app.ads.SoundSettings
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Colours and sounds the user picks are stored in "prefs" in the form they are read back at start. */
@RunWith(RobolectricTestRunner::class)
class SavedSettingsTest {

    @Test
    fun savedColoursAreStoredAsHexThatParsesBack() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ColorSettings.text1Color.value = Color(0xFF12AB34)
        ColorSettings.backgroundColor.value = Color(0x80FF0000)
        ColorSettings.saveColors()

        // ColorSettings keeps the "prefs" file it opened when first used (once per process)
        val prefs = ColorSettings.prefs
        assertEquals("#FF12AB34", prefs.getString("colorText1", null))
        assertEquals(Color(0x80FF0000).toArgb(), android.graphics.Color.parseColor(prefs.getString("colorBackground", null)))
    }

    @Test
    fun savedSoundsAreStoredByResourceId() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        SoundSettings.whistleSound.intValue = R.raw.sound_endperiod1
        SoundSettings.saveSounds()

        val prefs = SoundSettings.prefs
        assertEquals(R.raw.sound_endperiod1, prefs.getInt("soundWhistle", 0))
        assertEquals(true, SoundSettings.isResourceValid(RuntimeEnvironment.getApplication(), prefs.getInt("soundWhistle", 0)))
    }
}
