package app.scoreboard.ui

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.score.GameScoreActivity
import app.score.ScoringPlayer
import app.scoreboard.actions.ScoreboardViewModel
import app.scoreboard.actions.SetsHistoryViewModel
import app.scoreboard.actions.SettingsViewModel
import com.lanvobex.virtualscoreboard.controllers.sports.BeachTennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BocceActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CornholeActivity
import ui.ClockViewModel

/*
 * The set-sport score rules (ScoreHandler kinds 8-17, ScoreActionHandler kinds 19-29) read the
 * board under the names they were written with. Each name here only points at the base member
 * that holds the value, so the rules and the board share one state.
 */

/** Points of the current game (the side's score). */
val ScoringPlayer.points: MutableIntState get() = score
/** Games of the current set. */
val ScoringPlayer.games: MutableIntState get() = gamesWon
/** Sets won. */
val ScoringPlayer.sets: MutableIntState get() = setsWon

/** The two-side score model the score buttons drive. */
val GameScoreActivity.scoreState: ScoreboardViewModel get() = teams
val GameScoreActivity.scoreControls: ScoreboardViewModel get() = teams
/** Edit mode: a score button takes a point away. */
fun ScoreboardViewModel.isDoublePoints(): Boolean = isSubtractMode()
fun ScoreboardViewModel.isDecreasing(): Boolean = isSubtractMode()
/** The labels under the two scores ("AD" / "-"). */
val ScoreboardViewModel.leftName: MutableState<String> get() = firstText
val ScoreboardViewModel.rightName: MutableState<String> get() = secondText

/** The finished sets, oldest first. */
val GameScoreActivity.history: SetsHistoryViewModel get() = setsHistory
val GameScoreActivity.setScores: SetsHistoryViewModel get() = setsHistory
fun SetsHistoryViewModel.record(left: Int, right: Int) = addSet(left, right)
fun SetsHistoryViewModel.add(left: Int, right: Int) = addSet(left, right)

/** Sets in the match (best of). */
val SettingsViewModel.totalSets: MutableIntState get() = count
val GameScoreActivity.numberOfSets: SettingsViewModel get() = matchSettings
val SettingsViewModel.state: MutableIntState get() = count

/** The current set number. */
val GameScoreActivity.matchCounter: ClockViewModel get() = clock
val GameScoreActivity.currentSet: ClockViewModel get() = clock
val ClockViewModel.count: MutableIntState get() = period
val ClockViewModel.state: MutableIntState get() = period

/** Java-style setter of a flag state, such as matchOver. */
fun MutableState<Boolean>.setValue(value: Boolean) { this.value = value }

/** Java-style accessors of a counter state. */
fun IntState.getIntValue(): Int = intValue
fun MutableIntState.setIntValue(value: Int) { intValue = value }

/** The first and second side of a set board. */
fun GameScoreActivity.firstPlayer(): ScoringPlayer = leftPlayer
fun GameScoreActivity.secondPlayer(): ScoringPlayer = rightPlayer

/** Beach tennis: the set tie-break, the match (super) tie-break and their point targets. */
var BeachTennisActivity.inTiebreak: Boolean
    get() = isTiebreak
    set(value) { isTiebreak = value }
var BeachTennisActivity.inSuperTiebreak: Boolean
    get() = isMatchTiebreak
    set(value) { isMatchTiebreak = value }
val BeachTennisActivity.tiebreakPoints: Int get() = tiebreak
val BeachTennisActivity.superTiebreakPoints: Int get() = matchTiebreak

/** The target that wins a set (an end game) in Bocce and Cornhole. */
val BocceActivity.pointsPerSet: Int get() = pointsPerMatch
val CornholeActivity.pointsPerSet: Int get() = pointsPerGame
