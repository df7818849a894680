package com.lanvobex.virtualscoreboard

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.lanvobex.virtualscoreboard.testing.Screenshots
import kotlin.system.exitProcess

/**
 * Starts the app for a person: launches the manifest's LAUNCHER activity (or -Dapp.activity=FQCN)
 * under Robolectric (screen qualifiers from -Dapp.qualifiers, e.g. "+land" for the boards), clicks nothing, prints the view tree to stdout and writes
 * target/screenshots/app.png. Not a test (surefire excludes it); run with `mvn -q -Prun`
 * (see pom and README).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        System.getProperty("app.qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        val app = RuntimeEnvironment.getApplication()
        val wanted = System.getProperty("app.activity")?.takeIf { it.isNotBlank() }
        val intent = if (wanted != null) Intent().setClassName(app, wanted)
        else app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no LAUNCHER activity in the manifest; pass -Dapp.activity=<class>")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        Screenshots.settle()
        println("== ${cls.name} (${app.packageName}), graphics mode ${Screenshots.graphicsMode()}")
        print(Screenshots.dump(activity))
        val png = Screenshots.save(activity, "app.png")
        println("== screenshot: ${png ?: "none (LEGACY graphics mode draws nothing)"}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(LaunchApp::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
