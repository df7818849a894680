package app.ui.screens

import android.content.Context

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.lanvobex.virtualscoreboard.controllers.InfoActivity

/**
 * Variant 1, or any value other than 0, builds the screen and nests a variant 0 instance of this
 * class as its top bar. Variant 0 must not build variant 1, or composition would recurse.
 */
class InfoScreen(val context: Context, val activity: InfoActivity, val variant: Int) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val infoActivity = this.activity
        val context = this.context
        when (variant) {
            0 -> {
                // The same color value goes in as both the container and the scrolled
                // container colour.
                val containerColor = Color(4280427042L)
                val titleColor = Color.White
                val colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(containerColor, Color(4280427042L), titleContentColor = titleColor)
                // Its parts come from SnackbarMessageContent code 2 and InfoContent variant 0.
                LargeTopAppBar(
                    title = { SnackbarMessageContent(context, 2)() },
                    navigationIcon = { InfoContent(infoActivity, 0)() },
                    colors = colors,
                )
            }
            else -> {
                Scaffold(
                    topBar = { InfoScreen(context, infoActivity, 0)() },
                    containerColor = Color.Black,
                ) { innerPadding ->
                    ScreenContentLambda(1, infoActivity, context)(innerPadding)
                }
            }
        }
    }
}
