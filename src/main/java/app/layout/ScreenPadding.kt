package app.layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable

/**
 * Padding that keeps board content clear of the system bars and cut-outs (the boards draw edge to
 * edge).
 */
@Composable
fun screenPadding(): PaddingValues = WindowInsets.safeDrawing.asPaddingValues()
