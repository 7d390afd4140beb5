/*
 * Emits one reward item inside a FlowRow for each entry of a sign-in bean's reward list. For each
 * item it decides whether it is claimed, highlighted or last, and draws it through the activity's
 * addRewardItem.
 */
package com.wz.platform.home.ui.activity

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import com.wz.platform.home.bean.WanZongSignInBean

internal class RewardListContent(
    private val bean: WanZongSignInBean,
    private val selectedIndex: Int,
    private val canClaim: Boolean,
    private val activity: SignInActivity
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        // A null reward list emits nothing.
        val rewards = bean.reward_list ?: return
        rewards.forEachIndexed { rewardIndex, reward ->
            with(activity) {
                addRewardItem(
                    reward,
                    isClaimed = selectedIndex > rewardIndex,
                    isHighlighted = when {
                        canClaim -> false
                        selectedIndex == -1 || selectedIndex == 7 -> rewardIndex == 0
                        else -> selectedIndex == rewardIndex
                    },
                    isLastItem = rewardIndex == rewards.size - 1
                )
            }
        }
    }
}
