/*
 * Keeps config flag overrides in one shared instance. getValue returns the flag's default only
 * when the map has no entry for it, so a stored null reads back as null.
 */
package app.adsconfig

import com.google.android.gms.internal.ads.zzbeg

class AdsConfig {
    val flags = Flags()

    class Flags {
        val values = HashMap<zzbeg, Any?>()

        fun getValue(flag: zzbeg) = if (flag in values) values[flag] else flag.default
    }

    companion object {
        val instance = AdsConfig()
    }
}
