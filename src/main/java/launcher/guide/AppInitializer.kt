/*
 * Runs the launcher's start-up. start() sets up AppState and UserExperiencePrefs. initialize()
 * migrates old preferences, works out the launch type, records the install state and sets up the
 * ad, config and stats modules; it runs initAll only when LicenseManager reports agreement.
 * initAll is guarded by a once-only flag and configures the daemons, news, wallpaper, account, ad,
 * animation and emoji modules in a fixed order. The launch type and first-use time sit in
 * companion fields with MIN_VALUE sentinels and are computed lazily from the "l_core_sp"
 * preferences, which recordInstallState then updates. The nested classes are adapters that pass
 * SDK callbacks on to StatsReporter, AppState, ConfigValues or the theme and wallpaper code.
 */
package launcher.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.lanvavik.emo_launcher.R
import com.taldario.lib.emoji.openApi.EmojiApi
import com.bellara.project_xal.launcher.clean.NotificationModuleConfig
import com.bellara.project_xal.launcher.core.LauncherApplication
import com.bellara.project_xal.launcher.search.integration.PlatformSearchInterfaceImpl
import com.bellara.project_xal.launcher.statistics.GlobalSearchStatistics
import com.bellara.xallauncher.event.UniversalBroadcastReceiver
import com.lachesis.common.AlexListener
import com.lachesis.gcm.daemon.GcmDaemon
import com.lachesis.model.AccountLachesisDaemon
import com.lachesis.module.jobscheduler.daemon.JobSchedulerDaemon
import com.elbelix.customize.requests.bean.ThemeBean
import com.thememagic.launch.thememeta.ThemeBundleDesc
import org.njord.activity.NjordWeb
import org.saturn.stark.openapi.StarkEventsReporter
import org.velorum.guide.PermissionGuide
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Application 初始化管理器
 */
@SuppressLint("LongLogTag")
class AppInitializer(mApplication: LauncherApplication) {
    /**
     * The once-only flag and the lazily detected launch data live here, so the static getters work
     * before any AppInitializer instance exists.
     */
    companion object {

        /**
         * Set to true at the very start of initAll, before any module is touched. A second call
         * therefore returns at once, even if the first one threw part way through.
         */
        private var sIsInitialized = false
        /**
         * Previous stored version code. Only detectLaunchType fills it, and only when a stored
         * version exists; recordInstallState logs it and stores it for an upgrade. It stays
         * Long.MIN_VALUE on a fresh install.
         */
        private var sLastUpdateVersion = Long.MIN_VALUE
        /**
         * Long.MIN_VALUE and Integer.MIN_VALUE mean "not yet detected"; a getter that still sees
         * one runs detectLaunchType. One detection fills both fields.
         */
        private var sFirstUseTime = Long.MIN_VALUE
        private var sLaunchType = Integer.MIN_VALUE

        /**
         * 设置自然用户首次使用ALauncher的时间
         *
         * @param firstUseTime
         */
        fun setFirstUseTime(firstUseTime: Long) {
            // Any value other than Long.MIN_VALUE stops the getter below from running detection.
            sFirstUseTime = firstUseTime
        }

        /**
         * 获取自然用户首次使用ALauncher的时间
         *
         * @return
         */
        val firstUseTime: Long
            get() {
                // Detection sets this field and the launch type together, so whichever getter is
                // read first fills both.
                if (sFirstUseTime == Long.MIN_VALUE) {
                    detectLaunchType(LauncherApplication.getAppContext())
                }
                return sFirstUseTime
            }

        /**
         * 设置启动类型
         */
        fun setLaunchType(launchType: Int) {
            sLaunchType = launchType
        }

        /**
         * 获取启动类型
         */
        fun getLaunchType(): Int {
            if (sLaunchType == Integer.MIN_VALUE) {
                detectLaunchType(LauncherApplication.getAppContext())
            }
            return sLaunchType
        }

        /**
         * 探测启动类型
         */
        private fun detectLaunchType(context: Context) {
            // All install bookkeeping lives in "l_core_sp". migratePreferences copies the old
            // last-version key in here before initialize triggers this detection.
            val pref = PrefUtils.getPrefs(context, "l_core_sp")
            // app升级区分用户类型 最近一次的版本号
            val curVersion = 117L
            // -1 means no version was ever recorded, which is the fresh-install case. The current
            // version 117 has to equal the versionCode that recordInstallState writes; if they
            // differed, every launch would compare unequal and count as an upgrade again.
            val lastVersion = pref.getLong("sp_last_update_ins_vc", -1)

            // Four outcomes: 1 when nothing is stored; 11 when the stored last version differs
            // from 117; 100 when it equals 117 but the version before it does not; 10 when both
            // equal 117.
            if (lastVersion == -1L) {
                setLaunchType(1)
                setFirstUseTime(resolveFirstUseTime(context, 1, pref))
            } else {
                // Example: a stored 116 gives type 11 and sLastUpdateVersion 116.
                // recordInstallState then writes 117 as the last version and 116 as the
                // last-but-one, so the next launch takes the else branch below.
                if (lastVersion != curVersion) {
                    sLastUpdateVersion = lastVersion
                    setLaunchType(11)
                    setFirstUseTime(resolveFirstUseTime(context, 11, pref))
                } else {
                    sLastUpdateVersion = lastVersion
                    // A missing last-but-one key reads as 0, which differs from 117 and so gives
                    // 100. After a fresh install both keys hold 117, so later launches give 10.
                    // After an upgrade the last-but-one key keeps the old version, and
                    // recordInstallState writes nothing for 100 or 10, so every later launch of
                    // this version gives 100 again.
                    val beforeLastVersion = pref.getLong("sp_last_last_update_ins_vc", 0)
                    val launchType: Int
                    if (beforeLastVersion != curVersion) {
                        launchType = 100
                    } else {
                        launchType = 10
                    }
                    setLaunchType(launchType)
                    setFirstUseTime(resolveFirstUseTime(context, launchType, pref))
                }
            }
        }

        /**
         * 获取自然用户首次使用ALauncher的时间
         * 首次启动取当前时间，否则取app内部记录的时间，没有记录时取包管理器中的安装时间
         *
         * @param context
         * @param pref
         * @return 首次使用l时间
         */
        private fun resolveFirstUseTime(context: Context,
                                        launchType: Int, pref: SharedPreferences): Long {
            // The current time is kept only for a fresh install (type 1); every other type reads
            // the stored first-use time instead.
            var time = System.currentTimeMillis()
            if (launchType != 1) {
                time = pref.getLong("key_first_use_a_l_time", -1)
                // -1 means the key is absent; the package manager's firstInstallTime for the
                // launcher package is used instead.
                if (time == -1L) {
                    // 取包管理器中的安装时间
                    val packName = "com.lanvavik.emo_launcher"
                    // Any exception, including the package not being found, is swallowed and
                    // leaves time at -1. That -1 is returned, and for an upgrade without a stored
                    // key recordInstallState stores it.
                    try {
                        val info = context.packageManager.getPackageInfo(packName, 0)
                        time = info.firstInstallTime
                    } catch (e: Exception) {
                        // ignore
                    }

                }
            }
            return time
        }

        /**
         * The context's applicationContext has to be a LauncherApplication, or the cast below
         * throws. The steps run in order on the caller's thread, and most are not wrapped in try,
         * so an exception stops the later steps while the flag stays set.
         */
        fun initAll(context: Context) {
            if (sIsInitialized) {
                return
            }
            sIsInitialized = true
            val mApplication = context.applicationContext as LauncherApplication
            NotificationChannelManager.INSTANCE.createChannels()

            // Repeats the AppContextHolder and AppContext setup from initialize with the
            // application context. DeviceInfoProvider later reads AppContextHolder.getContext().
            AppContextHolder.init(context.applicationContext as Application)

            AppContext.init(context.applicationContext)

            // 初始化守护进程
            initDaemons(context.applicationContext)

            // 拉新模块
            ReferralModule.init()

            // 资讯集成SDK
            initNewsSdk(mApplication)

            // wallpaper集成SDK
            initWallpaper(mApplication)
            // 娱乐SDK
            initAgwModule(mApplication)


            initAccountModule(mApplication)

            // Both arguments are the same application object. initFqModule uses the first for
            // AdNetwork.init and the second for the filter, the Stark reporter and
            // AdNetwork.start.
            initFqModule(mApplication, context.applicationContext)


            // user tag update
            initUserTags(context.applicationContext)

            // 搜索模块
            ProviderRegistry.setProviders(PlatformSearchInterfaceImpl.getInstance(), ProductProvider.DefaultProductProvider(),
                    GlobalSearchStatistics.getInstance())

            // 动画池模块初始化
            initAnimation(context.applicationContext)
            initCagModule(context.applicationContext)

            onContextReady(context.applicationContext)

            onAppReady(mApplication)

            mApplication.initComponents(context.applicationContext)

            // init clean module
            NotificationModule.init(NotificationModuleConfig(context.applicationContext))
            // init multi inline module
            MultiInlineModule.init(MultiInlineConfig())
            // init horizon
            HorizonModule.init(context.applicationContext, HorizonConfig())

            // LauncherHolder was initialised in initialize, but on this path start only runs
            // through initAll, so it waits for the license check there.
            LauncherHolder.start()

            /**
             * 用户体验支持模块
             */
            UserExperiencePrefs.init(context)

            // Emoji setup runs last. EmojiApiConfig supplies the version, install time, channel
            // and UI hooks, and EmojiLogListener forwards open results to StatsReporter under a
            // fixed tag.
            EmojiApi.initConfig(context.applicationContext, EmojiApiConfig())
            EmojiLauncher.setSourcePackage("apus_launcher_icon")
            EmojiLauncher.setLauncherPackage("com.lanvavik.emo_launcher")
            EmojiLauncher.setOpenCallback(EmojiLogListener)
        }

        /**
         * 初始化与资讯SDK相关内容，包括 1. 网络模块 2. RemoteAbility 设置
         */
        private fun initNewsSdk(application: Application) {
            // 网络模块
            NetClient.Builder.create().setLogger(NetLogListener).init(application)

            // RemoteAbility
            RemoteAbility.builder().setChannelId(AppState.getChannelId()).setAppCode(20180.toShort())
                    .setClientId(AppState.getClientId())
                    .setPackageName("com.lanvavik.emo_launcher").setDebug(false)
                    .setGameDebug(false)
                    .setSplashDebug(false)
                    .setShowCommentCount(true)
                    .setLinkHandler(ToastLinkHandler(application))
                    .setStateListener(FeatureStateListener()) // 设置特性状态监听器
                    .init(application)

        }

        /**
         * 初始化与壁纸SDK相关内容
         */
        private fun initWallpaper(context: Context) {
            // 网络模块
            WallpaperSdk.Builder(context).setDebug(false).setInfoProvider(DeviceInfoProvider()).build()

            // RemoteAbility
            val delegate = ThemeApplyBridge(context)
            // ThemeRepository is handed a ThemeApplyBridge built on the same context. Theme
            // fetching, loading, queries and opening from the wallpaper side go through that
            // bridge.
            ThemeRepository.getInstance().setDelegate(delegate)

            // 设置日志监听器
            WallpaperStats.getInstance().setLogListener(BundleLogListener())
        }

        /**
         * 初始化账户模块
         */
        private fun initAccountModule(application: Application) {
            // Any exception from the account SDK setup, the plugin proxy or the theme host
            // registration is caught and dropped, so initAll carries on. A failure part way leaves
            // the later of these three steps undone.
            try {
                // 网络模块
                AccountSdk.with(application).setProvider(AccountProvider()).setAdapter(AccountProvider.Adapter())
                        .setLogger(AccountLogger("account_module")).init()
                // RemoteAbility
                NjordWeb.setAccountPluginProxy(AccountPluginProxyImpl(application))
                ThemeHostRegistry.setHost(ThemeHostImpl())
            } catch (e: Exception) {
            }

        }

        /**
         * 初始化娱乐SDK相关内容
         */
        private fun initAgwModule(application: Application) {

            // PicksApp is initialised before its event listener is set. Its events go straight to
            // StatsReporter.logNow through EventLogListener.
            val picks = PicksApp.getInstance()
            picks.init(application)
            picks.setEventListener(EventLogListener)

        }

        private fun initCagModule(context: Context) {
            // The helper is built and not kept, so anything it sets up has to happen in its
            // constructor.
            AdActivationHelper(context)
        }

        /**
         * 功能：初始化广告网络模块
         */
        private fun initFqModule(application: Application, context: Context) {
            // The report callback is set outside the try, so it is in place even if network setup
            // fails.
            ReportModule.setCallback(ReportCallback())
            // 初始化网络模块
            try {
                // The channel id comes from AppState, with a fixed app code and version string.
                // The same code 20180 is registered through ProductCodes in initialize and passed
                // to RemoteAbility in initNewsSdk.
                val app = AppState.getChannelId()
                val netConfig = AdNetworkConfig.Builder().setChannelId(app)
                        .setAppCode("20180")
                        .setVersion("1.1.1").build()
                AdNetwork.init(application, AdNetworkOptions.Builder().setFilter(AdFilter(context)).setConfig(netConfig).build(), "com.lanvavik.emo_launcher")
                // init stark reporter
                initStarkReporter(context)
            } catch (e: Exception) {
            }

            // This runs even when AdNetwork.init or the Stark reporter setup threw inside the try
            // above. That failure is skipped silently, and start and the config reader are still
            // set.
            AdNetwork.start(context)
            AdConfigProvider.setReader(AdConfigReader())
        }

        /**
         * 初始化 Adoto sdk
         */
        private fun initUserTags(context: Context) {
            // Tag updates go to NoopCallback, so nothing here reacts to them. AdotoUserTagConfig
            // supplies the update action and the active-days value.
            UserTagSdk.init(context, AdotoUserTagConfig(), NoopCallback)
        }

        private fun initStarkReporter(context: Context) {
            val deviceInfo = XalConfigProp.getInstance(context)
            // Stark events are wired only when XalConfigProp reports enabled; otherwise
            // StarkEventsReporter is given no logger here.
            if (!deviceInfo.isEnabled()) {
                return
            }
            StarkEventsReporter.init(StarkEventsLogger())
        }

        /**
         * 动画池 init
         */
        private fun initAnimation(context: Context) {
            // Besides the animation pool, this also sets up the feed SDK, its news opener, feed
            // logging, the WifiDetector database and the feed URL config.
            val aPool = AnimationManager.getInstance()
            aPool.setDebug(false)


            // The feed SDK gets its ids from AdsDeviceInfo, which reads AppState on every call.
            FeedSdk.Builder(context).setDebug(false).setInfoProvider(AdsDeviceInfo()).build()

            // News open listener
            NewsOpenManager.getInstance().setOpener(NewsOpener)

            // Log
            FeedStats.getInstance().setLogListener(StatsLogListener())

            WifiDetector.getInstance(context).initDataBase()
            // Feed Url
            NewsRemoteConfig.setInstance(FeedUrlConfig())
        }

        private fun initConfigLists() {
            // The keys are registered first, then one ServerEventHandler instance is set as both
            // parser and dispatcher, and parse() runs last, once both are in place.
            ConfigValues.registerKeys(
                    "content", "activity", "g_trade_locker_v5", "g_trade_locker_v5_ad", "Trade_SkConfig", "Trade_NotifyAds", "g_trade_autoopt", "g_trade_charging_v2",

                    "x_odin")

            // 解析分发
            val handler = ServerEventHandler()
            ConfigValues.setParser(handler)
            ConfigValues.setDispatcher(handler)
            // 执行解析
            ConfigValues.parse()


        }

        /**
         * 初始化统计组建
         */
        private fun initStats() {
            // A fresh ServerEventHandler, separate from the one initConfigLists uses, is set
            // before StatsModule.start.
            StatsModule.setHandler(ServerEventHandler())
            StatsModule.start()
        }

        /**
         * 初始化守护进程
         */
        private fun initDaemons(context: Context) {
            // Two minutes, which is 120000 ms. It is passed to LachesisConfig as the daemon
            // interval.
            val interval = TimeUnit.MINUTES.toMillis(2)

            // The listener is set before start. Its events go to StatsReporter tagged
            // "lachesis_module".
            LachesisManager.setAlexListener(LachesisLogListener("lachesis_module"))
            LachesisManager.start(context,
                    LachesisConfig().addDaemon(JobSchedulerDaemon.Builder()).addDaemon(AccountLachesisDaemon.Builder()).addDaemon(GcmDaemon.Builder()).setInterval(interval))
            LachesisManager.setDebug(false)
        }

        private fun onAppReady(application: Application) {
        }

        private fun onContextReady(context: Context) {

        }

        /**
         * Emojiapi 配置
         */
        class EmojiApiConfig : AppInfoProvider() {

            /**
             * The same version string appears in initAdSdk, initCoreSdk and DeviceInfoProvider.
             */
            override fun getVersionName(): String {
                return "1.1.1.5013"
            }

            override fun getInstallTime(): Long {
                return LauncherApplication.getInstallTime()
            }

            override fun getTag(): String {
                return "GP"
            }

            override fun getPid(): String {
                return "100000"
            }

            override fun getChannelId(context: Context): String {
                // This channel id comes from DeviceUtils for the given context, not from AppState
                // as elsewhere in this file.
                return DeviceUtils.getChannelId(context)
            }

            override fun showToast(context: Context, text: String) {
                NewsRouter.showToast(context, text)
            }

            override fun showPermissionGuide(context: Context, miui: Boolean) {
                // Close icon for the floating guide window. The guide text names the app through
                // R.string.app_name.
                val icon = R.drawable.update_dialog_close_press
                if (miui) {
                    PermissionGuide.Builder(context)
                            .setContent(context.getString(R.string.circle_float_window_tip_accessible_content,
                                    context.getString(R.string.app_name)))
                            .setFirstAppIcon(R.drawable.ic_launcher)
                            .setFirstName(R.string.launcher_app_name)
                            .setButton(R.string.xal_guide_permission_button)
                            .setFloatTitle(R.string.circle_float_window_tip_title)
                            .setFloatCloseIcon(icon)
                            .show()
                } else {
                    PermissionGuide.Builder(context)
                            .setContent(context.getString(R.string.circle_float_window_tip_accessible_content,
                                    context.getString(R.string.app_name)))
                            .setFirstAppIcon(R.drawable.ic_launcher)
                            .setFirstName(R.string.launcher_app_name)
                            .setButton(R.string.xal_guide_permission_button)
                            .setFloatTitle(R.string.circle_float_window_tip_title)
                            .setFloatCloseIcon(icon)
                            .show()
                }
            }
        }

        /**
         * Forwards emoji open results to StatsReporter.logTagged with a fixed tag, keeping the
         * notice code and parameters as given.
         */
        internal object EmojiLogListener : EmojiLauncher.EmojiOpenCallback {
            override fun onEmojiResult(context: Context, noticeCode: Int, parameters: Bundle) {
                StatsReporter.logTagged("APUS_EMOJI", noticeCode, parameters)
            }
        }

        //Lachesis统计
        internal class LachesisLogListener(private val mTag: String) : AlexListener {
            /**
             * Logs under the tag given at construction, which is "lachesis_module" in initDaemons.
             */
            override fun log(noticeCode: Int, parameters: Bundle) {
                StatsReporter.logTagged(mTag, noticeCode, parameters)
            }
        }


        /**
         * Receives PicksApp events registered in initAgwModule and reports each one through
         * StatsReporter.logNow.
         */
        internal object EventLogListener : EventListener {
            override fun onEvent(noticeCode: Int, parameters: Bundle) {
                StatsReporter.logNow(noticeCode, parameters)
            }
        }


        /**
         * Feed SDK info. The ids are read from AppState on every call, while app type and source
         * are fixed at 2.
         */
        internal class AdsDeviceInfo : FeedInfoProvider {
            override fun getClientId(): String {
                return AppState.getClientId()
            }

            override fun getChannelId(): String {
                return AppState.getChannelId()
            }

            override fun getAppType(): Int {
                return 2
            }

            override fun getAppSource(): Int {
                return 2
            }
        }

        internal object NewsOpener : NewsOpenManager.Opener {
            override fun open(context: Context, url: String) {
                // The context has to be an Activity, or the cast throws ClassCastException. The
                // URL opens through SearchLauncher with two fixed label strings.
                SearchLauncher.open(context as Activity, url, "ter_news", "feed_news")
            }
        }


        /**
         * log and logNow stay separate, so each feed event keeps the StatsReporter path the feed
         * SDK picked.
         */
        internal class StatsLogListener : FeedStats.LogListener {
            override fun onLog(noticeCode: Int, parameters: Bundle) {
                StatsReporter.log(noticeCode, parameters)
            }

            override fun onLogNow(noticeCode: Int, parameters: Bundle) {
                StatsReporter.logNow(noticeCode, parameters)
            }
        }


        /**
         * Each getter reads ConfigValues by its key and falls back to the built-in URL; the !!
         * throws NullPointerException if ConfigValues still returns null. Only getNewsList,
         * getChannel, getChannelTime and getTimerRequestCountry override NewsRemoteConfig members;
         * the rest are plain functions of this class.
         */
        internal class FeedUrlConfig : NewsRemoteConfig() {
            fun getPhotoList(): String {
                return ConfigValues.getString("3jIOP9", "http://feed.appvendor.example/photo/list2?protocol=dson")!!
            }

            fun getPhotoDetail(): String {
                return ConfigValues.getString("faGoEgJ", "http://feed.appvendor.example/photo/get?protocol=dson")!!
            }

            fun getVideoList(): String {
                return ConfigValues.getString("aGhOL07", "http://feed.appvendor.example/router?method=video.list&protocol=dson")!!
            }

            fun getVideoDetail(): String {
                return ConfigValues.getString("ia1776M", "http://feed.appvendor.example/router?method=video.detail&protocol=dson")!!
            }

            fun getVideoRecommdList(): String {
                return ConfigValues.getString("YHfwZkm", "http://feed.appvendor.example/router?method=video.recommend.list&protocol=dson")!!
            }

            override fun getNewsList(): String {
                return ConfigValues.getString("sHUi7Jv", "http://feed.appvendor.example/router?method=news.list&protocol=dson")!!
            }

            fun getNewsDetail(): String {
                return ConfigValues.getString("DnV0aG", "http://feed.appvendor.example/mercury/news/detail?protocol=dson")!!
            }

            override fun getChannel(): String {
                return ConfigValues.getString("WG5R3FP", "http://feed.appvendor.example/router?method=channel.list&protocol=dson")!!
            }

            fun getApiSubmit(): String {
                return ConfigValues.getString("SPpypPS", "http://feed.appvendor.example/router?method=log.submit&protocol=dson")!!
            }

            fun getGdpr(): String {
                return ConfigValues.getString("qHjOAgq", "http://feed.appvendor.example/router?method=gdpr.set&protocol=dson")!!
            }


            /**
             * Integer settings are read through ConfigValues.getInt with defaults 10 and 24, and 1
             * for the headline flag below.
             */
            override fun getChannelTime(): Int {
                return ConfigValues.getInt("qxqOWM", 10)
            }

            override fun getTimerRequestCountry(): Int {
                return ConfigValues.getInt("oG7T3qc", 24)
            }


            fun getLeftHeadlineShowEnable(): Int {
                return ConfigValues.getInt("vHZW0sf", 1)
            }


        }

        internal object NoopCallback : UserTagCallback {
            override fun onUpdated() {}
        }

        /**
         * Active days come from AdotoUserTagSDK as a string, with "0" passed as the default.
         */
        internal class AdotoUserTagConfig : UserTagSdk.Config() {

            override fun getUpdateAction(): String {
                return AdotoUserTagSDK.ACTION_UPDATE_TAG_ADOTO_USER_TAG
            }

            override fun getActiveDays(): String {
                return AdotoUserTagSDK.getUserTagInfo("activeDays", "0")
            }

        }

        /**
         * Network module logs from NetClient, set in initNewsSdk, go straight to
         * StatsReporter.logNow.
         */
        internal object NetLogListener : NetLogger {
            override fun log(noticeCode: Int, parameters: Bundle) {
                StatsReporter.logNow(noticeCode, parameters)
            }
        }

        /**
         * RemoteAbility 跳转策略
         */
        internal class ToastLinkHandler(private val application: Application) : RemoteAbility.LinkHandler {
            override fun showToast(text: CharSequence, duration: Int) {
                // The toast is shown against the stored application context, not a caller's
                // Activity, and duration is not passed on.
                NewsRouter.showToast(application, text.toString())
            }

            override fun openLink(title: String, url: String) {
                // openLink hands only the url to ShareHelper.shareText; title is not used.
                ShareHelper.INSTANCE.shareText(application, url)
            }
        }

        /**
         * 特性状态监听器
         */
        internal class FeatureStateListener : StateListener {
            /**
             * Only logEvent forwards anything; state changes and actions are accepted and ignored.
             */
            override fun logEvent(noticeCode: Int, parameters: Bundle) {
                StatsReporter.logNow(noticeCode, parameters)
            }

            override fun onStateChanged(stateName: String, fromState: String, toState: String, parameters: Bundle) {}

            override fun onAction(context: Context, actionType: Int, version: Int) {}
        }

        /**
         * Both methods ignore the context they receive. logEventThenFlush maps to
         * StarkReporter.logEventRemote.
         */
        internal class StarkEventsLogger : StarkEventsReporter.IEventsReporter {
            override fun logEvent(context: Context, noticeCode: Int, parameters: Bundle) {
                StarkReporter.logEvent(noticeCode, parameters)
            }

            override fun logEventThenFlush(context: Context, noticeCode: Int, parameters: Bundle) {
                StarkReporter.logEventRemote(noticeCode, parameters)
            }
        }

        /**
         * 壁纸集成模块
         */
        internal class DeviceInfoProvider : WallpaperInfoProvider {
            override fun getChannelId(): String {
                return AppState.getChannelId()
            }

            /**
             * Locale string such as "en_US" from the JVM default locale, taken at call time.
             */
            override fun getLocale(): String {
                return Locale.getDefault().toString()
            }

            override fun getSignatureHash(): ByteArray {
                return SignatureUtils.getSignatureHash()
            }

            override fun getDeviceId(): String {
                // AppContextHolder is set in initialize and again early in initAll, before
                // initWallpaper installs this provider.
                return DeviceInfo.getDeviceId(AppContextHolder.getContext())
            }

            override fun getClientId(): String {
                return AppState.getClientId()
            }

            override fun getVersionName(): String {
                return "1.1.1.5013"
            }
        }

        /**
         * The constructor context is used by queryThemes. fetchTheme and openTheme use the context
         * they are passed, which shadows it.
         */
        internal class ThemeApplyBridge(private val context: Context) : ThemeRepository.ThemeDelegate {
            override fun fetchTheme(context: Context, uri: Uri, wallpaperApplyCallback: LoadCallbackLite) {
                // The SDK callback is wrapped so that the SuggestWallpaperTask result becomes
                // onSuccess or onFailure. EventBus runs the task with these params.
                val cfg = SuggestWallpaperTask.Params(context, uri)
                val ths = SuggestWallpaperTask()
                val listener = WallpaperApplyCallback(wallpaperApplyCallback)
                EventBus.getInstance().execute(ths, cfg, listener)
            }

            internal class WallpaperApplyCallback(private val callback: LoadCallbackLite) : RequestHandler.ResultCallback<SuggestWallpaperTask.Result> {
                override fun onResult(result: SuggestWallpaperTask.Result?) {
                    if (result!!.isSuccess()) {
                        callback.onSuccess()
                    } else {
                        callback.onFailure()
                    }
                }

                fun onError() {

                }
            }

            override fun loadThemes(packageName: String, themeApplyCallback: LoadCallback) {
                // An empty package name selects the empty theme descriptor; otherwise the
                // descriptor of the installed theme for that package is used.
                val desc = if (TextUtils.isEmpty(packageName)) ThemeBundleDesc.emptyOf() else ThemeBundleDesc.installedApusThemeOf(packageName)
                ThemeManager.getInstance().applyTheme(desc, object : ThemeManager.ApplyListener {
                    override fun onSuccess() {
                        // The caller is told first; then a theme_apply event carrying the package
                        // name is logged under 67244405.
                        themeApplyCallback.onSuccess()
                        val bundle = Bundle()
                        bundle.putString("name_s", "theme_apply")
                        // The package of the theme just applied.
                        bundle.putString("package_s", packageName)
                        UserExperiencePrefs.getDefaultLogger().log(67244405, bundle)
                    }

                    override fun onProgress(progress: Int) {
                        themeApplyCallback.onFailure()
                    }
                })
            }

            override fun queryThemes(pnams: String, filterUninstall: Boolean): List<ThemeBean> {
                val beans = ArrayList<ThemeBean>()
                // ThemeListLoader results are copied into a new ArrayList, so the caller gets a
                // list object separate from the loader's.
                beans.addAll(ThemeListLoader.load(context, pnams, filterUninstall))
                return beans
            }

            override fun getAccount(): String {
                // Returns the package name of the currently applied theme descriptor.
                return ThemeManager.getInstance().getCurrentDesc().getThemePackageName()
            }

            override fun openTheme(context: Context, uri: Uri) {
                DeepLinkRouter.openUri(context, uri, null)
            }
        }

        internal class BundleLogListener : WallpaperStats.LogListener {
            override fun onLog(noticeCode: Int, bundle: Bundle) {
                // Wallpaper SDK logs, hooked up in initWallpaper, go out through
                // StatsReporter.logNow.
                StatsReporter.logNow(noticeCode, bundle)
            }
        }

    }

    /**
     * 应用当前的Application
     */
    private val application: LauncherApplication = mApplication


    /**
     * Only runs initCoreSdk, which sets up AppState with version 117 and the app name and icon,
     * then UserExperiencePrefs.
     */
    fun start() {
        // 启动
        initCoreSdk()
    }

    /**
     * 初始化应用
     */
    fun initialize() {

        // 旧配置迁移
        migratePreferences()


        // This runs after migratePreferences, so the copied last-version key is already in
        // l_core_sp when recordInstallState triggers launch type detection. With the order
        // swapped, an existing user could be detected as type 1.
        AppContextHolder.init(application)
        // Holder
        LauncherHolder.init(application)
        // 应用上下文
        AppContext.init(application)

        // Same product code 20180 as in initNewsSdk and initFqModule.
        ProductCodes.register("20180")

        // getLaunchType inside runs detection here unless a getter or setter has already filled
        // the companion fields.
        recordInstallState(application)

        // The ad SDK, config lists, card provider, tracking and stats are set up whatever the
        // license state; only initAll waits for agreement.
        initAdSdk(application)

        initConfigLists()

        registerCardProvider()

        // 配置元件
        configureTracking()

        // 初始化统计模块
        initStats()

        // 判断是否同意用户协议
        val license = LicenseManager.getInstance(application)
        // Without agreement, initAll is skipped here. Its flag makes whichever call comes first
        // the only one that does any work.
        if (license.isAgreedAndPermitted()) {
            initAll(application)
        }


        // The broadcast receiver and lifecycle callbacks are registered whatever the license
        // state; AppLifecycleCallbacks receives this initializer.
        UniversalBroadcastReceiver.register(application)
        application.registerActivityLifecycleCallbacks(AppLifecycleCallbacks(this))
        application.registerActivityLifecycleCallbacks(LocaleLifecycleCallbacks())
        // init edge sdk
        if (LauncherApplication.getLaunchType() == 1) {
            // EdgeSdk is set up only when LauncherApplication reports launch type 1, the code
            // detectLaunchType uses for a fresh install.
            EdgeSdk.init(application)
        }

        reportLaunchStart()
    }

    /**
     * 记录launcher安装状态
     */
    private fun recordInstallState(context: Context) {
        // Only types 1 and 11 write anything; 10 and 100 leave l_core_sp untouched. versionCode
        // has to equal curVersion in detectLaunchType for the next launch to be detected
        // correctly.
        val launchType = getLaunchType()
        val versionCode = 117L
        when (launchType) {

            // Fresh install: all three version keys get 117, and both first-use keys get the
            // detected time, which for type 1 is the current time. The next launch then detects
            // 10.
            1 -> {
                val editor = PrefUtils.getPrefs(context, "l_core_sp").edit()
                StatsReporter.logCode(50486901)
                editor.putLong("sp_first_ins_vc", versionCode)
                editor.putLong("sp_last_update_ins_vc", versionCode)
                editor.putLong("sp_last_last_update_ins_vc", versionCode)
                editor.putLong("key_first_use_a_l_time", firstUseTime)
                editor.putLong("key_u_first_use_a_l_time", firstUseTime)
                editor.apply()
            }

            // Upgrade, for example from 116: last becomes 117 and last-but-one becomes 116, so the
            // next launch detects 100. The upgrade first-use key is reset to now.
            11 -> {
                val bundleUpdate = Bundle()
                bundleUpdate.putLong("last_version_l", sLastUpdateVersion)
                StatsReporter.logNow(50489973, bundleUpdate)
                val preferences = PrefUtils.getPrefs(context, "l_core_sp")
                val mUpdateEditor = preferences.edit()
                mUpdateEditor.putLong("sp_last_update_ins_vc", versionCode)
                mUpdateEditor.putLong("sp_last_last_update_ins_vc", sLastUpdateVersion)
                mUpdateEditor.putLong("key_u_first_use_a_l_time", System.currentTimeMillis())
                // The original first-use time is written only when absent, so an earlier value is
                // kept. In that case sp_first_ins_vc gets 0 rather than a real version.
                if (!preferences.contains("key_first_use_a_l_time")) {
                    mUpdateEditor.putLong("key_first_use_a_l_time", firstUseTime)
                    mUpdateEditor.putLong("sp_first_ins_vc", 0L)
                }
                mUpdateEditor.apply()
            }
        }
    }


    /**
     * 初始化广告SDK
     */
    private fun initAdSdk(application: Application) {
        // Ads net
        val config = ApiHostConfig(
                application,
                application,
                application.getString(R.string.app_name),
                "1.1.1.5013",
                117,
                true)
        // ApiHostConfig gets the application twice, the name from R.string.app_name, the version
        // string, code 117 and caching on. enabled is set before the config is handed to
        // AdsNet.init.
        config.enabled = true

        AdsNet.init(application, config)
    }

    private fun initCoreSdk() {
        // The version 117 and version string here match those in initAdSdk, EmojiApiConfig and the
        // launch type bookkeeping.
        AppState.init(application, 117, "1.1.1.5013",
                true, "com.lanvavik.emo_launcher",
                R.string.app_name,
                R.drawable.ic_launcher)
        UserExperiencePrefs.init(application)
    }

    /**
     * The migration runs only while "default" still holds sp_last_update_ins_vc, and it removes
     * that key at the end, so later launches skip it.
     */
    private fun migratePreferences() {
        val prefsDefault = PrefUtils.getPrefs(application, "default")
        val prefsOld = PrefUtils.getPrefs(application, "syncdefault")
        // 新sp
        val coreSP = PrefUtils.getPrefs(application, "l_core_sp")


        // The value is read before contains is checked, but the 0 default is never copied, because
        // the write only happens when the key exists.
        val oldFirstInstallVC = prefsDefault.getLong("sp_last_update_ins_vc", 0)
        if (prefsDefault.contains("sp_last_update_ins_vc")) {
            val coreSPEdit = coreSP.edit()
            coreSPEdit.putLong("sp_last_update_ins_vc", oldFirstInstallVC)
            coreSPEdit.apply()

            val oldGuideVersionCode = prefsOld.getInt("sp_key_guide_version_code", 0)
            // The old grid size and the agreement are carried over only when this guide key
            // exists. All three old keys are removed afterwards, so this block runs once.
            if (prefsOld.contains("sp_key_guide_version_code")) {
                // 表示用户已经同意过用户协议了
                LicenseManager.getInstance(application.applicationContext).setAgreed(application.applicationContext, true)
                val column = prefsOld.getInt("sp_key_column", 0)
                val row = prefsOld.getInt("sp_key_row", 0)

                // Both dimensions need to be at least 4: a 5 by 4 grid is imported, while a
                // missing value reads as 0 and blocks the import.
                if (column >= 4 && row >= 4) {
                    val spEditor = coreSP.edit()
                    spEditor.putInt("s_k_imported_col", column)
                    spEditor.putInt("s_k_imported_row", row)
                    spEditor.apply()
                }


                // 旧sp
                val oldPreferences = prefsOld
                val oldPreferenceEditor = oldPreferences.edit()
                oldPreferenceEditor.remove("sp_key_column")
                oldPreferenceEditor.remove("sp_key_row")
                oldPreferenceEditor.remove("sp_key_guide_version_code")
                oldPreferenceEditor.apply()
            }

            val editor = prefsDefault.edit()
            editor.remove("sp_last_update_ins_vc")
            editor.apply()
        }
    }

    /**
     * 配置监测元件，比如ALEX，UEI等
     */
    private fun configureTracking() {
        UserExperiencePrefs.setDebug(false)
        UserExperiencePrefs.setMonitorClass(application, AlexMonitorHandler::class.java)
        UserExperiencePrefs.setOption(MonitorOption.ENABLE_ALEX_MONITOR, false)
    }

    private fun reportLaunchStart() {
        val bundle = Bundle()
        bundle.putString("name_s", "launcher_start")
        // 67244405 is shared with the theme_apply event in ThemeApplyBridge; the name_s value
        // tells the two apart. It is logged on every initialize call.
        StatsReporter.logNow(67244405, bundle)
    }

    private fun registerCardProvider() {
        // FantasyManager receives a FantasyCardConfig, whose isEnabled depends on launch types 11
        // and 100.
        FantasyManager.getInstance().register(application, FantasyCardConfig())
    }


}
