// Stand-in for RevenueCat's Transaction and StoreTransaction models (com.revenuecat.purchases:purchases).
package com.revenuecat.purchases.models

class Transaction(val transactionIdentifier: String, val productIdentifier: String)

class StoreTransaction(val orderId: String?, val productIds: List<String>)
