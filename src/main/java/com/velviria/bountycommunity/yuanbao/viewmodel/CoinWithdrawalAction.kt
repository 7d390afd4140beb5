/*
 * Wraps a GoldCoinDetailViewModel and a Context as a Callback, so whoever holds the callback can
 * trigger a balance request.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import android.content.Context
import callback.Callback

// Refreshes the coin balance when invoked.
internal class CoinWithdrawalAction(
    private val model: GoldCoinDetailViewModel,
    private val context: Context
) : Callback<Unit> {
    override fun invoke() {
        // Without a logged-in user this only shows a toast; otherwise the balance arrives
        // asynchronously, with "0.00" used when null.
        model.requestCoinCount(context)
    }
}
