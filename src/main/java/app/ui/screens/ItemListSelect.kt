package app.ui.screens

import app.ads.SoundSettings

/**
 * Tap on a sound row: kind 0 makes resId the buzzer sound, 1 the whistle sound, 2 and 3 the
 * end-of-period sound. The choice is saved at once and the sound is played.
 */
class ItemListSelect(
    val resId: Int,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> SoundSettings.buzzerSound.intValue = resId
            1 -> SoundSettings.whistleSound.intValue = resId
            else -> SoundSettings.endPeriodSound.intValue = resId
        }
        SoundSettings.saveSounds()
        SoundSettings.playSound(resId)
    }
}
