package app.scoreboard.actions

/**
 * Buttons of the scoreboard action bar. ScoreboardActivity.handleAction and OutlinedIconButton key
 * on the ordinals, so the order below is fixed (2 Buzzer, 4 Done, 5 Edit, 6 Exit, 8 Live, 9 More,
 * 10 Reset, 11 ShotClock, 12 SwitchSides, 13 Timeout, 14 Whistle).
 */
enum class ButtonType {
    Paused,
    Play,
    Buzzer,
    Add,
    Done,
    Edit,
    Exit,
    Stop,
    Live,
    More,
    Reset,
    ShotClock,
    SwitchSides,
    Timeout,
    Whistle,
}
