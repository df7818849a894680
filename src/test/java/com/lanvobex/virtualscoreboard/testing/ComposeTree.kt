package com.lanvobex.virtualscoreboard.testing

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** Compose access without ui-test: find the compose root in a view tree and use its semantics. */
object ComposeTree {
    fun root(v: View): RootForTest? {
        if (v is RootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }

    fun text(n: SemanticsNode): String =
        (n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: "")

    fun nodes(root: RootForTest): List<SemanticsNode> = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /** the texts an activity's compose root shows, after the main looper has idled */
    fun texts(activity: android.app.Activity): List<String> {
        Screenshots.settle()
        return nodes(root(activity.window.decorView)!!).map(::text)
    }

    /** clicks [label] in the activity's compose root and lets the main looper run */
    fun click(activity: android.app.Activity, label: String) {
        click(root(activity.window.decorView)!!, label)
        Screenshots.settle()
    }

    /** clicks the first clickable merged node whose text is [label] */
    fun click(root: RootForTest, label: String) {
        val node = nodes(root).first { it.config.contains(SemanticsActions.OnClick) && text(it) == label }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun dump(root: RootForTest, pad: String, sb: StringBuilder) {
        for (n in nodes(root)) {
            val t = text(n)
            val click = n.config.contains(SemanticsActions.OnClick)
            if (t.isEmpty() && !click) continue
            val b = n.boundsInRoot
            sb.append(pad).append("compose: ").append(if (click) "Clickable " else "Text ")
                .append('"').append(t).append('"')
                .append(" [").append(b.left.toInt()).append(',').append(b.top.toInt()).append(' ')
                .append(b.width.toInt()).append('x').append(b.height.toInt()).append("]\n")
        }
    }
}
