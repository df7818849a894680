package app.ads

/**
 * Sound events. SoundSettings.playSoundOfType keys on the ordinals: 0 end of period, 1 buzzer,
 * 2 whistle.
 */
enum class PeriodEvent {
    EndPeriod,
    Buzzer,
    Whistle,
}
