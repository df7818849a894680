package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import com.lanvobex.virtualscoreboard.MyApplication

/**
 * One class serves nine icon lambdas, picked by variant. Variants 0, 1 and 3 to 7 all draw the
 * same "Back" icon. Variant 2 draws the Check icon, and 8 draws a search glyph. Both of
 * those are labelled with the done string.
 */
class AppBarIcons(@JvmField val variant: Int) {
    companion object {
    /**
     * Shared instances that the icon cache classes wrap.
     */
    @JvmField val backIcon = AppBarIcons(0)
    @JvmField val backIconPlain = AppBarIcons(1)
    @JvmField val backIconAlt = AppBarIcons(2)
    @JvmField val backIconBadge = AppBarIcons(3)
    @JvmField val backIconOutline = AppBarIcons(4)
    @JvmField val backIconRounded = AppBarIcons(5)
    @JvmField val backIconSharp = AppBarIcons(6)
    @JvmField val backIconFilled = AppBarIcons(7)
    @JvmField val searchIcon = AppBarIcons(8)

    // Builds the search icon once and caches it
    private var searchVector: ImageVector? = null
    }
    /**
     * Any value outside 0 to 7 falls to the default branch and draws the search icon.
     */

    @Composable
    operator fun invoke() {
        when (variant) {
            0, 1, 3, 4, 5, 6, 7 ->
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
            2 -> {
                val checkIcon = Icons.Filled.Check
                // Passes Color.White as tint. The description is looked up through
                // MyApplication.context on every run, not cached.
                Icon(checkIcon, MyApplication.context.getString(com.lanvobex.virtualscoreboard.R.string.done), tint = Color.White)
            }
            else -> {
                var icon = searchVector
                // The built icon is stored in searchVector, so later runs reuse it
                // instead of rebuilding the path.
                if (icon == null) {
                    // All four size arguments are 24. Every path point below stays within that
                    // range, from 3 up to 20.49.
                    icon = ImageVector.Builder("Filled.Search", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f).path(fill = SolidColor(Color.Black)) {
                        // The first outline spans 3 to 16 on both axes around centre 9.5, 9.5,
                        // then runs out to the corner point 20.49, 19.
                        moveTo(15.5f, 14.0f)
                        horizontalLineToRelative(-0.79f)
                        lineToRelative(-0.28f, -0.27f)
                        curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                        curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                        reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                        reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                        curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                        lineToRelative(0.27f, 0.28f)
                        verticalLineToRelative(0.79f)
                        lineToRelative(5.0f, 4.99f)
                        lineTo(20.49f, 19.0f)
                        lineToRelative(-4.99f, -5.0f)
                        close()
                        // The second outline spans 5 to 14 around the same centre 9.5, 9.5, inside
                        // the first.
                        moveTo(9.5f, 14.0f)
                        curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                        reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                        reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                        reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                        close()
                    // The icon is produced and cached only after both outlines are in the
                    // list.
                    }.build()
                    searchVector = icon
                }
                Icon(icon, MyApplication.context.getString(com.lanvobex.virtualscoreboard.R.string.done), tint = Color.White)
            }
        }
    }
}
