// Stand-in for RevenueCat's paywall UI (com.revenuecat.purchases:purchases-ui): PaywallDialog, its options and
// listener. Nothing can be bought here: the dialog only says so and offers to close, which calls the dismiss request.
package com.revenuecat.purchases.ui.revenuecatui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction

interface PaywallListener {
    fun onPurchaseStarted(rcPackage: Package) {}
    fun onPurchaseCompleted(customerInfo: CustomerInfo, storeTransaction: StoreTransaction) {}
    fun onPurchaseError(error: PurchasesError) {}
    fun onPurchaseCancelled() {}
    fun onRestoreStarted() {}
    fun onRestoreCompleted(customerInfo: CustomerInfo) {}
    fun onRestoreError(error: PurchasesError) {}
}

class PaywallDialogOptions private constructor(
    val requiredEntitlementIdentifier: String?,
    val listener: PaywallListener?,
    val dismissRequest: () -> Unit,
) {
    class Builder {
        private var requiredEntitlementIdentifier: String? = null
        private var listener: PaywallListener? = null
        private var dismissRequest: () -> Unit = {}

        fun setRequiredEntitlementIdentifier(identifier: String?) = apply { requiredEntitlementIdentifier = identifier }
        fun setListener(listener: PaywallListener?) = apply { this.listener = listener }
        fun setDismissRequest(dismissRequest: () -> Unit) = apply { this.dismissRequest = dismissRequest }
        fun build() = PaywallDialogOptions(requiredEntitlementIdentifier, listener, dismissRequest)
    }
}

/**
 * The dialog never calls the listener and ignores requiredEntitlementIdentifier, unlike
 * RevenueCat's dialog, which shows a paywall and reports purchases and restores to the listener.
 */
@Composable
fun PaywallDialog(paywallDialogOptions: PaywallDialogOptions) {
    Dialog(onDismissRequest = paywallDialogOptions.dismissRequest) {
        Surface {
            Column(Modifier.padding(24.dp)) {
                Text("Purchases are not available.")
                TextButton(onClick = paywallDialogOptions.dismissRequest) { Text("Close") }
            }
        }
    }
}
