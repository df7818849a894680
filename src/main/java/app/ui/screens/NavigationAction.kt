/*
 * Turns a clicked value into navigation: NavigationAction is built with a context and a type, and
 * when invoked it casts its argument to the model that type expects and starts an activity or an
 * external intent. Type 0 expects a ClockType, type 1 a MenuItem matched by ordinal, and any other
 * type a Sport, which is also moved to the front of the shared SportsConfig.sports list and saved
 * before opening. Controllers from SportsConfig are used only for their runtime class, which
 * becomes the Intent target.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.InfoActivity
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import com.lanvobex.virtualscoreboard.controllers.SportsActivity

import app.ads.SportsConfig

import app.models.ClockType
import app.models.Sport

class NavigationAction(
    val context: Context,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (type) {
            0 -> {
                // Throws ClassCastException if param is not a ClockType; only the controller's
                // class is passed on, not the instance.
                val clockType = param as ClockType
                val controller = SportsConfig.createClockController(clockType)
                context.startActivity(Intent(context, controller.javaClass))
            }
            1 -> {
                // Ordinal 0 and any ordinal above 10 fall to the else branch and only print, so
                // adding or reordering MenuItem constants changes which screen each entry opens.
                val item = param as MenuItem
                // Menu entries are matched by their position in MenuItem
                when (item.ordinal) {
                    1 -> context.startActivity(Intent(context, SportsActivity::class.java))
                    2 -> {
                        val gridSport = Sport.GridScoreboard
                        val gridController = SportsConfig.createSportController(gridSport)
                        context.startActivity(Intent(context, gridController.javaClass))
                    }
                    3 -> context.startActivity(Intent(context, ClocksTimersActivity::class.java))
                    4 -> context.startActivity(Intent(context, LiveScoresActivity::class.java))
                    5 -> context.startActivity(Intent(context, CustomizeSportsActivity::class.java))
                    6 -> context.startActivity(Intent(context, SettingsActivity::class.java))
                    7 -> {
                        val mailUri = Uri.fromParts("mailto", "contact@app.example", null as String?)
                        val mailIntent = Intent("android.intent.action.SENDTO", mailUri)
                        mailIntent.putExtra("android.intent.extra.SUBJECT", "Example App (Android)")
                        // Wraps the SENDTO mail intent in a chooser with an empty title so the
                        // user picks a mail app.
                        context.startActivity(Intent.createChooser(mailIntent, ""))
                    }
                    8 -> {
                        val storeUri = Uri.parse("market://details?id=com.example.app")
                        context.startActivity(Intent("android.intent.action.VIEW", storeUri))
                    }
                    9 -> context.startActivity(Intent(context, InfoActivity::class.java))
                    10 -> {
                        val profileUri = Uri.parse("https://instagram.com/example_app")
                        context.startActivity(Intent("android.intent.action.VIEW", profileUri))
                    }
                    else -> println("Nothing happens")
                }
            }
            else -> {
                // Move the chosen sport to the top of the list before opening it
                val sport = param as Sport
                // Removing before inserting at index 0 keeps the sport from appearing twice; if it
                // was not in the list, it is simply added at the front.
                SportsConfig.sports.remove(sport)
                SportsConfig.sports.add(0, sport)
                SportsConfig.saveSportsOrder()
                val controller = SportsConfig.createSportController(sport)
                context.startActivity(Intent(context, controller.javaClass))
            }
        }
    }
}
