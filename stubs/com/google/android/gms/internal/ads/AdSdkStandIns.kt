// Stand-ins for the ad SDK's R8-shortened internals; no served release has them.
package com.google.android.gms.internal.ads

import android.content.Context
import java.util.concurrent.Executor

/** An ad response. */
class zzarn

interface zzari {
    fun zza(response: zzarn?)
}

/** Keeps the ad response it is handed. */
class zzccn {
    var response: zzarn? = null

    fun zzd(response: zzarn?) {
        this.response = response
    }
}

/** A config flag with its default value. */
class zzbeg(val default: Any?)

object zzbep {
    val zzlx = zzbeg(false)
}

object zzcci {
    val zze = Executor { it.run() }
}

interface zzfsl {
    fun zza(code: Int, startTime: Long)
    fun zzb(code: Int, startTime: Long, message: String?)
}

/** An overlay event: zza() is its code, zzb() the overlay id. */
class zzfwr(private val code: Int, private val overlayId: String?) {
    fun zza() = code

    fun zzb() = overlayId
}

interface zzfws {
    fun zza(event: zzfwr)
}

class zzbmw

class zzbmv(val context: Context?, val zzbmw: zzbmw?)
