/*
 * Wraps a single-method callback for when the user earns a reward.
 */
package app.rewarded

class RewardedAdListener(val callback: Callback) {
    fun interface Callback {
        fun onUserEarnedReward()
    }
}
