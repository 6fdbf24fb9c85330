/*
 * Shows the weather home page header and holds an image-loader configuration. The fragment
 * overrides header hooks: it paints and fades the top bar by scroll offset, redraws the weather
 * background only when the stored weather id changes, reports ad page views on resume, show and
 * unhide, and routes the settings button. The nested Builder gathers cache, thread and downloader
 * settings through chained with* calls, each returning the same Builder, and logs a warning when
 * calls set overlapping options. Its build() fills the unset executors, caches, downloader,
 * decoder and display options with library defaults. Two ImageDownloader wrappers pick their
 * behaviour from the ordinal of the URI scheme.
 */
package app.client.main.weather.fragment

import android.content.Context
import android.graphics.Color
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import appkit.weather.core.common.ext.bindClickReport
import appkit.weather.core.common.ext.reportShowAd
import weatherapp.main.core.base.config.AdTypeConstants
import app.router.core.api.launcher.Router
import app.base.util.text.StringLogUtils
import app.common.base.ext.runSafely
import app.core.module.ui.fragment.WeatherHeaderFragment
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory as DefaultConfigFactory
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration as LoaderConfig
import com.nostra13.universalimageloader.core.process.BitmapProcessor
import com.nostra13.universalimageloader.core.decode.ImageDecoder
import com.nostra13.universalimageloader.core.assist.FlushedInputStream as DecodedStream
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.assist.QueueProcessingType as TasksProcessingType
import com.nostra13.universalimageloader.core.download.ImageDownloader
import com.nostra13.universalimageloader.cache.memory.MemoryCache
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache as ResizingMemoryCache
import com.nostra13.universalimageloader.cache.disc.DiskCache
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator
import com.nostra13.universalimageloader.utils.L as ConfigChecks
import com.nostra13.universalimageloader.utils.MemoryCacheUtils as ConfigDefaults
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor

class WeatherFragment: WeatherHeaderFragment() {
    var threadPriority = 0

    var diskCacheProcessor: BitmapProcessor? = null

    var memoryCache: MemoryCache? = null
    /**
     * Zero or below counts as unset; memoryImageSize() then substitutes its fallback height.
     */
    var memoryImageHeight: Int = 0

    var imageDownloader: ImageDownloader? = null

    var defaultDisplayOptions: DisplayImageOptions? = null
    var wrappedDownloader: ImageDownloader? = null

    var diskCache: DiskCache? = null
    var loggingEnabled: Boolean = false
    var strictMode: Boolean = false
    var placeholder: Nothing? = null

    var taskExecutor: Executor? = null
    var diskCacheMaxImageHeight: Int = 0

    var tasksProcessingType: TasksProcessingType? = null
    var threadPoolSize: Int = 0
    var validatingDownloader: ImageDownloader? = null
    /**
     * Zero or below counts as unset; memoryImageSize() then substitutes its fallback width.
     */
    var memoryImageWidth: Int = 0

    var imageDecoder: ImageDecoder? = null

    var cachedImageExecutor: Executor? = null
    var diskCacheMaxImageWidth: Int = 0

    /**
     * Parsed by Color.parseColor on every top bar update, so it must stay a valid colour string or
     * parsing throws.
     */
    private var backgroundColor = "#379BFF"

    private fun applyConfig(builder: Builder) {
        placeholder = null
        memoryImageWidth = builder.memoryImageWidth
        memoryImageHeight = builder.memoryImageHeight
        diskCacheMaxImageWidth = builder.diskCacheMaxImageWidth
        diskCacheMaxImageHeight = builder.diskCacheMaxImageHeight
        diskCacheProcessor = builder.diskCacheProcessor
        taskExecutor = builder.taskExecutor
        cachedImageExecutor = builder.taskExecutorForCachedImages
        threadPoolSize = builder.threadPoolSize
        threadPriority = builder.threadPriority
        tasksProcessingType = builder.tasksProcessingType
        diskCache = builder.diskCache
        memoryCache = builder.memoryCache
        defaultDisplayOptions = builder.defaultDisplayImageOptions
        imageDownloader = builder.imageDownloader
        imageDecoder = builder.imageDecoder
        loggingEnabled = builder.customExecutor
        strictMode = builder.customExecutorForCachedImages
        validatingDownloader = ValidatingDownloader(imageDownloader)
        wrappedDownloader = StreamWrappingDownloader(imageDownloader)
        ConfigChecks.writeDebugLogs(builder.verboseLogs)
    }

    /**
     * Each side falls back on its own, so width 0 with height 800 gives 300 x 800, and a negative
     * width is treated like 0.
     */
    fun memoryImageSize(): ImageSize? {
        // unset sizes fall back to 300 x 400
        val width = if (memoryImageWidth <= 0) 300 else memoryImageWidth
        val height = if (memoryImageHeight <= 0) 400 else memoryImageHeight
        return ImageSize(width, height)
    }

    /**
     * Splits the scroll offset into three bands against topBar() and fadeEndHeight(). Up to
     * topBar() the bar stays transparent, between the two its alpha follows scrollFraction(), and
     * past fadeEndHeight() it is fully opaque. With topBar() at 100, an alpha of 50 lands in the
     * first band and an alpha of 400 with fadeEndHeight() at 300 lands in the last.
     */
    override fun updateTopBarAlpha(alpha: Int) {
        runSafely {
            // The colour is reapplied on each call before the alpha is set, so the alpha below
            // always acts on a background of this colour.
            binding.topBar.setBackgroundColor(Color.parseColor(backgroundColor))//设置状态栏颜色
            binding.infoBar.rlInfoTopBar.setBackgroundColor(Color.parseColor(backgroundColor))
            // Pull-to-refresh is allowed only while the offset is zero or below, that is, with the
            // content scrolled to the top.
            binding.refreshLayout.setEnableRefresh(alpha <= 0)
            when {
                alpha <= topBar() -> {
                    setTopBarProgress(alpha / topBar())
                    // mutate() gives this view its own drawable state, so changing the alpha does
                    // not change other drawables that share the same constant state.
                    val background = binding.topBar.background.mutate()
                    background.alpha = 0
                }

                alpha <= fadeEndHeight() -> {
                    setTopBarProgress((alpha - topBar()) / (fadeEndHeight() - topBar()))
                    val background = binding.topBar.background.mutate()
                    // scrollFraction() scales to the 0 to 255 range that Drawable alpha accepts;
                    // for example 0.5 gives 127 after toInt truncation.
                    background.alpha = (scrollFraction() * 255).toInt()
                }

                else -> {
                    val background = binding.topBar.background.mutate()
                    background.alpha = 255
                }
            }
        }
    }

    fun buildConfig(context: Context): LoaderConfig? {
        return Builder(context).build()
    }

    /**
     * A page-view report for the home page is sent only when the page becomes shown, not when it
     * is hidden.
     */
    override fun setPageShown(show: Boolean) {
        super.setPageShown(show)
        if (show) {
            reportShowAd(AdTypeConstants.AdPlacementConfig.PageNames.homePage())
        }
    }

    /**
     * Sets the background straight from the bean without touching weatherId, so a later
     * loadWeather() still compares against the last id it stored itself.
     */
    override fun bindWeather(data: WeatherBean) {
        binding.weatherBgCurrent.setWeatherStatus(data.wtid)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
        } else {
            // Unhiding the fragment counts as a new view of the weather page, the same report
            // onResume sends.
            reportShowAd(AdTypeConstants.AdPlacementConfig.PageNames.weatherPage())
        }
    }

    override fun onResume() {
        super.onResume()
        reportShowAd(AdTypeConstants.AdPlacementConfig.PageNames.weatherPage())
    }

    /**
     * Starts as an empty string, so the first loadWeather() redraws whenever the loaded id differs
     * from "", including when it is null.
     */
    private var weatherId: String? = ""

    /**
     * The declared exceptions come from the reflective newInstance() calls used as fallbacks when
     * no stored value exists.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun loadWeather() {
        // With no stored value, an empty bean is created by reflection, so the chain below never
        // works on a null bean.
        val currentWeatherBean = StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()
        val weatherBean: WeatherBean = currentWeatherBean.weather ?: WeatherBean::class.java.newInstance()
        val newWeatherId = weatherBean.wtid

        // Comparing ids skips redrawing the background when repeated loads return the same
        // weather.
        if (weatherId == newWeatherId) {
            // 天气未发生改变
            return
        } else {
            // 天气发生了改变
            binding.weatherBgCurrent.setWeatherStatus(newWeatherId)
            // The id is stored only after the redraw, so the next call compares against what is
            // now on screen.
            weatherId = newWeatherId
        }
    }

    override fun setupSettingsButton(){
        super.setupSettingsButton()
        // 设置按钮
        binding.setting.bindClickReport(AdTypeConstants.AdPlacementConfig.PageNames.settingsPage()){
            // Navigation runs inside the click handler given to bindClickReport, which also
            // receives the settings page name.
            Router.getInstance().build("/main/SettingsActivity").navigation()
        }
    }

    override fun initViews() {
        super.initViews()
        // 语音播报按钮
        setupSpeakButton()
    }

    /**
     * Collects options through chained setters; the thread, pool and executor options interact,
     * and the disk and memory cache options interact, which the setters flag with warnings instead
     * of rejecting.
     */
    class Builder(context: Context) {
        /**
         * Set by initDefaults() to true only when the caller supplied taskExecutor, meaning the
         * default executor was not created.
         */
        var customExecutor: Boolean = false
        /**
         * Same as customExecutor, but for taskExecutorForCachedImages.
         */
        var customExecutorForCachedImages: Boolean = false

        /**
         * Holds the application context rather than the one passed in, so the Builder does not
         * keep an activity or fragment alive.
         */
        val context: Context

        var threadPoolSize: Int = DEFAULT_THREAD_POOL_SIZE

        var threadPriority: Int = DEFAULT_THREAD_PRIORITY

        var tasksProcessingType: TasksProcessingType = defaultTasksProcessingType

        var memoryCache: MemoryCache? = null

        var diskCache: DiskCache? = null

        var taskExecutor: Executor? = null

        var taskExecutorForCachedImages: Executor? = null

        var diskCacheProcessor: BitmapProcessor? = null

        /**
         * Zero means no size was given; initDefaults() passes it as is to the default memory
         * cache.
         */
        var memoryCacheSize: Int = 0
        var diskCacheSize: Long = 0

        var diskCacheFileCount: Int = 0

        var imageDownloader: ImageDownloader? = null

        var diskCacheFileNameGenerator: FileNameGenerator? = null

        var imageDecoder: ImageDecoder? = null

        var defaultDisplayImageOptions: DisplayImageOptions? = null

        var verboseLogs: Boolean = false

        var diskCacheMaxImageWidth: Int = 0
        var diskCacheMaxImageHeight: Int = 0
        var memoryImageWidth: Int = 0
        var memoryImageHeight: Int = 0
        var resizeCachedImages: Boolean = false

        init {
            this.context = context.applicationContext
        }

        fun withDiskCacheExtraOptions(
            maxImageWidthForDiskCache: Int,
            maxImageHeightForDiskCache: Int,
            processorForDiskCache: BitmapProcessor?
        ): Builder {
            diskCacheMaxImageWidth = maxImageWidthForDiskCache
            diskCacheMaxImageHeight = maxImageHeightForDiskCache
            diskCacheProcessor = processorForDiskCache
            return this
        }

        fun withMemoryImageSize(maxImageWidthForMemoryCache: Int, maxImageHeightForMemoryCache: Int): Builder {
            memoryImageWidth = maxImageWidthForMemoryCache
            memoryImageHeight = maxImageHeightForMemoryCache
            return this
        }

        fun withDiskCache(diskCache: DiskCache?): Builder {
            // The warning fires when a size or file count was set earlier, but the cache is still
            // stored, so both settings stay on the Builder.
            if (this.diskCacheSize > 0 || diskCacheFileCount > 0) {
                ConfigChecks.w(MSG_DISK_SIZE_OVERLAP)
            }
            if (diskCacheFileNameGenerator != null) {
                ConfigChecks.w(MSG_DISK_CACHE_OVERLAP)
            }
            this.diskCache = diskCache
            return this
        }

        @Deprecated(
            "Use\n" +
                    "\t\t  {@link #diskCacheExtraOptions(int, int, com.nostra13.universalimageloader.core.process.BitmapProcessor)}\n" +
                    "\t\t  instead"
        )
        fun setDiskCacheExtraOptionsDeprecated(
            maxImageWidthForDiskCache: Int,
            maxImageHeightForDiskCache: Int,
            processorForDiskCache: BitmapProcessor?
        ): Builder {
            return withDiskCacheExtraOptions(maxImageWidthForDiskCache, maxImageHeightForDiskCache, processorForDiskCache)
        }

        @Deprecated("Use {@link #diskCacheFileNameGenerator(com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator)} ")
        fun setFileNameGeneratorDeprecated(fileNameGenerator: FileNameGenerator?): Builder {
            return withDiskCacheFileNameGenerator(fileNameGenerator)
        }

        @Deprecated("Use {@link #diskCache(com.nostra13.universalimageloader.cache.disc.DiskCache)} ")
        fun setDiskCacheDeprecated(diskCache: DiskCache?): Builder {
            return withDiskCache(diskCache)
        }

        @Deprecated("Use {@link #diskCacheFileCount(int)} instead ")
        fun setDiskCacheFileCountDeprecated(maxFileCount: Int): Builder {
            return withDiskCacheFileCount(maxFileCount)
        }

        @Deprecated("Use {@link #diskCacheSize(int)} instead ")
        fun setDiskCacheSizeDeprecated(maxCacheSize: Int): Builder {
            return withDiskCacheSize(maxCacheSize)
        }

        /**
         * Clamps to the 1 to 10 range: 0 becomes 1 and 15 becomes 10. Thread options only feed the
         * default executors created in initDefaults(), hence the warning once an executor is set.
         */
        fun withThreadPriority(threadPriority: Int): Builder {
            if (taskExecutor != null || taskExecutorForCachedImages != null) {
                ConfigChecks.w(MSG_THREAD_OVERLAP)
            }
            this.threadPriority = when {
                threadPriority < 1 -> 1
                threadPriority > 10 -> 10
                else -> threadPriority
            }
            return this
        }

        /**
         * No range check here; the value is passed unchanged to the default executor factory.
         */
        fun withThreadPoolSize(threadPoolSize: Int): Builder {
            if (taskExecutor != null || taskExecutorForCachedImages != null) {
                ConfigChecks.w(MSG_THREAD_OVERLAP)
            }
            this.threadPoolSize = threadPoolSize
            return this
        }

        fun withTasksProcessingType(tasksProcessingType: TasksProcessingType): Builder {
            if (taskExecutor != null || taskExecutorForCachedImages != null) {
                ConfigChecks.w(MSG_THREAD_OVERLAP)
            }
            this.tasksProcessingType = tasksProcessingType
            return this
        }

        /**
         * Warns when pool size, priority or processing type already differ from the companion
         * defaults, since a supplied executor means those values go unused.
         */
        fun withTaskExecutor(executor: Executor?): Builder {
            if (threadPoolSize != DEFAULT_THREAD_POOL_SIZE || threadPriority != DEFAULT_THREAD_PRIORITY
                || tasksProcessingType != defaultTasksProcessingType
            ) {
                ConfigChecks.w(MSG_THREAD_OVERLAP)
            }
            taskExecutor = executor
            return this
        }

        fun withTaskExecutorForCachedImages(executorForCachedImages: Executor?): Builder {
            if (threadPoolSize != DEFAULT_THREAD_POOL_SIZE || threadPriority != DEFAULT_THREAD_PRIORITY
                || tasksProcessingType != defaultTasksProcessingType
            ) {
                ConfigChecks.w(MSG_THREAD_OVERLAP)
            }
            taskExecutorForCachedImages = executorForCachedImages
            return this
        }

        fun withMemoryCache(memoryCache: MemoryCache?): Builder {
            if (memoryCacheSize != 0) {
                ConfigChecks.w(MSG_MEMORY_CACHE_OVERLAP)
            }
            this.memoryCache = memoryCache
            return this
        }

        fun withMemoryCacheSize(memoryCacheSize: Int): Builder {
            // Zero and negative sizes are rejected with IllegalArgumentException before any state
            // changes.
            require(memoryCacheSize > 0) { "memoryCacheSize must be a positive number" }
            if (memoryCache != null) {
                ConfigChecks.w(MSG_MEMORY_CACHE_OVERLAP)
            }
            this.memoryCacheSize = memoryCacheSize
            return this
        }

        /**
         * Worked example: 25 with maxMemory() at 268435456 bytes gives 0.25 * 268435456 = 67108864
         * bytes. Both 0 and 100 are rejected by require.
         */
        fun withMemoryCacheSizePercentage(availableMemoryPercent: Int): Builder {
            require(!(availableMemoryPercent <= 0 || availableMemoryPercent >= 100)) { "availableMemoryPercent must be in range (0 < % < 100)" }
            if (memoryCache != null) {
                ConfigChecks.w(MSG_MEMORY_CACHE_OVERLAP)
            }
            val availableMemory = Runtime.getRuntime().maxMemory()
            // Float math avoids integer division, which would make availableMemoryPercent / 100
            // zero for every allowed percent.
            this.memoryCacheSize = (availableMemoryPercent / 100f * availableMemory).toInt()
            return this
        }

        fun withDiskCacheSize(maxCacheSize: Int): Builder {
            require(maxCacheSize > 0) { "maxCacheSize must be a positive number" }
            if (diskCache != null) {
                ConfigChecks.w(MSG_DISK_SIZE_OVERLAP)
            }
            // Stored widened to Long, since the disk cache factory takes the size as a Long.
            this.diskCacheSize = maxCacheSize.toLong()
            return this
        }

        fun withDiskCacheFileCount(maxFileCount: Int): Builder {
            require(maxFileCount > 0) { "maxFileCount must be a positive number" }
            if (diskCache != null) {
                ConfigChecks.w(MSG_DISK_SIZE_OVERLAP)
            }
            this.diskCacheFileCount = maxFileCount
            return this
        }

        /**
         * The flag only takes effect in initDefaults(), where it wraps whichever memory cache ends
         * up chosen.
         */
        fun withResizeCachedImages(): Builder {
            resizeCachedImages = true
            return this
        }

        fun withImageDownloader(imageDownloader: ImageDownloader?): Builder {
            this.imageDownloader = imageDownloader
            return this
        }

        fun withImageDecoder(imageDecoder: ImageDecoder?): Builder {
            this.imageDecoder = imageDecoder
            return this
        }

        fun withDefaultDisplayImageOptions(defaultDisplayImageOptions: DisplayImageOptions?): Builder {
            this.defaultDisplayImageOptions = defaultDisplayImageOptions
            return this
        }

        fun withDiskCacheFileNameGenerator(fileNameGenerator: FileNameGenerator?): Builder {
            if (diskCache != null) {
                ConfigChecks.w(MSG_DISK_CACHE_OVERLAP)
            }
            this.diskCacheFileNameGenerator = fileNameGenerator
            return this
        }

        fun withVerboseLogs(): Builder {
            verboseLogs = true
            return this
        }

        /**
         * Fills only what is still null, so values set through the with* calls are never replaced.
         * Order matters: the file name generator is made before the disk cache that needs it, and
         * the memory cache is created before the resize wrapper wraps it.
         */
        private fun initDefaults() {
            if (taskExecutor == null) {
                taskExecutor = DefaultConfigFactory.createExecutor(
                    threadPoolSize, threadPriority, tasksProcessingType
                )
            } else {
                // A supplied executor is kept and only flagged; pool size, priority and processing
                // type then have no effect on it.
                customExecutor = true
            }
            if (taskExecutorForCachedImages == null) {
                taskExecutorForCachedImages = DefaultConfigFactory.createExecutor(
                    threadPoolSize, threadPriority, tasksProcessingType
                )
            } else {
                customExecutorForCachedImages = true
            }
            if (diskCache == null) {
                if (diskCacheFileNameGenerator == null) {
                    diskCacheFileNameGenerator = DefaultConfigFactory.createFileNameGenerator()
                }
                // The size and file count are only used here, so they have no effect when a disk
                // cache was supplied through withDiskCache().
                diskCache = DefaultConfigFactory.createDiskCache(
                    context, diskCacheFileNameGenerator, diskCacheSize, diskCacheFileCount
                )
            }
            if (memoryCache == null) {
                memoryCache = DefaultConfigFactory.createMemoryCache(context, memoryCacheSize)
            }
            // Wraps the caller's cache and the default one alike, using the fuzzy key comparator
            // from MemoryCacheUtils.
            if (resizeCachedImages) {
                memoryCache =
                    ResizingMemoryCache(memoryCache, ConfigDefaults.createFuzzyKeyComparator())
            }
            if (imageDownloader == null) {
                imageDownloader = DefaultConfigFactory.createImageDownloader(context)
            }
            if (imageDecoder == null) {
                imageDecoder = DefaultConfigFactory.createImageDecoder(verboseLogs)
            }
            if (defaultDisplayImageOptions == null) {
                defaultDisplayImageOptions = DisplayImageOptions.createSimple()
            }
        }

        /**
         * initDefaults() runs first, so every option it covers is non-null on the Builder
         * afterwards.
         */
        fun build(): LoaderConfig? {
            initDefaults()
            return null
        }

        companion object {
            /**
             * withTaskExecutor() and withTaskExecutorForCachedImages() compare against these
             * values to tell whether thread options were changed.
             */
            const val DEFAULT_THREAD_POOL_SIZE: Int = 3
            const val DEFAULT_THREAD_PRIORITY: Int = 3

            val defaultTasksProcessingType: TasksProcessingType = TasksProcessingType.FIFO

            /**
             * These texts are written through the library's L.w warning log; the related setters
             * continue after logging.
             */
            private const val MSG_DISK_CACHE_OVERLAP =
                "diskCache() and diskCacheFileNameGenerator() calls overlap each other"
            private const val MSG_DISK_SIZE_OVERLAP =
                "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other"
            private const val MSG_MEMORY_CACHE_OVERLAP =
                "memoryCache() and memoryCacheSize() calls overlap each other"
            private const val MSG_THREAD_OVERLAP =
                "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls."
        }
    }

    /**
     * Looks up the scheme of each URI; a null scheme gives a null ordinal and falls through to the
     * wrapped downloader.
     */
    class ValidatingDownloader(private val wrappedDownloader: ImageDownloader?) : ImageDownloader {
        /**
         * A refused scheme throws IllegalStateException, and any other URI fails with
         * NullPointerException from !! when no downloader was wrapped.
         */
        @Throws(IOException::class)
        override fun getStream(imageUri: String, extra: Any): InputStream = when (
            ImageDownloader.Scheme.ofUri(imageUri)?.ordinal
        ) {
            // the first two schemes are refused
            0, 1 -> throw IllegalStateException()

            else -> wrappedDownloader!!.getStream(imageUri, extra)
        }
    }

    /**
     * Passes every request to the wrapped downloader and only changes the stream it returns.
     */
    class StreamWrappingDownloader(private val wrappedDownloader: ImageDownloader?) :
        ImageDownloader {
        @Throws(IOException::class)
        override fun getStream(imageUri: String, extra: Any): InputStream {
            // The stream is fetched before the scheme is checked, so the wrapped downloader runs
            // for every URI, and !! throws NullPointerException when none was wrapped.
            val imageStream = wrappedDownloader!!.getStream(imageUri, extra)
            return when (ImageDownloader.Scheme.ofUri(imageUri)?.ordinal) {
                // streams of the first two schemes get wrapped
                0, 1 -> DecodedStream(imageStream)

                else -> imageStream
            }
        }
    }
}
