/*
 * Serves as a single callback object whose integer kind picks one of several unrelated jobs, with
 * target cast to whatever that job needs. Most kinds hand the Composer from param1 to replay
 * together with a lambda that draws one screen or section from target. Kinds 6 and 7 search a
 * CharSequence for delimiters and return a Pair of match index and match length, or null. The
 * remaining kinds read and update the two players' points, games and sets on a sport activity,
 * close a set when its rule is met and either end the match through onGameEnded or start the next
 * set. Every kind except 6 and 7 falls through to return Unit.
 */
package app.actions

import androidx.compose.runtime.Composer
import app.buttons.ScoreButtons
import app.scoreboard.actions.ItemsViewModel
import app.scoreboard.actions.ScoreViewModel
import app.scoreboard.actions.ScoreboardViewModel
import app.score.ScoreboardActivity
import app.score.ScoringPlayer
import app.scoreboard.ending.onGameEnded
import app.scoreboard.ui.*
import app.util.increment
import bases.BasesView
import model.Competitor
import teams.TeamsSection
import kotlin.Function2 as ComposableFunction2
import kotlin.Pair as StateEntry
import kotlin.Unit as ComposeUnit
import app.scoreboard.actions.Direction as ScoreChange
import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.InfoActivity
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.controllers.SelectSoundActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import com.lanvobex.virtualscoreboard.controllers.SportsActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.GridScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.sports.AustralianFootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BadmintonActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BaseballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BeachTennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BocceActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CornholeActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CricketActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CurlingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FootvolleyActivity
import kotlin.math.ceil

// The rules' match-end helper is the shared onGameEnded.
private object AppUtils {
    /**
     * Gives the set-closing branches below one name to call once a player reaches the sets needed
     * to win.
     */
    fun onMatchFinished(activity: ScoreboardActivity) = onGameEnded(activity)
}

/**
 * Both fields are fixed at construction, so one instance always runs the same branch; a target of
 * the wrong type for that branch fails with ClassCastException when invoked.
 */
public class ScoreActionHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : ComposableFunction2<Any?, Any?, Any?> {

    // The second argument is not used; only the third selects the action.
    constructor(target: Any?, ignored: Int, kind: Int) : this(target, kind)

    /**
     * The meaning of both parameters depends on kind: a Composer and an Int for drawing, a
     * CharSequence and a start index for the searches, or a Competitor and an Int for scoring.
     */
    override fun invoke(param1: Any?, param2: Any?): Any? {
    when (kind) {
            // Kinds 0, 2 and 3 restarted composables that are not in the program, so they draw nothing.
            0 -> {
            val composer = param1 as Composer
            param2 as Int
            }
            1 -> {
            val composer = param1 as Composer
            param2 as Int
            // In this and the other drawing branches the Int in param2 is cast for its type check
            // only, and replay always receives 1 as its second argument.
            replay(composer, 1) { BasesView(target as ItemsViewModel) }
            }
            2 -> {
            val composer = param1 as Composer
            param2 as Int
            }
            3 -> {
            val composer = param1 as Composer
            param2 as Int
            }
            4 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { TeamsSection(target as ScoreboardViewModel) }
            }
            5 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { ScoreButtons(target as ScoreViewModel) }
            }
            6 -> {
            // Each delimiter is a single Char, so a match always has length 1.
            val input = param1 as CharSequence
            val start = param2 as Int
            val delims = target as CharArray
            // Case is matched exactly, and the first position at or after start holding any char
            // from delims wins; for "a,b;c" from 0 with [';', ','] the result is Pair(1, 1).
            val index = input.indexOfAny(delims, start, false)
            return if (index >= 0) StateEntry(index, 1) else null
            }
            7 -> {
            val sequence = param1 as CharSequence
            val startIndex = param2 as Int
            @Suppress("UNCHECKED_CAST")
            val delimiters = target as List<String>
            // Finds the first delimiter occurring at or after startIndex.
            val match: StateEntry<Int, String>? = if (delimiters.size == 1) {
                val delimiter = delimiters.single()
                // One delimiter skips the manual scan and lets indexOf find it, with case matched
                // exactly.
                val index = sequence.indexOf(delimiter, startIndex, false)
                if (index >= 0) StateEntry(index, delimiter) else null
            } else {
                // A negative start is raised to 0, so the scan never reads before the sequence.
                var index = startIndex.coerceAtLeast(0)
                val progression = index..sequence.length
                val step = progression.step
                val last = progression.last
                var found: StateEntry<Int, String>? = null
                // The range index..length has step 1, so the scan runs only when the start is not
                // past the end; a start beyond sequence.length skips the loop and yields null.
                if (step > 0 && index <= last || step < 0 && last <= index) {
                    while (true) {
                        val matchedDelimiter = if (sequence is String) {
                            delimiters.firstOrNull {
                                // regionMatches compares the whole delimiter against the sequence
                                // starting at index, so a delimiter running past the end of the
                                // sequence does not match there.
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                        } else {
                            delimiters.firstOrNull {
                                it.regionMatches(0, sequence, index, it.length, false)
                            }
                        }
                        if (matchedDelimiter != null) {
                            found = StateEntry(index, matchedDelimiter)
                            break
                        }
                        // The end of the range is inclusive, which is why the loop stops on
                        // equality rather than on index exceeding last.
                        if (index == last) break
                        index += step
                    }
                }
                found
            }
            return match?.let {
                // Callers get the delimiter's length rather than the delimiter itself, matching
                // the Pair(index, length) shape of kind 6.
                StateEntry(it.first, it.second.length)
            }
            }
            8 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as ClocksTimersActivity).content() }
            }
            9 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as CustomizeSportsActivity).RenderContent() }
            }
            10 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as InfoActivity).content() }
            }
            11 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as LiveScoresActivity).content() }
            }
            12 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as MainActivity).RenderContent() }
            }
            13 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as SelectSoundActivity).content() }
            }
            14 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as SettingsActivity).SettingsContent() }
            }
            15 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as SportsActivity).SportsContent() }
            }
            16 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as GridScoreboardActivity).Content() }
            }
            17 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as HandsScoreboardActivity).Content() }
            }
            18 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as AustralianFootballActivity).Content() }
            }
            19 -> {
            param1 as Competitor
            param2 as Int
            val activity = target as BadmintonActivity
            var setWon = false
            // A set needs at least pointsPerSet points and a two-point lead. With pointsPerSet 21,
            // a score of 21-19 closes the set, 21-20 does not, and 22-20 does.
            if (activity.firstPlayer().points.getIntValue() >= activity.pointsPerSet && activity.firstPlayer().points.getIntValue() >= activity.secondPlayer().points.getIntValue() + 2) {
                increment(activity.firstPlayer().sets, 1)
                setWon = true
            }
            if (activity.secondPlayer().points.getIntValue() >= activity.pointsPerSet && activity.secondPlayer().points.getIntValue() >= activity.firstPlayer().points.getIntValue() + 2) {
                increment(activity.secondPlayer().sets, 1)
                setWon = true
            }
            if (setWon) {
                // The final points are saved before any reset below, so setScores keeps the score
                // the set ended on.
                activity.setScores.add(activity.firstPlayer().points.getIntValue(), activity.secondPlayer().points.getIntValue())
                // The sets needed are half the configured number of sets, rounded up: 3 sets need
                // 2, 5 need 3 and 4 need 2.
                val setsToWinMatch = ceil(activity.numberOfSets.state.getIntValue() / 2.0).toInt()
                if (activity.firstPlayer().sets.getIntValue() == setsToWinMatch || activity.secondPlayer().sets.getIntValue() == setsToWinMatch) {
                    activity.matchOver.setValue(true)
                    AppUtils.onMatchFinished(activity)
                } else {
                    // When the match is not over, the next set begins from zero points for both
                    // players while their set counts carry over.
                    activity.currentSet.state.setIntValue(activity.currentSet.state.getIntValue() + 1)
                    activity.firstPlayer().points.setIntValue(0)
                    activity.secondPlayer().points.setIntValue(0)
                }
            }
            }
            20 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as BaseballActivity).ComposeContent() }
            }
            21 -> {
            val scoringPlayer = param1 as Competitor
            param2 as Int
            val activity = target as BeachTennisActivity
            val player = scoringPlayer as ScoringPlayer
            // The score controls decide whether this tap adds to or takes from the scoring
            // player's points.
            val changeType: ScoreChange = if (activity.scoreControls.isDecreasing()) ScoreChange.Decrease else ScoreChange.Increase
            val points = player.points
            if (!activity.inTiebreak && !activity.inSuperTiebreak) {
                when (changeType) {
                    ScoreChange.Increase -> {
                        // Normal games step 0, 15, 30, 40; a point won at 40 clears both players'
                        // points and gives the scorer a game. No deuce or advantage state is kept.
                        when (points.getIntValue()) {
                            0 -> points.setIntValue(15)
                            15 -> points.setIntValue(30)
                            30 -> points.setIntValue(40)
                            40 -> {
                                activity.firstPlayer().points.setIntValue(0)
                                activity.secondPlayer().points.setIntValue(0)
                                increment(player.games, 1)
                            }
                        }
                    }
                    ScoreChange.Decrease -> {
                        // Decreasing moves one step back; at 0 no branch matches, so points stay
                        // at 0.
                        when (points.getIntValue()) {
                            15 -> points.setIntValue(0)
                            30 -> points.setIntValue(15)
                            40 -> points.setIntValue(30)
                        }
                    }
                }
            } else {
                // Inside either tiebreak, points count in plain ones instead of the 15, 30, 40
                // steps.
                when (changeType) {
                    ScoreChange.Increase -> increment(points, 1)
                    ScoreChange.Decrease -> points.setIntValue(points.getIntValue() - 1)
                }
            }
            val totalSets = activity.numberOfSets.state.getIntValue()
            val setsNeeded = ceil(totalSets / 2.0).toInt()
            var scored = false

            // Tiebreaks are won by reaching their point target with a two-point lead.
            if (activity.inTiebreak) {
                // With tiebreakPoints 7, a tiebreak at 7-5 gives the leader a game, while 7-6 goes
                // on until someone leads by two.
                if (activity.firstPlayer().points.getIntValue() >= activity.tiebreakPoints && activity.firstPlayer().points.getIntValue() >= activity.secondPlayer().points.getIntValue() + 2) {
                    increment(activity.firstPlayer().games, 1)
                    scored = true
                }
                if (activity.secondPlayer().points.getIntValue() >= activity.tiebreakPoints && activity.secondPlayer().points.getIntValue() >= activity.firstPlayer().points.getIntValue() + 2) {
                    increment(activity.secondPlayer().games, 1)
                    scored = true
                }
            } else if (activity.inSuperTiebreak) {
                // A super tiebreak decides the whole set directly, so its winner gets a set rather
                // than a game.
                if (activity.firstPlayer().points.getIntValue() >= activity.superTiebreakPoints && activity.firstPlayer().points.getIntValue() >= activity.secondPlayer().points.getIntValue() + 2) {
                    increment(activity.firstPlayer().sets, 1)
                    scored = true
                }
                if (activity.secondPlayer().points.getIntValue() >= activity.superTiebreakPoints && activity.secondPlayer().points.getIntValue() >= activity.firstPlayer().points.getIntValue() + 2) {
                    increment(activity.secondPlayer().sets, 1)
                    scored = true
                }
            }

            // A set goes to a player with at least gamesPerSet games and a two-game lead, or to
            // whoever leads on games while a tiebreak is on. With gamesPerSet 6, 6-4 wins
            // outright, and 6-6 followed by a tiebreak game makes 7-6, which wins through the
            // second clause.
            if (activity.firstPlayer().games.getIntValue() >= activity.gamesPerSet && activity.firstPlayer().games.getIntValue() >= activity.secondPlayer().games.getIntValue() + 2
                || activity.inTiebreak && activity.firstPlayer().games.getIntValue() > activity.secondPlayer().games.getIntValue()) {
                increment(activity.firstPlayer().sets, 1)
                scored = true
            } else if (activity.secondPlayer().games.getIntValue() >= activity.gamesPerSet && activity.secondPlayer().games.getIntValue() >= activity.firstPlayer().games.getIntValue() + 2
                || activity.inTiebreak && activity.secondPlayer().games.getIntValue() > activity.firstPlayer().games.getIntValue()) {
                increment(activity.secondPlayer().sets, 1)
                scored = true
            }

            if (scored) {
                // After a super tiebreak the games are unchanged, so the recorded set score uses
                // that tiebreak's points instead.
                val playerGames = (if (activity.inSuperTiebreak) activity.firstPlayer().points else activity.firstPlayer().games).getIntValue()
                val oppGames = (if (activity.inSuperTiebreak) activity.secondPlayer().points else activity.secondPlayer().games).getIntValue()
                activity.setScores.add(playerGames, oppGames)

                // Reaching exactly the sets needed ends the match; otherwise the set number
                // advances and both players' points and games return to zero.
                if (activity.firstPlayer().sets.getIntValue() == setsNeeded || activity.secondPlayer().sets.getIntValue() == setsNeeded) {
                    activity.matchOver.setValue(true)
                    AppUtils.onMatchFinished(activity)
                } else {
                    activity.currentSet.state.setIntValue(activity.currentSet.state.getIntValue() + 1)
                    activity.firstPlayer().points.setIntValue(0)
                    activity.firstPlayer().games.setIntValue(0)
                    activity.secondPlayer().points.setIntValue(0)
                    activity.secondPlayer().games.setIntValue(0)
                }

                // Both tiebreak flags clear once any game or set is awarded in this pass, so the
                // next set starts in normal scoring.
                activity.inTiebreak = false
                activity.inSuperTiebreak = false
            }

            // Equal games at gamesPerSet switch the next points into tiebreak counting.
            if (activity.firstPlayer().games.getIntValue() == activity.gamesPerSet && activity.secondPlayer().games.getIntValue() == activity.gamesPerSet) {
                activity.inTiebreak = true
            }

            // When both players are one set short of winning, for example 1-1 in a three-set
            // match, the deciding set is played as a super tiebreak. This check can fire in the
            // same pass that just reset the set above. Matches with one set never enter this mode.
            if (activity.firstPlayer().sets.getIntValue() == setsNeeded - 1 && activity.secondPlayer().sets.getIntValue() == setsNeeded - 1 && totalSets > 1) {
                activity.inSuperTiebreak = true
                // This state is set alongside the plain inSuperTiebreak flag and is never cleared
                // in this branch.
                activity.superTiebreakStarted.setValue(true)
            }
            }
            22 -> {
            param1 as Competitor
            param2 as Int
            val activity = target as BocceActivity
            var setWon = false
            // Bocce needs no winning margin: reaching pointsPerSet is enough. If both players are
            // at or above it, both receive a set in the same pass.
            if (activity.firstPlayer().points.getIntValue() >= activity.pointsPerSet) {
                increment(activity.firstPlayer().sets, 1)
                setWon = true
            }
            if (activity.secondPlayer().points.getIntValue() >= activity.pointsPerSet) {
                increment(activity.secondPlayer().sets, 1)
                setWon = true
            }
            if (setWon) {
                // The raw points are recorded, so a score that overshoots the target is saved as
                // played.
                activity.setScores.add(activity.firstPlayer().points.getIntValue(), activity.secondPlayer().points.getIntValue())
                // The match is decided by the same rounded-up half of numberOfSets as the other
                // sports, compared with equality.
                val setsToWinMatch = ceil(activity.numberOfSets.state.getIntValue() / 2.0).toInt()
                if (activity.firstPlayer().sets.getIntValue() == setsToWinMatch || activity.secondPlayer().sets.getIntValue() == setsToWinMatch) {
                    activity.matchOver.setValue(true)
                    AppUtils.onMatchFinished(activity)
                } else {
                    activity.currentSet.state.setIntValue(activity.currentSet.state.getIntValue() + 1)
                    activity.firstPlayer().points.setIntValue(0)
                    activity.secondPlayer().points.setIntValue(0)
                }
            }
            }
            23 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as BoxingActivity).renderScreen() }
            }
            24 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as ChessActivity).Content() }
            }
            25 -> {
            param1 as Competitor
            param2 as Int
            val activity = target as CornholeActivity
            var setWon = false
            // As in bocce, reaching pointsPerSet wins the set without needing a lead.
            if (activity.firstPlayer().points.getIntValue() >= activity.pointsPerSet) {
                increment(activity.firstPlayer().sets, 1)
                setWon = true
            }
            if (activity.secondPlayer().points.getIntValue() >= activity.pointsPerSet) {
                increment(activity.secondPlayer().sets, 1)
                setWon = true
            }
            if (setWon) {
                // Recorded set scores are capped at the set target.
                val playerPoints = if (activity.firstPlayer().points.getIntValue() <= activity.pointsPerSet) activity.firstPlayer().points.getIntValue() else activity.pointsPerSet
                // Each player's recorded points are capped separately, so with pointsPerSet 21 a
                // 23-15 finish is saved as 21-15.
                val opponentPoints = if (activity.secondPlayer().points.getIntValue() <= activity.pointsPerSet) activity.secondPlayer().points.getIntValue() else activity.pointsPerSet
                activity.setScores.add(playerPoints, opponentPoints)
                // A best-of-three match (numberOfSets 3) ends when a player's set count reaches
                // exactly 2.
                val setsToWinMatch = ceil(activity.numberOfSets.state.getIntValue() / 2.0).toInt()
                if (activity.firstPlayer().sets.getIntValue() == setsToWinMatch || activity.secondPlayer().sets.getIntValue() == setsToWinMatch) {
                    activity.matchOver.setValue(true)
                    AppUtils.onMatchFinished(activity)
                } else {
                    // Only points reset between sets; set counts and the saved set scores carry
                    // over.
                    activity.currentSet.state.setIntValue(activity.currentSet.state.getIntValue() + 1)
                    activity.firstPlayer().points.setIntValue(0)
                    activity.secondPlayer().points.setIntValue(0)
                }
            }
            }
            26 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as CricketActivity).Content() }
            }
            27 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as CurlingActivity).Content() }
            }
            28 -> {
            val composer = param1 as Composer
            param2 as Int
            replay(composer, 1) { (target as FootballActivity).Content() }
            }
            else -> {
            // This branch covers every kind not listed above, including negative values and any
            // above 28, so any such kind is treated as footvolley.
            param1 as Competitor
            param2 as Int
            val activity = target as FootvolleyActivity
            var setWon = false
            // The rule matches badminton: at least pointsPerSet points and a lead of two or more.
            // With pointsPerSet 18, 18-16 wins and 18-17 continues.
            if (activity.firstPlayer().points.getIntValue() >= activity.pointsPerSet && activity.firstPlayer().points.getIntValue() >= activity.secondPlayer().points.getIntValue() + 2) {
                increment(activity.firstPlayer().sets, 1)
                setWon = true
            }
            if (activity.secondPlayer().points.getIntValue() >= activity.pointsPerSet && activity.secondPlayer().points.getIntValue() >= activity.firstPlayer().points.getIntValue() + 2) {
                increment(activity.secondPlayer().sets, 1)
                setWon = true
            }
            if (setWon) {
                // The score is saved before the reset so that it keeps the set's final points.
                activity.setScores.add(activity.firstPlayer().points.getIntValue(), activity.secondPlayer().points.getIntValue())
                val setsToWinMatch = ceil(activity.numberOfSets.state.getIntValue() / 2.0).toInt()
                // The match ends once either player's set count equals the rounded-up half of
                // numberOfSets.
                if (activity.firstPlayer().sets.getIntValue() == setsToWinMatch || activity.secondPlayer().sets.getIntValue() == setsToWinMatch) {
                    activity.matchOver.setValue(true)
                    AppUtils.onMatchFinished(activity)
                } else {
                    activity.currentSet.state.setIntValue(activity.currentSet.state.getIntValue() + 1)
                    activity.firstPlayer().points.setIntValue(0)
                    activity.secondPlayer().points.setIntValue(0)
                }
            }
            }
        }
        // Drawing and scoring kinds return Unit here, while kinds 6 and 7 have already returned
        // their match result.
        return ComposeUnit
    }
}
