/*
 * Routes the sport screens' callbacks through one (Any?, Any?) -> Any function object,
 * ScoreHandler, whose integer selector picks one branch of a single when. Most selectors run a
 * screen's composable content on the composer passed as the first argument, through replay. The
 * padel and tennis branches move a player's 15/30/40 score and then roll points into games, games
 * into sets and sets into a finished match. The pickleball, squash, table tennis, truco and
 * volleyball branches only check points that were already updated for a finished game or set. Each
 * scoring branch records the result in the screen's history, then either ends the match through
 * MatchFinisher or advances the set counter and zeroes the scores. Selector 20 turns a drag offset
 * into a direction code stored in a MutableIntState.
 */
package app.scoreboard.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import app.score.ScoreboardActivity
import app.score.ScoringPlayer
import app.scoreboard.ending.onGameEnded
import app.util.increment
import model.Competitor
import app.scoreboard.actions.Direction
import com.lanvobex.virtualscoreboard.controllers.sports.FutsalActivity
import com.lanvobex.virtualscoreboard.controllers.sports.GoalballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HandballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KabaddiActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KarateActivity
import com.lanvobex.virtualscoreboard.controllers.sports.LacrosseActivity
import com.lanvobex.virtualscoreboard.controllers.sports.NetballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.PadelActivity
import com.lanvobex.virtualscoreboard.controllers.sports.PickleballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RinkHockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RugbyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.SoccerActivity
import com.lanvobex.virtualscoreboard.controllers.sports.SquashActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TableTennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TrucoActivity
import com.lanvobex.virtualscoreboard.controllers.sports.VolleyballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WaterPoloActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WrestlingActivity
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

/**
 * A restart scope hands back only the composer; this runs a screen's source-form composable on it
 * (a composable lambda is compiled to a (Composer, Int) function).
 */
@Suppress("UNCHECKED_CAST")
fun replay(composer: Any?, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed)
}

// The rules' match-end and "state += n" helpers are the shared onGameEnded and increment.
private object MatchFinisher {
    /**
     * Delegates to onGameEnded; each scoring branch sets matchOver to true just before calling
     * this, so the screen's flag is already set when the end handling runs.
     */
    fun finish(activity: ScoreboardActivity) = onGameEnded(activity)
}

/**
 * Sets won, tiebreak points and tiebreak games are raised through add; ordinary game wins in the
 * padel and tennis branches use += directly instead.
 */
private object ScoreOps {
    /**
     * Passes the state and the step unchanged to increment; this file only ever calls it with n =
     * 1.
     */
    fun add(state: MutableIntState, n: Int) = increment(state, n)
}

/**
 * Two-argument callback shared by the sport screens; [selector] picks what it does:
 * redraw a screen's content, update the score after a point, or track a swipe direction.
 */
class ScoreHandler(val target: Any, val selector: Int) : (Any?, Any?) -> Any {

    /**
     * Accepts an extra Int between target and selector and discards it, so the handler behaves
     * exactly as if it were built with the two-argument constructor.
     */
    constructor(target: Any, ignored: Int, selector: Int) : this(target, selector)

    /**
     * p1 and p2 mean different things per selector: a Composer for the content branches, a
     * ScoringPlayer or Competitor for the scoring branches, and a PointerInputChange plus an
     * Offset for the swipe branch. Only the swipe branch reads p2. Every branch returns Unit, and
     * a target or argument of the wrong type fails with ClassCastException at its cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // selector is fixed at construction, so one handler instance always runs the same branch,
        // and its target must be the class that branch casts to.
        when(selector) {
            0 -> {
                // Runs the futsal screen's Content on the composer received in p1, with 1 as the
                // changed value; the other content selectors differ only in the screen class and
                // the name of the content function they call.
                replay(p1, 1) { (target as FutsalActivity).Content() }
            return Unit
            }
            1 -> {
                replay(p1, 1) { (target as GoalballActivity).Content() }
            return Unit
            }
            2 -> {
                // Handball and hockey expose their composable as ScreenContent rather than
                // Content, so selectors 2 and 3 call that name.
                replay(p1, 1) { (target as HandballActivity).ScreenContent() }
            return Unit
            }
            3 -> {
                replay(p1, 1) { (target as HockeyActivity).ScreenContent() }
            return Unit
            }
            4 -> {
                replay(p1, 1) { (target as KabaddiActivity).Content() }
            return Unit
            }
            5 -> {
                replay(p1, 1) { (target as KarateActivity).Content() }
            return Unit
            }
            6 -> {
                replay(p1, 1) { (target as LacrosseActivity).Content() }
            return Unit
            }
            7 -> {
                replay(p1, 1) { (target as NetballActivity).Content() }
            return Unit
            }
            8 -> {
                // Padel scoring: p1 is the player who took the point. Both players' counters and
                // the advantage labels live on the activity, and this branch changes them in
                // place.
                val _class = target as PadelActivity
                val player = p1 as ScoringPlayer
                val scoreState = _class.scoreState
                // isDoublePoints chooses the direction: when it returns true, this call takes a
                // point away from the player instead of awarding one.
                val action = if (scoreState.isDoublePoints()) Direction.Decrease else Direction.Increase
                val leftLabel = scoreState.leftName
                // Both labels are cleared first and set again further down only when a side holds
                // 50, so a label from an earlier call is dropped once neither side is at
                // advantage.
                leftLabel.value = ""
                val rightLabel = scoreState.rightName
                rightLabel.value = ""
                // Read once before scoring, so the point that levels the games is still counted in
                // 15/30/40 steps; tiebreak counting starts with the next call.
                val isTieBreak = _class.isTiebreak
                val points = player.points
                val games = player.games
                // Advantage is stored as 40 + 10 = 50 in the points state, so every check below
                // that compares with 50 is testing for advantage.
                val pointsBeforeDeuce = 40
                if (!isTieBreak) {
                    when (action) {
                        Direction.Increase -> {
                            // Ordinary points walk 0, 15, 30, 40. From 40 on, the chain matches
                            // the pair of scores. At 40-40 the scorer goes to 50. The scorer's
                            // side is found by comparing its points value with each player's: with
                            // left 40 and right 50, a scorer at 40 must be the left player. A
                            // scorer at 40 against less than 40, or at 50 against 40, wins the
                            // game: both points go to 0 and the scorer's games rise by one.
                            if (points.intValue == 0) points.intValue = 15 else if (points.intValue == 15) points.intValue = 30 else if (points.intValue == 30) points.intValue = 40 else if (_class.leftPlayer.points.intValue == 40 && _class.rightPlayer.points.intValue == 40) {
                                points.intValue = pointsBeforeDeuce + 10
                            } else if (_class.leftPlayer.points.intValue == 40 && _class.rightPlayer.points.intValue == pointsBeforeDeuce + 10 && points.intValue == _class.leftPlayer.points.intValue) {
                                // The left player, behind against an advantage, won the point, so
                                // the right player's 50 falls back to 40 (deuce); the scorer's own
                                // 40 is left unchanged.
                                _class.rightPlayer.points.intValue = 40
                            } else if (_class.leftPlayer.points.intValue == 40 && _class.rightPlayer.points.intValue == pointsBeforeDeuce + 10 && points.intValue == _class.rightPlayer.points.intValue) {
                                // The right player held advantage and scored again, which wins the
                                // game.
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            } else if (_class.leftPlayer.points.intValue == pointsBeforeDeuce + 10 && _class.rightPlayer.points.intValue == 40 && points.intValue == _class.leftPlayer.points.intValue) {
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            } else if (_class.leftPlayer.points.intValue == pointsBeforeDeuce + 10 && _class.rightPlayer.points.intValue == 40 && points.intValue == _class.rightPlayer.points.intValue) {
                                // The right player won the point against the left player's
                                // advantage, so the left player returns to 40.
                                _class.leftPlayer.points.intValue = 40
                            } else if (points.intValue == 40) {
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            } else if (points.intValue == pointsBeforeDeuce + 10) {
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            }
                        }
                        Direction.Decrease -> {
                            // An undo steps back one stage: 50 to 40, 40 to 30, 30 to 15, 15 to 0.
                            // A score of 0 or any other value is left as it is. Only the player's
                            // own points change, so undoing an advantage gives 40-40.
                            if (points.intValue == 15) points.intValue = 0 else if (points.intValue == 30) points.intValue = 15 else if (points.intValue == 40) points.intValue = 30 else if (points.intValue == pointsBeforeDeuce + 10) points.intValue = 40
                        }
                    }
                } else {
                    // Tiebreak points count by one in both directions, and the decrease has no
                    // floor at zero.
                    when (action) {
                        Direction.Increase -> ScoreOps.add(points, 1)
                        Direction.Decrease -> points.intValue -= 1
                    }
                }
                // The left side is checked first. When neither player holds 50, both labels stay
                // empty.
                if (_class.leftPlayer.points.intValue == pointsBeforeDeuce + 10) {
                    leftLabel.value = "AD"
                    rightLabel.value = "-"
                } else if (_class.rightPlayer.points.intValue == pointsBeforeDeuce + 10) {
                    leftLabel.value = "-"; rightLabel.value = "AD"
                }

                // Sets needed to win the match, rounded up: 3 total sets gives ceil(1.5) = 2, 5
                // gives 3, and 4 gives 2.
                val setsToWin2 = ceil(_class.matchSettings.totalSets.intValue / 2.0).toInt()

                // Set to true when a tiebreak game or a set is decided on this call; it gates the
                // history record and the reset below.
                var isGameOver = false
                val minGamePointsLead = 2
                if (isTieBreak) {
                    // A tiebreak winner needs at least tiebreakPoints and a two-point lead. With
                    // tiebreakPoints 7, 7-5 and 8-6 win but 7-6 does not. The winner is credited a
                    // game, which brings its games to gamesPerSet + 1 for the set test.
                    if (_class.leftPlayer.points.intValue >= _class.tiebreakPoints && _class.leftPlayer.points.intValue >= _class.rightPlayer.points.intValue + minGamePointsLead) {
                        ScoreOps.add(_class.leftPlayer.games, 1)
                        isGameOver = true
                    }
                    if (_class.rightPlayer.points.intValue >= _class.tiebreakPoints && _class.rightPlayer.points.intValue >= _class.leftPlayer.points.intValue + minGamePointsLead) {
                        ScoreOps.add(_class.rightPlayer.games, 1)
                        isGameOver = true
                    }
                }

                // Parsed as (games equal to gamesPerSet with a two-game lead either way) or games
                // equal to gamesPerSet + 1, tested only on the scoring player's games. With
                // gamesPerSet 6, 6-4 ends the set, 6-5 does not, and both 7-5 and a tiebreak 7-6
                // do.
                if (games.intValue == _class.gamesPerSet && (_class.leftPlayer.games.intValue >= _class.rightPlayer.games.intValue + 2 || _class.rightPlayer.games.intValue >= _class.leftPlayer.games.intValue + 2) || games.intValue == _class.gamesPerSet + 1) {
                    ScoreOps.add(player.sets, 1)
                    isGameOver = true
                }

                if (isGameOver) {
                    // History receives the games score as it stands, before any reset, for example
                    // 6-4 or 7-6.
                    _class.history.record(_class.leftPlayer.games.intValue, _class.rightPlayer.games.intValue)
                    // The match ends as soon as either side reaches the rounded-up majority.
                    // Otherwise the set number advances and both players' points and games start
                    // over, while sets won are kept.
                    if (_class.leftPlayer.sets.intValue == setsToWin2 || _class.rightPlayer.sets.intValue == setsToWin2) {
                        _class.matchOver.value = true
                        MatchFinisher.finish(_class)
                    } else {
                        // Zeroing the games here also keeps the level-games check below from
                        // switching on tiebreak straight after a set, as long as gamesPerSet is
                        // above zero.
                        _class.matchCounter.count.intValue++
                        _class.leftPlayer.points.intValue = 0
                        _class.leftPlayer.games.intValue = 0
                        _class.rightPlayer.points.intValue = 0
                        _class.rightPlayer.games.intValue = 0
                    }
                    // Cleared whether or not the match ended, so the next set starts in ordinary
                    // 15/30/40 scoring.
                    _class.isTiebreak = false
                }

                // Runs after the reset, so reaching gamesPerSet on both sides (for example 6-6)
                // switches the next call to tiebreak counting; at 6-5 nothing changes.
                if (_class.leftPlayer.games.intValue == _class.gamesPerSet && _class.rightPlayer.games.intValue == _class.gamesPerSet) {
                    _class.isTiebreak = true
                }
            return Unit
            }
            9 -> {
                // Pickleball: the cast only checks p1's type and its value is not used. The points
                // must already have been changed before this runs, and the branch only decides
                // whether a game was won.
                p1 as Competitor
                val _class = target as PickleballActivity
                var isGameOver = false
                val minGamePointsLead = 2

                // A side wins at pointsPerMatch or more with a two-point lead. With 11, 11-9 and
                // 12-10 win while 11-10 does not. The two checks cannot both pass, because each
                // one requires leading the other side by two.
                if (_class.leftPlayer.points.intValue >= _class.pointsPerMatch && _class.leftPlayer.points.intValue >= _class.rightPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.leftPlayer.sets, 1)
                    isGameOver = true
                }
                if (_class.rightPlayer.points.intValue >= _class.pointsPerMatch && _class.rightPlayer.points.intValue >= _class.leftPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.rightPlayer.sets, 1)
                    isGameOver = true
                }

                if (isGameOver) {
                    // The points score is recorded before it is zeroed. Here sets act as the tally
                    // of games won and are compared with the rounded-up majority of totalSets.
                    _class.history.record(_class.leftPlayer.points.intValue, _class.rightPlayer.points.intValue)
                    val setsToWin2 = ceil(_class.matchSettings.totalSets.intValue / 2.0).toInt()
                    if (_class.leftPlayer.sets.intValue == setsToWin2 || _class.rightPlayer.sets.intValue == setsToWin2) {
                        _class.matchOver.value = true
                        MatchFinisher.finish(_class)
                    } else { 
                        // Only the points reset for the next game; sets carry over.
                        _class.matchCounter.count.intValue++
                        _class.leftPlayer.points.intValue = 0
                        _class.rightPlayer.points.intValue = 0
                    }
                }
            return Unit
            }
            10 -> {
                replay(p1, 1) { (target as RinkHockeyActivity).Content() }
            return Unit
            }
            11 -> {
                replay(p1, 1) { (target as RugbyActivity).Content() }
            return Unit
            }
            12 -> {
                replay(p1, 1) { (target as SoccerActivity).Content() }
            return Unit
            }
            13 -> {
                // Squash follows the same pattern as pickleball but compares against pointsPerSet.
                p1 as Competitor
                val _class = target as SquashActivity
                var isGameOver = false
                val minGamePointsLead = 2

                // With pointsPerSet 11, 11-8 ends the game, 11-10 continues, and 13-11 ends it.
                if (_class.leftPlayer.points.intValue >= _class.pointsPerSet && _class.leftPlayer.points.intValue >= _class.rightPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.leftPlayer.sets, 1)
                    isGameOver = true
                }
                if (_class.rightPlayer.points.intValue >= _class.pointsPerSet && _class.rightPlayer.points.intValue >= _class.leftPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.rightPlayer.sets, 1)
                    isGameOver = true
                }

                if (isGameOver) {
                    // Records the final points, such as 11-8, before they are zeroed below.
                    _class.history.record(_class.leftPlayer.points.intValue, _class.rightPlayer.points.intValue)
                    // Rounded-up majority: with totalSets 5, a player needs 3 games to take the
                    // match.
                    val setsToWin2 = ceil(_class.matchSettings.totalSets.intValue / 2.0).toInt()
                    if (_class.leftPlayer.sets.intValue == setsToWin2 || _class.rightPlayer.sets.intValue == setsToWin2) {
                        _class.matchOver.value = true
                        MatchFinisher.finish(_class)
                    } else { 
                        _class.matchCounter.count.intValue++
                        _class.leftPlayer.points.intValue = 0; _class.rightPlayer.points.intValue = 0 
                    }
                }
            return Unit
            }
            14 -> {
                // Table tennis uses the same pointsPerSet threshold and two-point lead test as
                // squash.
                p1 as Competitor
                val _class = target as TableTennisActivity
                var isGameOver = false
                val minGamePointsLead = 2

                // With pointsPerSet 11, play from 10-10 carries on until one side leads by two,
                // such as 12-10.
                if (_class.leftPlayer.points.intValue >= _class.pointsPerSet && _class.leftPlayer.points.intValue >= _class.rightPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.leftPlayer.sets, 1)
                    isGameOver = true
                }
                if (_class.rightPlayer.points.intValue >= _class.pointsPerSet && _class.rightPlayer.points.intValue >= _class.leftPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.rightPlayer.sets, 1)
                    isGameOver = true
                }

                if (isGameOver) {
                    _class.history.record(_class.leftPlayer.points.intValue, _class.rightPlayer.points.intValue)
                    val setsToWin2 = ceil(_class.matchSettings.totalSets.intValue / 2.0).toInt()
                    if (_class.leftPlayer.sets.intValue == setsToWin2 || _class.rightPlayer.sets.intValue == setsToWin2) {
                        _class.matchOver.value = true
                        MatchFinisher.finish(_class)
                    } else { 
                        // The set counter advances and the scores go to zero; sets already won are
                        // kept for the majority check on later calls.
                        _class.matchCounter.count.intValue++
                        _class.leftPlayer.points.intValue = 0; _class.rightPlayer.points.intValue = 0 
                    }
                }
            return Unit
            }
            15 -> {
                // Tennis scoring runs the same steps as the padel branch, on the fields of
                // TennisActivity.
                val _class = target as TennisActivity
                val player = p1 as ScoringPlayer
                val scoreState = _class.scoreState
                // As in padel, a true isDoublePoints turns this call into an undo of the player's
                // last point.
                val action = if (scoreState.isDoublePoints()) Direction.Decrease else Direction.Increase
                val leftLabel = scoreState.leftName
                leftLabel.value = ""
                val rightLabel = scoreState.rightName
                rightLabel.value = ""
                val isTieBreak = _class.isTiebreak
                val points = player.points
                val games = player.games
                val pointsBeforeDeuce = 40
                if (!isTieBreak) {
                    when (action) {
                        Direction.Increase -> {
                            // Same 0, 15, 30, 40, then 50-for-advantage chain as padel. For
                            // example, 40-40 and the scorer gains 50; the scorer at 50 scores
                            // again, so the game is won and both go to 0.
                            if (points.intValue == 0) points.intValue = 15 else if (points.intValue == 15) points.intValue = 30 else if (points.intValue == 30) points.intValue = 40 else if (_class.leftPlayer.points.intValue == 40 && _class.rightPlayer.points.intValue == 40) {
                                points.intValue = pointsBeforeDeuce + 10
                            } else if (_class.leftPlayer.points.intValue == 40 && _class.rightPlayer.points.intValue == pointsBeforeDeuce + 10 && points.intValue == _class.leftPlayer.points.intValue) {
                                _class.rightPlayer.points.intValue = 40
                            } else if (_class.leftPlayer.points.intValue == 40 && _class.rightPlayer.points.intValue == pointsBeforeDeuce + 10 && points.intValue == _class.rightPlayer.points.intValue) {
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            } else if (_class.leftPlayer.points.intValue == pointsBeforeDeuce + 10 && _class.rightPlayer.points.intValue == 40 && points.intValue == _class.leftPlayer.points.intValue) {
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            } else if (_class.leftPlayer.points.intValue == pointsBeforeDeuce + 10 && _class.rightPlayer.points.intValue == 40 && points.intValue == _class.rightPlayer.points.intValue) {
                                _class.leftPlayer.points.intValue = 40
                            } else if (points.intValue == 40) {
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            } else if (points.intValue == pointsBeforeDeuce + 10) {
                                _class.leftPlayer.points.intValue = 0
                                _class.rightPlayer.points.intValue = 0
                                games.intValue += 1
                            }
                        }
                        Direction.Decrease -> {
                            // Undo from 50 returns the player to 40, giving deuce again if the
                            // other side is at 40.
                            if (points.intValue == 15) points.intValue = 0 else if (points.intValue == 30) points.intValue = 15 else if (points.intValue == 40) points.intValue = 30 else if (points.intValue == pointsBeforeDeuce + 10) points.intValue = 40
                        }
                    }
                } else {
                    when (action) {
                        Direction.Increase -> ScoreOps.add(points, 1)
                        Direction.Decrease -> points.intValue -= 1
                    }
                }
                if (_class.leftPlayer.points.intValue == pointsBeforeDeuce + 10) {
                    leftLabel.value = "AD"
                    rightLabel.value = "-"
                } else if (_class.rightPlayer.points.intValue == pointsBeforeDeuce + 10) {
                    leftLabel.value = "-"; rightLabel.value = "AD"
                }

                // Computed before the set test, for example 2 of 3 sets.
                val setsToWin2 = ceil(_class.matchSettings.totalSets.intValue / 2.0).toInt()

                var isGameOver = false
                val minGamePointsLead = 2
                if (isTieBreak) {
                    if (_class.leftPlayer.points.intValue >= _class.tiebreakPoints && _class.leftPlayer.points.intValue >= _class.rightPlayer.points.intValue + minGamePointsLead) {
                        ScoreOps.add(_class.leftPlayer.games, 1)
                        isGameOver = true
                    }
                    if (_class.rightPlayer.points.intValue >= _class.tiebreakPoints && _class.rightPlayer.points.intValue >= _class.leftPlayer.points.intValue + minGamePointsLead) {
                        ScoreOps.add(_class.rightPlayer.games, 1)
                        isGameOver = true
                    }
                }

                // The same precedence as padel applies: a 7-5 or a tiebreak-won 7-6 ends the set
                // at gamesPerSet 6, and 6-5 does not.
                if (games.intValue == _class.gamesPerSet && (_class.leftPlayer.games.intValue >= _class.rightPlayer.games.intValue + 2 || _class.rightPlayer.games.intValue >= _class.leftPlayer.games.intValue + 2) || games.intValue == _class.gamesPerSet + 1) {
                    ScoreOps.add(player.sets, 1)
                    isGameOver = true
                }

                if (isGameOver) {
                    // The games score is stored before the reset below clears it.
                    _class.history.record(_class.leftPlayer.games.intValue, _class.rightPlayer.games.intValue)
                    if (_class.leftPlayer.sets.intValue == setsToWin2 || _class.rightPlayer.sets.intValue == setsToWin2) {
                        _class.matchOver.value = true
                        MatchFinisher.finish(_class)
                    } else {
                        _class.matchCounter.count.intValue++
                        _class.leftPlayer.points.intValue = 0
                        _class.leftPlayer.games.intValue = 0
                        _class.rightPlayer.points.intValue = 0
                        _class.rightPlayer.games.intValue = 0
                    }
                    _class.isTiebreak = false
                }

                // Level games at gamesPerSet after this call make the next call count tiebreak
                // points by one.
                if (_class.leftPlayer.games.intValue == _class.gamesPerSet && _class.rightPlayer.games.intValue == _class.gamesPerSet) {
                    _class.isTiebreak = true
                }
            return Unit
            }
            16 -> {
                // Truco has no lead requirement: reaching pointsPerMatch is enough.
                p1 as Competitor
                val _class = target as TrucoActivity
                var isGameOver = false

                // With pointsPerMatch 12, a side at 12 or above wins at once, whatever the other
                // side has.
                if (_class.leftPlayer.points.intValue >= _class.pointsPerMatch) {
                    ScoreOps.add(_class.leftPlayer.sets, 1)
                    isGameOver = true
                }
                if (_class.rightPlayer.points.intValue >= _class.pointsPerMatch) {
                    ScoreOps.add(_class.rightPlayer.sets, 1)
                    isGameOver = true
                }

                if (isGameOver) {
                    // Scores are capped at pointsPerMatch for the history, so a side that
                    // overshoots to 14 with pointsPerMatch 12 is recorded as 12.
                    _class.history.record(min(_class.leftPlayer.points.intValue, _class.pointsPerMatch), min(_class.rightPlayer.points.intValue, _class.pointsPerMatch))
                    val setsToWin2 = ceil(_class.matchSettings.totalSets.intValue / 2.0).toInt()
                    if (_class.leftPlayer.sets.intValue == setsToWin2 || _class.rightPlayer.sets.intValue == setsToWin2) {
                        _class.matchOver.value = true
                        MatchFinisher.finish(_class)
                    } else { 
                        // Both point totals go back to zero for the next game.
                        _class.matchCounter.count.intValue++
                        _class.leftPlayer.points.intValue = 0
                        _class.rightPlayer.points.intValue = 0
                    }
                }
            return Unit
            }
            17 -> {
                // Volleyball: p1's value is unused, and the points have already been updated.
                p1 as Competitor
                val _class = target as VolleyballActivity
                var isGameOver = false
                val minGamePointsLead = 2

                // The target is tiebreak while isTiebreak is set and pointsPerSet otherwise, and a
                // two-point lead is needed in both cases. With pointsPerSet 25, 25-23 ends the set
                // but 25-24 does not.
                if (_class.leftPlayer.points.intValue >= (if (_class.isTiebreak) _class.tiebreak else _class.pointsPerSet) && _class.leftPlayer.points.intValue >= _class.rightPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.leftPlayer.sets, 1)
                    isGameOver = true
                }
                if (_class.rightPlayer.points.intValue >= (if (_class.isTiebreak) _class.tiebreak else _class.pointsPerSet) && _class.rightPlayer.points.intValue >= _class.leftPlayer.points.intValue + minGamePointsLead) {
                    ScoreOps.add(_class.rightPlayer.sets, 1)
                    isGameOver = true
                }

                if (isGameOver) {
                    _class.history.record(_class.leftPlayer.points.intValue, _class.rightPlayer.points.intValue)
                    // Rounded-down half of totalSets: with 5 sets this is 2, so a 2-2 score in
                    // sets makes the next set the tiebreak set.
                    val setsToWin2 = floor(_class.matchSettings.totalSets.intValue / 2.0).toInt()
                    // Computed after the set is credited, and set back to false whenever the set
                    // counts differ, so the tiebreak target applies only while the sets are level
                    // at that count.
                    _class.isTiebreak = _class.leftPlayer.sets.intValue == setsToWin2 && _class.rightPlayer.sets.intValue == setsToWin2
                    // Rounded-up majority: 5 sets needs 3 and 3 sets needs 2.
                    val setsToWin3 = ceil(_class.matchSettings.totalSets.intValue / 2.0).toInt()
                    if (_class.leftPlayer.sets.intValue == setsToWin3 || _class.rightPlayer.sets.intValue == setsToWin3) {
                        _class.matchOver.value = true
                        MatchFinisher.finish(_class)
                    } else { 
                        _class.matchCounter.count.intValue++
                        _class.leftPlayer.points.intValue = 0; _class.rightPlayer.points.intValue = 0 
                    }
                }
            return Unit
            }
            18 -> {
                // Water polo's composable is named ScoreboardContent; otherwise this is the same
                // replay as the other content selectors.
                replay(p1, 1) { (target as WaterPoloActivity).ScoreboardContent() }
            return Unit
            }
            19 -> {
                replay(p1, 1) { (target as WrestlingActivity).Content() }
            return Unit
            }
            20 -> {
                // Stores the dominant swipe direction: 0 right, 1 left, 2 down, 3 up
                val change = p1 as PointerInputChange
                val dragAmount = p2 as Offset
                // Consuming the change marks the event as handled, so other pointer handlers that
                // check consumption can skip it.
                change.consume()

                val swipeX = dragAmount.x
                val swipeY = dragAmount.y
                // Only the magnitudes decide the axis: a drag of (-30, 10) is horizontal because
                // 30 > 10, and it stores 1.
                val sessionSide = abs(swipeX)
                val sessionSet = abs(swipeY)

                val thisSide = target as MutableIntState
                when {
                    // A tie such as (5, 5) or (5, -5) falls to the vertical branch. A zero value
                    // on the chosen axis matches neither inner case and leaves the stored value
                    // unchanged.
                    sessionSide > sessionSet -> when {
                        swipeX > 0f -> thisSide.intValue = 0
                        swipeX < 0f -> thisSide.intValue = 1
                    }
                    else -> when {
                        // Positive y points down in Compose coordinates, so a downward drag stores
                        // 2.
                        swipeY > 0f -> thisSide.intValue = 2
                        swipeY < 0f -> thisSide.intValue = 3
                    }
                }
            return Unit
            }
            else -> {
                // Any selector not listed does nothing.
            return Unit
            }
        }
    }
}
