/*
 * Turns a GameScoreActivity into a one-argument function that always returns Unit. With kind 0 it
 * takes a Competitor, removes the latest set that side won unless hasGames is true, then sets the
 * clock period to the remaining set count plus one. Any other kind casts its argument to
 * ButtonType and passes it to handleAction.
 */
package app.score

import model.Competitor
import app.scoreboard.actions.ButtonType

class ActionCallback(
    val activity: GameScoreActivity,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        // Kind 0 takes one of the two players. Any other kind treats o as a ButtonType for
        // handleAction.
        when (kind) {
            0 -> {
                val competitor = o as Competitor
                val model = activity
                val hasGames = model.hasGames
                val settings = model.setsHistory
                if (!hasGames) {
                    // Drop the most recent set won by the given side
                    val sets = settings.sets
                    // Scans from the newest set back and removes at most one: the first whose
                    // score favors the given side. Ties match neither side. Example: sets (6,3),
                    // (2,6), (6,4) lose index 2 for the left player and index 1 for the right.
                    for (index in sets.lastIndex downTo 0) {
                        val homeScore = sets[index].homeScore
                        val awayScore = sets[index].awayScore
                        // A competitor equal to neither leftPlayer nor rightPlayer throws.
                        when (competitor) {
                            model.leftPlayer -> if (homeScore > awayScore) {
                                sets.removeAt(index)
                                break
                            }
                            model.rightPlayer -> if (awayScore > homeScore) {
                                sets.removeAt(index)
                                break
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
                // Runs whether or not a set was removed, so two remaining sets give period 3.
                model.clock.period.intValue = settings.sets.size + 1
                return Unit
            }
            else -> {
                val buttonType = o as ButtonType
                activity.handleAction(buttonType)
                return Unit
            }
        }
    }
}
