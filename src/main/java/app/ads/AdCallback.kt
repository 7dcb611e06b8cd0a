/*
 * Receives the end of an ad load and a possibly null earned reward.
 */
package app.ads

import app.reward.EarnedReward

interface AdCallback {
    fun onAdLoaded()
    fun onUserEarnedReward(reward: EarnedReward?)
}
