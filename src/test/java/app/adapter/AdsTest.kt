/*
 * Checks how MultiCallbackAdapter routes ad callbacks to the target it wraps, picked by the
 * target's type and a kind number. Each test builds an adapter around one target, fires a callback
 * through it, and inspects that target's state: the ad cache, a reward flag, latency reports, an
 * overlay controller or a response holder. Robolectric provides the application context for the
 * constructor that takes one.
 */
package app.adapter

import app.adcache.AdCache
import app.adloader.AdLoadTracker
import app.ads.AdRequestKey
import app.adsconfig.AdsConfig
import app.holder.CallbackHolder
import app.interstitial.InterstitialAdLoader
import app.nativead.NativeAdLoader
import app.rewarded.RewardedAdListener
import app.rewarded.RewardedAdLoader
import app.util.OverlayController
import com.google.android.gms.internal.ads.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun loadedAdIsCachedByKindUnderItsKey() {
        val cache = AdCache()
        // Kinds 11, 13 and 0 each pair with a different loader. The cache is shared across passes,
        // and every pass expects it to hold only that pass's ad under "k", so each load replaces
        // the previous entry.
        for ((kind, ad) in listOf(11 to RewardedAdLoader(), 13 to InterstitialAdLoader(), 0 to NativeAdLoader())) {
            MultiCallbackAdapter(CallbackHolder(cache, AdRequestKey("k"), ad), kind).onAdLoaded()
            assertEquals(mapOf("k" to ad), cache.ads)
        }
    }

    @Test
    fun rewardReachesCallback() {
        var rewarded = false
        // The lambda becomes the RewardedAdListener callback, and a null reward is still expected
        // to reach it.
        MultiCallbackAdapter(RewardedAdListener { rewarded = true }, 0).onUserEarnedReward(null)
        assertTrue(rewarded)
    }

    @Test
    fun latencyIsReportedSinceStart() {
        val tracker = AdLoadTracker()
        // Backdating start by 50 ms means each reported latency must be at least 50. The 5000
        // ceiling tolerates slow runs.
        val start = System.currentTimeMillis() - 50
        // These two calls match zzfsl's signatures: the first reports code 1 with no message, the
        // second code 2 with "m".
        MultiCallbackAdapter(tracker, 0).apply { zza(1, start); zzb(2, start, "m") }
        val reports = tracker.latencyReporter.reports
        assertEquals(listOf(1 to null, 2 to "m"), reports.map { it.first to it.third })
        assertTrue(reports.all { it.second in 50..5000 })
    }

    @Test
    fun overlayEventsAreDispatchedAndIdKeptOutWhileFlagIsOn() {
        val seen = mutableListOf<Pair<String, Map<String, String>>>()
        val overlay = OverlayController { name, params -> seen += name to params }
        val adapter = MultiCallbackAdapter(overlay, 0)
        // Codes 8152, 8153, 8155 and 8161 each dispatch one event, and 8161 carries its code as
        // the "error" parameter. 8154 dispatches nothing, but the later check expects it to have
        // set the overlay id to "id8154".
        for (code in listOf(8152, 8153, 8155, 8161, 8154)) adapter.zza(zzfwr(code, "id$code"))
        val none = emptyMap<String, String>()
        assertEquals(listOf("onLMDOverlayOpened" to none, "onLMDOverlayClicked" to none, "onLMDOverlayClose" to none,
            "onLMDOverlayFailedToOpen" to mapOf("error" to "8161")), seen)
        // With zzlx set true in the shared config, an event with code 1 and id "other" must leave
        // overlayId unchanged.
        AdsConfig.instance.flags.values[zzbep.zzlx] = true
        adapter.zza(zzfwr(1, "other"))
        // The shared AdsConfig instance outlives this test, so the override is removed straight
        // away.
        AdsConfig.instance.flags.values.clear()
        assertEquals("id8154", overlay.overlayId)
        overlay.overlayShown = true
        // Code 8157 is expected to clear overlayId and reset overlayShown to false.
        adapter.zza(zzfwr(8157, ""))
        assertEquals(listOf(null, false), listOf(overlay.overlayId, overlay.overlayShown))
    }

    @Test
    fun responseReachesTargetAndContextConstructorPlaysKind21() {
        val target = zzccn()
        val response = zzarn()
        // The very same response object must land in the target's response field.
        MultiCallbackAdapter(target, 0).zza(response)
        assertSame(response, target.response)
        // The constructor taking a context and a zzbmw is expected to set kind 21 and a zzbmv
        // target.
        val adapter = MultiCallbackAdapter(RuntimeEnvironment.getApplication(), zzbmw())
        assertTrue(adapter.kind == 21 && adapter.target is zzbmv)
    }
}
