/*
 * Renders the shared scoreboard content and, while the activity's dialogVisible flag is true,
 * overlays a paywall that requires the "remove_ads" entitlement; clearing the flag from any exit
 * path removes the dialog on the next recomposition.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.revenuecat.purchases.ui.revenuecatui.PaywallDialog
import com.revenuecat.purchases.ui.revenuecatui.PaywallDialogOptions
import app.scoreboard.actions.ScoreboardActions
import app.ui.shared.SharedScreenContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier

@Composable
internal fun PaywallDialogContent(
    innerPadding: PaddingValues,
    activity: MainActivity,
    context: Context
) {
    val modifier = Modifier.fillMaxSize().padding(innerPadding)
    // Remembered per activity and context, so recompositions reuse one actions object instead of
    // building a new one each time.
    val screenActions = remember(activity, context) { ScoreboardActions(5, activity, context) }

    SharedScreenContent(screenActions, modifier = modifier)
    if (activity.dialogVisible.value) {
        val paywallDialogOptions = PaywallDialogOptions.Builder()
            .setRequiredEntitlementIdentifier("remove_ads")
            .setListener(PaywallResultListener(activity))
            .setDismissRequest { activity.dialogVisible.value = false }
            .build()
        PaywallDialog(paywallDialogOptions)
    }
}
