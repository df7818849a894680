/*
 * Routes callbacks from several screens through one function object, and the integer mode given at
 * construction chooses the behaviour. sender holds the receiver that each mode acts on, such as a
 * view model, an activity, a collection or another handler. input holds the value the caller
 * passes in. Most modes return Unit after a side effect, modes 2 and 3 return a display string,
 * and the fallback returns a Boolean. Mode 13 hands a snapshot's map to the handler in sender, so
 * when that handler is in mode 6 it logs an analytics event, sets FirebaseSync.started and opens
 * the matching scoreboard screen.
 */
package app.scoreboard.actions

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.ads.FirebaseSync
import app.ads.SportsConfig
import app.models.ClockType
import app.models.Sport
import app.score.BaseScoreboardState
import app.ui.screens.SportItemLambda
import com.lanvobex.virtualscoreboard.MyApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.GridScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BaseballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CricketActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CurlingActivity

/**
 * Both fields are fixed at construction. Every branch casts sender and input to the types it
 * expects, so a handler built with the wrong pair for its mode throws ClassCastException when
 * invoked, not when created.
 */
class MultiActionHandler(
    val sender: Any?,
    val mode: Int,
) : (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        when (mode) {
            0 -> {
                // Mode 0 writes the typed text into the name state of the player held by the
                // PlayerViewModel in sender.
                val v = input as String
                (sender as PlayerViewModel).player.name.value = v
                return Unit
            }

            1 -> {
                val graphicsLayer = input as GraphicsLayerScope
                val state = sender as Orientation
                // Maps the orientation's ordinal to a Z rotation in degrees: 0 stays upright, 1
                // flips to 180, 2 turns 90 and 3 turns 270, so ordinal 2 gives rotationZ = 90f.
                // Any ordinal above 3 throws.
                graphicsLayer.rotationZ = (
                    when (state.ordinal) {
                        0 -> 0f
                        1 -> 180f
                        2 -> 90f
                        3 -> 270f
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                return Unit
            }

            2 -> {
                val collection = sender as Collection<*>
                val it = input
                // Formats one element when the collection is turned into text. An element that is
                // the collection itself prints as "(this Collection)" instead of recursing into
                // its own toString, and a null element prints "null" through Kotlin's
                // Any?.toString.
                var result = if (it === collection) "(this Collection)" else it.toString()
                return result
            }

            3 -> {
                val map = sender as Map<*, *>
                val cont = input as Map.Entry<*, *>
                // The same guard is applied to a map entry's key and value separately: an entry a
                // -> 1 gives "a=1", and an entry whose value is the map itself gives "a=(this
                // Map)".
                var result = "" + (if (cont.key ===
                    map
                ) {
                    "(this Map)"
                } else {
                    cont.key.toString()
                }) + '=' + (if (cont.value === map) "(this Map)" else cont.value.toString())
                return result
            }

            4 -> {
                // Selects the colour under the touched point; sender is the picker's select function.
                val id = input as Offset
                @Suppress("UNCHECKED_CAST")
                (sender as (Offset, Boolean) -> Unit)(id, true)
                return Unit
            }

            5 -> {
                val scope = input as LazyListScope
                val activity = sender as CustomizeSportsActivity
                val pairs = activity.selectedSports
                val contentType = MiscHandler(18)
                val count = pairs.size
                // The count and key are both derived from the same selectedSports
                // list, so they stay aligned item for item.
                val sportItem =
                    SportItemLambda(
                        pairs,
                        activity,
                        0,
                    )
                // Lazy list keys must be unique, so two entries of selectedSports that give the
                // same MiscHandler(18) result would make Compose throw.
                scope.items(count, key = { i -> contentType(pairs[i]) }) { index -> sportItem(this, index) }
                return Unit
            }

            6 -> {
                val sport = input as Map<*, *>
                val context = MyApplication.context
                // The "sport" entry must be a String, and a missing or non-string value makes this
                // cast throw before anything is logged or opened.
                val sportName = sport["sport"] as String
                val matchedSport = Sport.fromName(sportName)
                // Clock names match only as exact strings, case included, and any other name
                // leaves clockType null.
                val clockType: ClockType? =
                    when (sportName) {
                        "Shot Clock" -> ClockType.Shot
                        "Pitch Clock" -> ClockType.Pitch
                        "Action Clock" -> ClockType.Action
                        "Play Clock" -> ClockType.Play
                        else -> null
                    }
                val activity = sender as LiveScoresActivity
                // Sports are tried first, so the clock branch runs only when Sport.fromName finds
                // nothing. A name that matches neither does nothing and still returns Unit.
                if (matchedSport != null) {
                    val name: String
                    // The logged label comes from the enum ordinal, not from the incoming string,
                    // so it is right only while this table follows the order of Sport's constants;
                    // for example, ordinal 9 logs "Cricket". An ordinal past 37 throws.
                    when (matchedSport.ordinal) {
                        0 -> name = "Australian Football"
                        1 -> name = "Badminton"
                        2 -> name = "Baseball"
                        3 -> name = "Basketball"
                        4 -> name = "Beach Tennis"
                        5 -> name = "Bocce"
                        6 -> name = "Boxing"
                        7 -> name = "Chess"
                        8 -> name = "Cornhole"
                        9 -> name = "Cricket"
                        10 -> name = "Curling"
                        11 -> name = "Football"
                        12 -> name = "Footvolley"
                        13 -> name = "Five-a-side Football"
                        14 -> name = "Goalball"
                        15 -> name = "GridScoreboard"
                        16 -> name = "Handball"
                        17 -> name = "Hockey"
                        18 -> name = "Judo"
                        19 -> name = "Kabaddi"
                        20 -> name = "Karate"
                        21 -> name = "Lacrosse"
                        22 -> name = "Netball"
                        23 -> name = "Padel"
                        24 -> name = "Pickleball"
                        25 -> name = "Poker"
                        26 -> name = "Rink Hockey"
                        27 -> name = "Rubik Cube"
                        28 -> name = "Rugby"
                        29 -> name = "Soccer"
                        30 -> name = "Sport Stacking"
                        31 -> name = "Squash"
                        32 -> name = "Table Tennis"
                        33 -> name = "Tennis"
                        34 -> name = "Truco"
                        35 -> name = "Volleyball"
                        36 -> name = "Water Polo"
                        37 -> name = "Wrestling"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val analytics: FirebaseAnalytics = Firebase.analytics
                    val bundle = Bundle()
                    bundle.putString("sport", name)
                    analytics.logEvent("watch_live", bundle)
                    // Set before the screen starts; while it stays true, VibrateSendAction skips
                    // adding points, vibrating and broadcasting.
                    FirebaseSync.started = true
                    // Only the class of the controller built by SportsConfig is used here, to form
                    // the explicit Intent, and the instance itself is not kept.
                    activity.startActivity(
                        Intent(
                            context,
                            SportsConfig.createSportController(matchedSport).javaClass,
                        ),
                    )
                } else if (clockType != null) {
                    val clockName: String
                    run {
                        clockName =
                            when (clockType.ordinal) {
                                0 -> "Action Clock"
                                1 -> "Pitch Clock"
                                2 -> "Play Clock"
                                3 -> "Shot Clock"
                                else -> throw NoWhenBranchMatchedException()
                            }
                    }
                    val analytics: FirebaseAnalytics = Firebase.analytics
                    val bundle = Bundle()
                    bundle.putString("sport", clockName)
                    analytics.logEvent("watch_live", bundle)
                    FirebaseSync.started = true
                    activity.startActivity(
                        Intent(
                            context,
                            SportsConfig
                                .createClockController(
                                    clockType,
                                ).javaClass,
                        ),
                    )
                }
                return Unit
            }

            7 -> {
                // Modes 7 to 12 forward a pressed ButtonType to handleAction on whichever
                // scoreboard state or activity sender holds, and each mode fixes one receiver
                // type.
                val action = input as ButtonType
                (sender as BaseScoreboardState).handleAction(action)
                return Unit
            }

            8 -> {
                val action = input as ButtonType
                (sender as GridScoreboardActivity).handleAction(action)
                return Unit
            }

            9 -> {
                val action = input as ButtonType
                (sender as HandsScoreboardActivity).handleAction(action)
                return Unit
            }

            10 -> {
                val action = input as ButtonType
                (sender as BaseballActivity).handleAction(action)
                return Unit
            }

            11 -> {
                val action = input as ButtonType
                (sender as CricketActivity).handleAction(action)
                return Unit
            }

            12 -> {
                val action = input as ButtonType
                (sender as CurlingActivity).handleAction(action)
                return Unit
            }

            13 -> {
                val description = input as DataSnapshot
                // Only a snapshot value shaped as a map is forwarded. A missing value, a list or a
                // primitive shows a long toast instead, since 1 is Toast.LENGTH_LONG.
                if (description.value is Map<*, *>) {
                    val sport = description.value as Map<*, *>
                    (sender as MultiActionHandler).invoke(sport)
                } else {
                    Toast
                        .makeText(
                            MyApplication.context,
                            2131689639,
                            1,
                        ).show()
                }
                return Unit
            }

            else -> {
                // Entries match when their date or id hashes are equal
                val first =
                    java.util.Objects.hash(
                        *arrayOf((input as Map<*, *>)["date"]),
                    )
                // Objects.hash of one value is 31 plus that value's hashCode, or 31 for null. Two
                // maps with equal "date" strings therefore hash alike and match, and two maps that
                // both lack "date" both hash to 31 and match too.
                val second =
                    java.util.Objects.hash(
                        *arrayOf((sender as Map<*, *>)["date"]),
                    )
                // The || stops after the date test, so ids are compared only when the date hashes
                // differ, and the outcome is returned as a Boolean, not Unit.
                var result =
                    (first == second) ||
                        java.util.Objects.hash(input["id"]) == java.util.Objects.hash(sender["id"])
                return result
            }
        }
    }
}
