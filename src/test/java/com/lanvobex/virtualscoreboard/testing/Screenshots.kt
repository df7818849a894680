package com.lanvobex.virtualscoreboard.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.File
import java.time.Duration

/** Test helpers: PNG of an activity window, and a text dump of its view tree. */
object Screenshots {
    @JvmStatic
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @JvmStatic
    fun graphicsMode(): GraphicsMode.Mode = ConfigurationRegistry.get(GraphicsMode.Mode::class.java)

    /**
     * Software-draws the window's decor view into a Bitmap and writes target/screenshots/<name>.
     * Needs graphics mode NATIVE (the start command sets it); returns null in LEGACY mode
     * (-Drobolectric.graphicsMode=LEGACY), where Robolectric's Canvas draws nothing.
     */
    @JvmStatic
    fun save(activity: Activity, name: String): File? {
        settle()
        if (graphicsMode() != GraphicsMode.Mode.NATIVE) return null
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(android.graphics.Color.WHITE)
        root.draw(Canvas(bmp))
        val out = File("target/screenshots/$name").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    /** Text dump of the view tree; Compose roots list their semantics nodes. */
    @JvmStatic
    fun dump(activity: Activity): String = StringBuilder().also { dump(activity.window.decorView, 0, it) }.toString()

    private fun dump(v: View, depth: Int, sb: StringBuilder) {
        val pad = "  ".repeat(depth)
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        sb.append(pad).append(v.javaClass.simpleName)
        if (id.isNotEmpty()) sb.append(" #").append(id)
        sb.append(" [").append(v.left).append(',').append(v.top).append(' ').append(v.width).append('x').append(v.height).append(']')
        if (v is TextView) sb.append(" \"").append(v.text).append('"')
        sb.append('\n')
        if (v is androidx.compose.ui.node.RootForTest) {
            ComposeTree.dump(v, pad + "  ", sb)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, sb)
    }
}
