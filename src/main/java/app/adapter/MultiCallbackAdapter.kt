/*
 * One adapter class implements many callback interfaces and routes each callback to the object
 * held in `target`. Where an interface method has several branches (menu mode changes, item
 * selection, ad loads), `kind`, fixed at construction, picks the role. Every callback first casts
 * `target` to the type its role expects, so calling a method on an instance built for a different
 * role fails with ClassCastException. The session methods share the SessionManager's preferences:
 * onSessionCheck and checkAppForeground set a new-session flag on timeout and then call
 * startSession, which writes the session id and clears that flag. `then` fetches remote settings,
 * parses them, caches them to a file and completes the controller's pending task.
 */
package app.adapter

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.Window

import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller

import app.actionbar.ToolbarMenuBar
import app.adcache.AdCache
import app.adloader.AdLoadTracker
import app.ads.AdCallback
import app.ads.AdRequestKey
import app.adsconfig.AdsConfig
import app.checks.Checks
import app.crashsettings.Settings
import app.crashsettings.SettingsRequest
import app.dsl.DslMap
import app.encoding.JsonEncoderConfig
import app.encoding.JsonEncoderContext
import app.files.FileChannelSource
import app.holder.CallbackHolder
import app.interstitial.InterstitialAdLoader
import app.listeners.StateListener
import app.menu.MenuModel
import app.menu.MenuModelCallback
import app.menu.MenuPresenterCallback
import app.menu.SubMenuModel
import app.menuhost.MenuCallbackProvider
import app.nativead.NativeAdLoader
import app.network.HttpGetRequest
import app.profile.ResultCallback
import app.proto.TaggedEvent
import app.proto.TaggedEventBuilder
import app.reward.EarnedReward
import app.rewarded.RewardedAdListener
import app.rewarded.RewardedAdLoader
import app.settings.SettingsController
import app.time.CurrentTimeProvider
import app.util.CommonUtils
import app.util.OverlayController
import app.widget.OverflowMenuPresenter
import app.widget.PageChangeListener

import com.google.android.gms.internal.ads.zzari
import com.google.android.gms.internal.ads.zzarn
import com.google.android.gms.internal.ads.zzbeg
import com.google.android.gms.internal.ads.zzbep
import com.google.android.gms.internal.ads.zzbmv
import com.google.android.gms.internal.ads.zzbmw
import com.google.android.gms.internal.ads.zzcci
import com.google.android.gms.internal.ads.zzccn
import com.google.android.gms.internal.ads.zzfsl
import com.google.android.gms.internal.ads.zzfwr
import com.google.android.gms.internal.ads.zzfws
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.Serializable
import java.io.StringWriter
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONException
import org.json.JSONObject

open class MultiCallbackAdapter : AnalyticsEventListener, FetchCallback, SuccessContinuation<Void?, Void?>, MenuModelCallback, AdCallback, ResultCallback, MenuPresenterCallback,  PageChangeListener, org.chromium.net.c_2,
    zzfsl, FileChannelSource, zzfws, zzari {
    // Selects which of the implemented callback roles this instance plays.
    val kind: Int
    /**
     * Role-specific payload that each callback casts before use; the boolean-flag constructor
     * leaves it null.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Always kind 21, with a zzbmv built from the given context and zzbmw as the target.
     */
    constructor(context: Context?, zzbmw: zzbmw?) {
        this.kind = 21
        this.target = zzbmv(context, zzbmw)
    }

    /**
     * Locks on this adapter instance, and needs a target that is the LinkedHashSet made by the
     * kind-only constructor (any kind but 8); removing a listener that was never added changes
     * nothing.
     */
    @Synchronized
    fun removeListener(listener: StateListener?) {
        (target as LinkedHashSet<Any?>).remove(listener)
    }


    /**
     * Builds a JsonEncoderContext from the config's encoders and writes into a StringWriter; an
     * IOException is caught, so the returned text may be partial or empty, and a null target fails
     * at the `!!`.
     */
    fun serialize(`object`: Any?): String {
        val stringWriter = StringWriter()
        try {
            val config = target as JsonEncoderConfig?
            val encoderContext = JsonEncoderContext(
                stringWriter,
                config!!.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            // The context is closed and its writer flushed before toString, so buffered JSON
            // reaches the StringWriter first.
            encoderContext.add(`object`)
            encoderContext.close()
            encoderContext.jsonWriter.flush()
        } catch (unused: IOException) {
        }
        return stringWriter.toString()
    }

    /**
     * Wraps a read-only view of the builder instance's string tags in a DslMap.
     */
    fun buildTags(): DslMap {
        val unmodifiable = Collections.unmodifiableMap(
            (target as TaggedEventBuilder).instance.getStringTagsMap()
        )
        return DslMap(unmodifiable)
    }

    /**
     * The value goes through the builder target, not the `tags` argument; copyOnWrite runs before
     * the map is touched so the write lands on the builder's current instance, and an existing key
     * is overwritten.
     */
    fun putStringTag(tags: DslMap?, key: String?, value: String) {
        val builder = target as TaggedEventBuilder
        builder.copyOnWrite()
        TaggedEvent.mutableStringTags(builder.instance)[key] = value
    }

    /**
     * Role 1; the handle is checked for null before it is stored.
     */
    constructor(handle: AppMeasurementHandle?) {
        Checks.checkNotNull(handle)
        this.target = handle
        this.kind = 1
    }

    /**
     * Role 5 keeps only the fetcher; `key` is not stored.
     */
    constructor(fetcher: RemoteFetcher?, key: String?) {
        this.kind = 5
        this.target = fetcher
    }


    /**
     * Kind 8 gets a ConcurrentHashMap; every other kind gets an insertion-ordered LinkedHashSet,
     * which removeListener relies on.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> this.target = ConcurrentHashMap<Any, Any>()
            else -> target = LinkedHashSet<Any>()
        }
    }


    /**
     * Passes status, error and body on with a fixed `true`; url and headers are not forwarded.
     */
    override fun onFetched(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        return (this.target as RemoteFetcher).handleResponse(
            true,
            status,
            error,
            body
        )
    }

   /**
    * Closing a submenu also closes its root menu (with `false`) before the presenter's callback is
    * told.
    */
   override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (menu is SubMenuModel) {
            (menu as SubMenuModel).parentMenu.getRootMenu().close(false)
        }

        (this.target as OverflowMenuPresenter).callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * The presenter's own menu is refused with false and no delegation; otherwise the presenter's
     * callback decides, and the answer is false when there is none.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter = target as OverflowMenuPresenter
        if (menu === presenter.menu) {
            return false
        }
        (menu as SubMenuModel).item.javaClass
        val callback = presenter.callback
        return callback?.onOpenSubMenu(menu) ?: false
    }

    /**
     * Kind 9 drives a ToolbarMenuBar: if the toolbar's p() reports true it signals panel closed;
     * otherwise it signals opened only when onPreparePanel for the options panel agrees. Other
     * kinds expect a Toolbar target.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        when(kind) {
            9 -> {
                val bar = this.target as ToolbarMenuBar
                val overflowShowing = bar.decorToolbar.toolbar.p()
                val callback = bar.windowCallback
                if (overflowShowing) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
            }
            else -> {
                val toolbar = target as Toolbar?
                val presenter = toolbar!!.b.v
                // Providers are walked only when no presenter exists or its overflow menu is not
                // showing.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    for (provider in toolbar.I.b as CopyOnWriteArrayList<MenuCallbackProvider>) {
                        (provider as androidx.fragment.app.D_2).a.s()
                    }
                }
                toolbar.Q?.onMenuModeChange(menu)
            }
        }
    }

    /**
     * Kind 9 never consumes the selection; other kinds return true only when Q is set and itself
     * returns true.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem?): Boolean {
        return when (kind) {
            9 -> {
                false
            }
            else -> {
                val callback = (this.target as Toolbar?)!!.Q
                callback != null && callback.onMenuItemSelected(menu, item)
            }
        }
    }

    /**
     * For the three failure codes `data` must be a Throwable or the cast fails; every code,
     * success or failure, is then stored on the receiver.
     */
    override fun onResultReceived(code: Int, data: Serializable?) {
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || code == ProfileInstaller.RESULT_IO_EXCEPTION ||
            code == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            val e = data as Throwable?
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

   /**
    * Each call opens a new FileInputStream on the target file; the caller owns the channel, and
    * closing the channel closes the stream. A missing file throws FileNotFoundException.
    */
   override fun openChannel(): FileChannel {
        val fileInputStream = FileInputStream(this.target as File)
        return fileInputStream.channel
   }

    /**
     * Page-change events are accepted and ignored.
     */
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrolled(position: Int, offset: Float) {}

    /**
     * Sets only the role and leaves `target` null.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

   /**
    * The logger cast happens before the origin check. Only a null or empty origin is accepted; any
    * other origin throws. The bundle is logged as "_err" under origin "auto", stamped with the
    * service clock.
    */
   override fun onEvent(origin: String?, name: String?, bundle: Bundle?) {
        val isEmpty = TextUtils.isEmpty(origin)
        val logger = (this.target as EventLogger)
        if (!isEmpty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", bundle, true, true, logger.service.clock.currentTimeMillis())
   }

    /**
     * Kind 11 caches a rewarded loader, 13 an interstitial loader and any other kind a native
     * loader; each is stored under the request's key, replacing any earlier ad with the same key.
     */
    override fun onAdLoaded() {
        when (kind) {
            11 -> {
                val holder = target as CallbackHolder
                val cache = holder.cache as AdCache
                (cache.ads as ConcurrentHashMap<Any?, Any?>).put((holder.request as AdRequestKey).key, holder.ad as RewardedAdLoader)
            }
            13 -> {
                val holder = target as CallbackHolder
                val cache = holder.cache as AdCache
                (cache.ads as ConcurrentHashMap<Any?, Any?>).put((holder.request as AdRequestKey).key, holder.ad as InterstitialAdLoader)
            }
            else -> {
                val holder = target as CallbackHolder
                val cache = holder.cache as AdCache
                (cache.ads as ConcurrentHashMap<Any?, Any?>).put((holder.request as AdRequestKey).key, holder.ad as NativeAdLoader)
            }
        }
    }

    /**
     * The reward argument is dropped; only the notification is forwarded.
     */
    override fun onUserEarnedReward(reward: EarnedReward?) {
        (target as RewardedAdListener).callback.onUserEarnedReward()
    }

    /**
     * On timeout the new-session flag is set, but a session starts here only if this process is at
     * foreground importance. Otherwise the flag stays set, so the next onSessionCheck starts the
     * session.
     */
    fun checkAppForeground() {
        val manager = target as SessionManager?
        manager?.checkOnWorkerThread()
        val prefs = manager?.getPrefs()
        val service = manager!!.service as MeasurementService
        if (prefs?.isSessionTimedOut(service.clock.currentTimeMillis())!!) {
            manager.getPrefs().newSessionFlag.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            // getMyMemoryState fills the passed info in place for the calling process.
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                manager.getLog().verbose.log("Detected application was in foreground")
                startSession(service.clock.currentTimeMillis())
            }
        }
    }

    /**
     * The timeout check runs before lastActiveTime is overwritten with `timeMillis`. A flag left
     * set earlier by checkAppForeground starts a session here even when this call finds no
     * timeout.
     */
    fun onSessionCheck(timeMillis: Long, fromForeground: Boolean) {
        val manager = target as SessionManager?
        manager?.checkOnWorkerThread()
        manager?.checkInitialized()
        if (manager!!.getPrefs().isSessionTimedOut(timeMillis)) {
            manager.getPrefs().newSessionFlag.set(true)
            (manager.service as MeasurementService).getTracker().onNewSession()
        }
        manager.getPrefs().lastActiveTime.set(timeMillis)
        if (manager.getPrefs().newSessionFlag.get()) {
            startSession(timeMillis)
        }
    }


    /**
     * Returns early when the service is disabled, leaving the new-session flag as it was.
     * Otherwise it records the "_sid" user property, stores the id and clears the flag, then logs
     * "_s" and, when a referrer is stored, "_ssr" carrying "_ffr".
     */
    fun startSession(timeMillis: Long) {
        val manager = target as SessionManager?
        manager?.checkOnWorkerThread();
        val service = manager!!.service as MeasurementService
        if (!service.isEnabled()) {
            return
        }
        manager.getPrefs().lastActiveTime.set(timeMillis)
        // Elapsed realtime is used only for the verbose log line.
        val elapsedRealtime = service.clock.elapsedRealtime()
        val log = manager.getLog()
        log.verbose.logValue(elapsedRealtime, "Session started, time")
        // The session id is the time in whole seconds, truncated: 5,999 ms gives 5.
        val sessionId = timeMillis / 1000
        manager.getEventRecorder().recordUserProperty(timeMillis, sessionId, "auto", "_sid")
        manager.getPrefs().sessionId.set(sessionId)
        manager.getPrefs().newSessionFlag.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        manager.getEventRecorder().recordEvent(timeMillis, bundle, "auto", "_s")
        val referrer = manager.getPrefs().sessionReferrer.get()
        if (!TextUtils.isEmpty(referrer)) {
            val bundle = Bundle()
            bundle.putString("_ffr", referrer)
            manager.getEventRecorder().recordEvent(timeMillis, bundle, "auto", "_ssr")
        }
    }

    /**
     * Latency is the wall-clock time now minus `startTime`, both in milliseconds.
     */
    override fun zza(code: Int, startTime: Long) {
       (target as AdLoadTracker).latencyReporter.report(code, System.currentTimeMillis() - startTime)
    }

    override fun zzb(code: Int, startTime: Long, message: String?) {
        (target as AdLoadTracker).latencyReporter.report(code, System.currentTimeMillis() - startTime, message)
    }


    override fun zza(response: zzarn?) {
        (target as zzccn).zzd(response)
    }

    /**
     * overlayId is replaced only when event.zzb() is non-empty and the zzlx flag reads false.
     */
    override fun zza(event: zzfwr) {
        val overlay = target as OverlayController
        if (!TextUtils.isEmpty(event.zzb())) {
            val flag: zzbeg = zzbep.zzlx
            if (!(AdsConfig.instance.flags.getValue(flag) as Boolean)) {
                overlay.overlayId = event.zzb()
            }
        }
        // Overlay event codes reported by the ad SDK.
        when (event.zza()) {
            8152 -> {
                val map = HashMap<String, String>()
                // Each listener callback is handed off via execute, carrying its name and a
                // parameter map that is empty except for failures.
                zzcci.zze.execute(CallbackHolder(overlay, "onLMDOverlayOpened", map))
            }
            8153 -> {
                val map = HashMap<String, String>()
                zzcci.zze.execute(CallbackHolder(overlay, "onLMDOverlayClicked", map))
            }
            8155 -> {
                val map = HashMap<String, String>()
                zzcci.zze.execute(CallbackHolder(overlay, "onLMDOverlayClose", map))
            }
            // 8157 resets the overlay state locally and dispatches nothing.
            8157 -> {
                overlay.overlayId = null
                overlay.overlayData = null
                overlay.overlayShown = false
            }
            // These three codes share one callback, with the code as a decimal string under
            // "error" (8161 becomes "8161").
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map.put(
                    "error", event.zza().toString()
                )
                zzcci.zze.execute(CallbackHolder(overlay, "onLMDOverlayFailedToOpen", map))
            }
            else -> {

            }
        }
    }

    /**
     * A fetch IOException is swallowed, leaving settingsJson null; then nothing is parsed, cached
     * or completed, yet a finished Void task is still returned.
     */
    @Throws(JSONException::class)
    override fun then(result: Void?): Task<Void?> {
        val controller = target as SettingsController
        val settingsCall = controller.settingsCall as J1_2
        var settingsJson: JSONObject? = null
        val request = controller.request as SettingsRequest

        try {
            val queryParams = J1_2.u(request)
            val httpRequest = HttpGetRequest(settingsCall.c as String?, queryParams)
            val headers = httpRequest.headers as HashMap<String, String>
            // Headers are added before J1_2.b and execute so they go out with the request.
            headers["User-Agent"] = "Crashlytics Android SDK" + "/" + "19.0.3"
            headers["X-CRASHLYTICS-DEVELOPER-TOKEN"] = "470fa2b4ae81cd56ecbcda9735803434cec591fa"
            J1_2.b(httpRequest, request)
            settingsJson = settingsCall.x(httpRequest.execute())
        } catch (unused: IOException) {
        }
        if (null != settingsJson) {
            val timeHolder = controller.timeHolder as ValueHolder
            // A settings_version of exactly 3 picks SettingsV3Parser and any other value the
            // default parser; a missing key makes getInt throw the declared JSONException.
            val settings: Settings =
                (if (settingsJson.getInt("settings_version") != 3) DefaultSettingsParser(21) else SettingsV3Parser(
                    21
                )).parse(
                    timeHolder.value as CurrentTimeProvider,
                    settingsJson
                )

            // Cache the fetched settings as json.
            val date: Long = settings.expiresAtMillis
            val cacheHolder = controller.cacheHolder as ValueHolder
            var fileWriter: FileWriter? = null
            try {
                // expires_at is added before writing so the cached copy carries the parsed expiry;
                // write errors are ignored and closeQuietly runs even when the writer was never
                // opened.
                settingsJson.put("expires_at", date)
                fileWriter = FileWriter((cacheHolder.value as File?)!!)
                fileWriter.write(settingsJson.toString())
                fileWriter.flush()
            } catch (unused: Exception) {
            } finally {
                CommonUtils.closeQuietly(fileWriter)
            }

            val instanceId = request.instanceId
            val edit: SharedPreferences.Editor =
                controller.context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
            // apply writes the instance identifier to the private preferences asynchronously.
            edit.putString("existing_instance_identifier", instanceId)
            edit.apply()
            // Settings are stored before the task completes, so code woken by the task sees them;
            // trySetResult does nothing if the task is already complete.
            controller.settings.set(settings)
            ((controller.settingsTask as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        return Tasks.forResult(null as Void?)
    }

    companion object {
        // Maps a one-character code to its value; anything else is UNINITIALIZED.
        fun forSingleChar(source: String?): MultiCallbackAdapter {
            // Null, empty or multi-character input yields UNINITIALIZED; a single character such
            // as "x" goes to ConsentValues.fromCode('x'). The result is wrapped with kind 0.
            val value = if (!TextUtils.isEmpty(source) && source!!.length <= 1)  ConsentValues.fromCode(source[0]) else ConsentValue.UNINITIALIZED
            return MultiCallbackAdapter(value, 0)
        }
    }



}
