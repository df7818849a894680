package app.util

import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.lanvobex.virtualscoreboard.MyApplication

/**
 * The app's system service called name; message is the error when there is none. (R8 had folded
 * these two calls, with the cast message, into one outlined helper.)
 */
fun systemService(name: String, message: String): Any =
    MyApplication.context.getSystemService(name) ?: throw NullPointerException(message)

/**
 * The default vibrator of the vibrator manager service (API 31 and up).
 */
fun managerVibrator(name: String, message: String): Vibrator =
    (systemService(name, message) as VibratorManager).defaultVibrator

/**
 * One vibration of millis milliseconds; amplitude -1 is the device default.
 */
fun vibrate(vibrator: Vibrator, millis: Long, amplitude: Int) {
    vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude))
}
