/*
 * A RelativeLayout that stacks weather backgrounds under three looping animation views and shifts
 * the bottom background and two cloud layers as the device tilts, using accelerometer events. A
 * SensorManager is fetched at construction or attach, but only when AppPackageInfo.isEnabled
 * allows it. The listener is registered and the animations play only while the view is visible,
 * and both stop when it is hidden or detached. setWeatherStatus swaps backgrounds and animation
 * content through WeatherIconMapper. The view also holds image-loader settings: ConfigBuilder
 * collects them and fills gaps from DefaultConfigurationFactory in build(), and applyConfig copies
 * a builder onto the view's fields and wraps its downloader in the two nested downloader classes.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.privovan.shunxin.databinding.LayoutHomeAnimatorViewBinding

import app.feature.core.util.map.WeatherIconMapper
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.utils.L
import com.nostra13.universalimageloader.cache.disc.DiskCache
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator
import com.nostra13.universalimageloader.cache.memory.MemoryCache
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FlushedInputStream
import com.nostra13.universalimageloader.core.decode.ImageDecoder
import com.nostra13.universalimageloader.core.download.ImageDownloader
import com.nostra13.universalimageloader.core.process.BitmapProcessor
import com.nostra13.universalimageloader.utils.MemoryCacheUtils
import app.common.library.utils.AppResources.AppPackageInfo

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor

class HomeAnimatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate puts the layout's views straight into this RelativeLayout. This
     * property must stay above the init block, because Kotlin runs initializers in declaration
     * order and initAnimations reads binding.
     */
    private val binding = LayoutHomeAnimatorViewBinding.inflate(LayoutInflater.from(context),this)
    /**
     * Null when AppPackageInfo.isEnabled was false, or after a detach. Every use goes through a
     * safe call, so while it is null the tilt effect does nothing.
     */
    private var mSensorManager: SensorManager? = null
    /**
     * Holds the default accelerometer, which is the only type onSensorChanged accepts. It can be
     * null on hardware that has none.
     */
    private var mLightSensor: Sensor? = null
    /**
     * translaX and translaY keep the last offsets written by the listener, and x and y keep the
     * clamped per-event step, in the range -2 to 2.
     */
    var translaX: Float = 0.toFloat()
    var translaY: Float = 0.toFloat()
    var x: Int = 0
    var y: Int = 0

    var resources: Void? = null
    /**
     * These fields stay at their zero or null defaults until applyConfig copies a builder onto
     * them.
     */
    var maxImageWidthForMemoryCache: Int = 0
    var maxImageHeightForMemoryCache: Int = 0
    var maxImageWidthForDiskCache: Int = 0
    var maxImageHeightForDiskCache: Int = 0
    var processorForDiskCache: BitmapProcessor? = null
    var taskExecutor: Executor? = null
    var taskExecutorForCachedImages: Executor? = null
    var threadPoolSize: Int = 0
    var threadPriority: Int = 0
    var tasksProcessingType: QueueProcessingType? = null
    var diskCache: DiskCache? = null
    var memoryCache: MemoryCache? = null
    var defaultDisplayImageOptions: DisplayImageOptions? = null
    var downloader: ImageDownloader? = null
    var decoder: ImageDecoder? = null
    var customExecutor: Boolean = false
    var customExecutorForCachedImages: Boolean = false
    var networkDeniedDownloader: ImageDownloader? = null
    var slowNetworkDownloader: ImageDownloader? = null

    // Non-positive sizes fall back to 300 x 400
    val maxImageSize: ImageSize?
        get() {
            // Only the memory-cache limits feed this. For example, width 0 and height 800 give
            // ImageSize(300, 800), and the disk-cache limits are never consulted.
            var widthPixels: Int = maxImageWidthForMemoryCache
            var heightPixels: Int = maxImageHeightForMemoryCache
            if (widthPixels <= 0) widthPixels = 300
            if (heightPixels <= 0) heightPixels = 400
            return ImageSize(widthPixels, heightPixels)
        }

    init {
        // sensorListener is declared further down, so it is not yet initialized while this block
        // runs. Nothing called from here may use it.
        initAnimations(attrs)
    }

    /**
     * This copies the builder's fields onto the view. denyCacheMultiSizeInMemory is not stored
     * here; it is only passed to L.writeDebugLogs.
     */
    private fun applyConfig(builder: ConfigBuilder) {
        resources = null
        maxImageWidthForMemoryCache = builder.maxMemoryCacheWidth
        maxImageHeightForMemoryCache = builder.maxMemoryCacheHeight
        maxImageWidthForDiskCache = builder.maxDiskCacheWidth
        maxImageHeightForDiskCache = builder.maxDiskCacheHeight
        processorForDiskCache = builder.processorForDiskCache
        taskExecutor = builder.taskExecutor
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages
        threadPoolSize = builder.threadPoolSize
        threadPriority = builder.threadPriority
        tasksProcessingType = builder.tasksProcessingOrder
        diskCache = builder.diskCache
        memoryCache = builder.memoryCache
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions
        downloader = builder.downloader
        decoder = builder.decoder
        customExecutor = builder.customExecutor
        customExecutorForCachedImages = builder.customExecutorForCachedImages
        networkDeniedDownloader = NetworkDeniedDownloader(downloader)
        slowNetworkDownloader = SlowNetworkDownloader(downloader)
        L.writeDebugLogs(builder.denyCacheMultiSizeInMemory)
    }

    private fun initAnimations(attrs: AttributeSet?) {
        // The sensor is fetched only when this check passes. Otherwise the parallax stays off for
        // the life of this view, unless a later attach passes the check.
        if (AppPackageInfo.isEnabled(context)) {
            mSensorManager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            mLightSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }

        // All three animation views get the same setup: images from the "images" assets folder,
        // progress reset to the start, and endless looping. Playback starts in
        // onVisibilityChanged, not here.
        binding.imageYun1?.apply {
            setImageAssetsFolder("images")
            progress = 0f
            loop(true)
        }

        binding.imageYun2?.apply {
            setImageAssetsFolder("images")
            progress = 0f
            loop(true)
        }

        binding.imageFull?.apply {
            setImageAssetsFolder("images")
            progress = 0f
            loop(true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The null check skips the lookup when initAnimations already did it. After a detach
        // nulled the manager, this fetches it again, and registration still waits for
        // onVisibilityChanged.
        if (mSensorManager == null && AppPackageInfo.isEnabled(context)) {
            mSensorManager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            mLightSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detach cancels rather than pauses, and it drops the sensor references so that a later
        // attach starts fresh.
        binding.imageYun1?.cancelAnimation()
        binding.imageYun2?.cancelAnimation()
        binding.imageFull?.cancelAnimation()
        // The listener is unregistered before the manager reference is cleared. Once it is null,
        // there is no handle left to unregister with.
        mSensorManager?.unregisterListener(sensorListener)
        mSensorManager = null
        mLightSensor = null
    }

    /**
     * 可见与不可见状态之间的监听变化
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Both the reported visibility, which may belong to an ancestor, and this view's own flag
        // must be VISIBLE. For example, if a parent turns VISIBLE while this view is GONE, the
        // else branch runs and everything pauses.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            // 开启重力感应，注册从可见到动画开启
            mSensorManager?.registerListener(sensorListener, mLightSensor, SensorManager.SENSOR_DELAY_GAME)
            binding.imageYun1?.playAnimation()
            binding.imageYun2?.playAnimation()
            binding.imageFull?.playAnimation()
        } else {
            // 关闭重力感应，注册从可见到不可见
            mSensorManager?.unregisterListener(sensorListener)
            binding.imageYun1?.pauseAnimation()
            binding.imageYun2?.pauseAnimation()
            binding.imageFull?.pauseAnimation()
        }
    }

    /**
     * Each animation view gets cancelAnimation() before WeatherIconMapper sets its content and playAnimation() after.
     * Keep that order for any view added here.
     */
    fun setWeatherStatus(status: String) {
        // The background resources are set directly. Only the animation views need the cancel and
        // play sequence below.
        binding.weatherBg1.setBackgroundResource(WeatherIconMapper.getBackgroundRes(status))
        binding.weatherBottomBg.setBackgroundResource(WeatherIconMapper.getBottomBackgroundRes(status))
        binding.imageYun1?.cancelAnimation()
        binding.imageYun2?.cancelAnimation()
        WeatherIconMapper.setCloudAnimations(status, binding.imageYun1,binding.imageYun2)
        binding.imageYun1?.playAnimation()
        binding.imageYun2?.playAnimation()
        binding.imageFull?.cancelAnimation()
        WeatherIconMapper.setFullAnimation(status, binding.imageFull)
        binding.imageFull?.playAnimation()
    }

    /**
     * Moves are incremental: each event adds a step to the current translation instead of setting
     * an absolute position. A held tilt therefore keeps drifting the layers until they reach the
     * bound.
     */
    private val sensorListener = object : SensorEventListener{
        override fun onSensorChanged(sensorEvent: SensorEvent) {
            // Readings the platform marks as unreliable are dropped, so accuracy changes need no
            // separate handling.
            if (sensorEvent.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                return
            }
            if (sensorEvent.sensor.type != android.hardware.Sensor.TYPE_ACCELEROMETER) {
                return
            }

            // values[0] is the acceleration along the device's x axis. toInt truncates toward
            // zero, so any reading between -1 and 1 becomes 0 and causes no movement.
            x = sensorEvent.values[0].toInt()
            if (x != 0) {
                // The step is clamped to ±2 px. A reading of 7.3 gives x = 7, which is clamped to
                // 2.
                if (x > 2) {
                    x = 2
                }
                if (x < -2) {
                    x = -2
                }
                // The step is subtracted from the bottom background's current offset. An offset of
                // 10 with x = 2 gives 8.
                translaX = binding.weatherBottomBg.getTranslationX() - x
                // The offset is bounded by imageModel's width on both sides. With a width of 40,
                // the result stays within -40 to 40, and before layout, when the width is 0, it is
                // pinned to 0.
                if (translaX > binding.imageModel.width) {
                    translaX = binding.imageModel.width.toFloat()
                } else if (translaX < -binding.imageModel.width) {
                    translaX = -binding.imageModel.width.toFloat()
                }
                binding.weatherBottomBg.translationX =translaX
                // The cloud layers get half the background's offset. A translaX of -30 puts both
                // clouds at -15.
                binding.imageYun1.translationX =translaX / 2
                binding.imageYun2.translationX =translaX / 2
            }

            // values[2] is the acceleration along the z axis, and 6 is subtracted from it. A
            // reading of 9.8 gives 9 - 6 = 3, clamped to 2, and any reading from 6 to just under 7
            // gives 0, so nothing moves.
            y = sensorEvent.values[2].toInt() - 6
            if (y != 0) {
                if (y > 2) {
                    y = 2
                }
                if (y < -2) {
                    y = -2
                }
                translaY = binding.weatherBottomBg.getTranslationY() - y
                // The vertical offset uses the same imageModel width as its bound, so it shares
                // the horizontal range.
                if (translaY > binding.imageModel.width) {
                    translaY = binding.imageModel.width.toFloat()
                } else if (translaY < -binding.imageModel.width) {
                    translaY = -binding.imageModel.width.toFloat()
                }
                binding.weatherBottomBg.setTranslationY(translaY)
                binding.imageYun1.setTranslationY(translaY / 2)
                binding.imageYun2.setTranslationY(translaY / 2)
            }
        }

        // Accuracy changes are ignored here because onSensorChanged checks the accuracy of each
        // event itself.
        override fun onAccuracyChanged(p0: Sensor?, p1: Int) {

        }

    }

    /**
     * Collects settings, and anything still null is filled in by initDefaults when build() runs.
     * Setters that conflict with an earlier setting pass one of the MSG_* texts to
     * L.w.
     */
    class ConfigBuilder(context: Context) {
        companion object {
            /**
             * The setExecutor methods compare the current values against these defaults to decide
             * whether to warn. Changing a default changes which call sequences log a warning.
             */
            const val DEFAULT_THREAD_POOL_SIZE: Int = 3
            const val DEFAULT_THREAD_PRIORITY: Int = Thread.NORM_PRIORITY - 2
            private val DEFAULT_PROCESSING_ORDER: QueueProcessingType = QueueProcessingType.FIFO

            /**
             * These texts only go to L.w. A conflicting call still stores its value, and no
             * exception is thrown.
             */
            private const val MSG_THREAD_POOL_OVERLAP: String =
                "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls."
            private const val MSG_DISK_CACHE_OVERLAP: String =
                "diskCache() and diskCacheFileNameGenerator() calls overlap each other"
            private const val MSG_MEMORY_CACHE_OVERLAP: String =
                "memoryCache() and memoryCacheSize() calls overlap each other"
            private const val MSG_DISK_SIZE_OVERLAP: String =
                "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other"

            fun getDefaultTasksProcessingType(): QueueProcessingType {
                return DEFAULT_PROCESSING_ORDER
            }
        }

        /**
         * Only the application context is kept, and initDefaults passes it to the
         * DefaultConfigurationFactory calls.
         */
        val appContext: Context

        var maxMemoryCacheWidth: Int = 0
        var maxMemoryCacheHeight: Int = 0
        var maxDiskCacheWidth: Int = 0
        var maxDiskCacheHeight: Int = 0
        var processorForDiskCache: BitmapProcessor? = null
        var taskExecutor: Executor? = null
        var taskExecutorForCachedImages: Executor? = null

        /**
         * Pool size, priority and order are used only when initDefaults has to create an executor.
         * A custom executor set before build() makes them irrelevant.
         */
        var threadPoolSize: Int = DEFAULT_THREAD_POOL_SIZE
        var threadPriority: Int = DEFAULT_THREAD_PRIORITY
        var tasksProcessingOrder: QueueProcessingType = getDefaultTasksProcessingType()
        var customExecutor: Boolean = false
        var customExecutorForCachedImages: Boolean = false

        var diskCache: DiskCache? = null
        var memoryCache: MemoryCache? = null
        /**
         * A value of 0 means not set. The positive-only setters cannot store 0, and diskCache2
         * warns only when these are above 0.
         */
        var diskCacheSize: Long = 0
        var diskCacheFileCount: Int = 0

        var diskCacheFileNameGenerator: FileNameGenerator? = null
        var downloader: ImageDownloader? = null
        var decoder: ImageDecoder? = null
        var defaultDisplayImageOptions: DisplayImageOptions? = null

        var cacheWrapped: Boolean = false
        var denyCacheMultiSizeInMemory: Boolean = false
        /**
         * Stays 0 until a size setter runs. memoryCacheBuilder treats any nonzero value as a
         * conflicting earlier setting.
         */
        var memoryCacheSize: Int = 0

        init {
            this.appContext = context.applicationContext
        }

        private fun initDefaults() {
            // customExecutor is set here, not in the setter, so it reflects whether an executor
            // was present when build() ran. The two default executors are separate pools created
            // with the same parameters.
            if (this.taskExecutor == null) {
                this.taskExecutor = DefaultConfigurationFactory.createExecutor(
                    this.threadPoolSize,
                    this.threadPriority,
                    this.tasksProcessingOrder
                )
            } else {
                this.customExecutor = true
            }

            if (this.taskExecutorForCachedImages == null) {
                this.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(
                    this.threadPoolSize,
                    this.threadPriority,
                    this.tasksProcessingOrder
                )
            } else {
                this.customExecutorForCachedImages = true
            }

            // The file name generator is used only when the default disk cache is built. With a
            // custom disk cache, the generator is ignored.
            if (this.diskCache == null) {
                if (this.diskCacheFileNameGenerator == null) {
                    this.diskCacheFileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator()
                }
                this.diskCache = DefaultConfigurationFactory.createDiskCache(
                    appContext,
                    this.diskCacheFileNameGenerator,
                    this.diskCacheSize,
                    this.diskCacheFileCount
                )
            }

            if (this.memoryCache == null) {
                this.memoryCache = DefaultConfigurationFactory.createMemoryCache(appContext, this.memoryCacheSize)
            }

            // Wrapping applies to whichever memory cache is present at this point, including one
            // supplied through memoryCacheBuilder.
            if (this.cacheWrapped) {
                this.memoryCache = FuzzyKeyMemoryCache(
                    this.memoryCache,
                    MemoryCacheUtils.createFuzzyKeyComparator()
                )
            }

            if (this.downloader == null) {
                this.downloader = DefaultConfigurationFactory.createImageDownloader(appContext)
            }
            if (this.decoder == null) {
                // The flag is read here at build time, so it does not matter whether
                // denyCacheMultiSizeInMemoryBuilder was called before or after imageDecoder.
                this.decoder = DefaultConfigurationFactory.createImageDecoder(this.denyCacheMultiSizeInMemory)
            }

            if (this.defaultDisplayImageOptions == null) {
                this.defaultDisplayImageOptions = DisplayImageOptions.createSimple()
            }
        }

        /**
         * @param tasksProcessingType 对任务执行的顺序进行调整
         */
        fun withTasksProcessingOrder(tasksProcessingType: QueueProcessingType): ConfigBuilder {
            // Only a warning: the new order is stored, but it takes effect only for executors that
            // initDefaults creates.
            if (this.taskExecutor != null || this.taskExecutorForCachedImages != null) {
                L.w(MSG_THREAD_POOL_OVERLAP)
            }
            this.tasksProcessingOrder = tasksProcessingType
            return this
        }

        fun withThreadPriority(threadPriority: Int): ConfigBuilder {
            if (this.taskExecutor != null || this.taskExecutorForCachedImages != null) {
                L.w(MSG_THREAD_POOL_OVERLAP)
            }

            // Out-of-range values are clamped instead of rejected. For example, 15 becomes
            // Thread.MAX_PRIORITY (10) and 0 becomes Thread.MIN_PRIORITY (1).
            if (threadPriority < Thread.MIN_PRIORITY) {
                this.threadPriority = Thread.MIN_PRIORITY
            } else if (threadPriority > Thread.MAX_PRIORITY) {
                this.threadPriority = Thread.MAX_PRIORITY
            } else {
                this.threadPriority = threadPriority
            }
            return this
        }

        /**
         * No validation is done here. Non-positive values later fall back to 300 x 400 in the
         * view's maxImageSize once applyConfig has copied them.
         */
        fun memoryCacheExtraOptions(maxImageWidthForMemoryCache: Int, maxImageHeightForMemoryCache: Int): ConfigBuilder {
            this.maxMemoryCacheWidth = maxImageWidthForMemoryCache
            this.maxMemoryCacheHeight = maxImageHeightForMemoryCache
            return this
        }

        /**
         * Stores the limits and the processor as given; the processor may be null.
         */
        fun diskCacheExtraOptions2(
            maxImageWidthForDiskCache: Int,
            maxImageHeightForDiskCache: Int,
            processorForDiskCache: BitmapProcessor?
        ): ConfigBuilder {
            this.maxDiskCacheWidth = maxImageWidthForDiskCache
            this.maxDiskCacheHeight = maxImageHeightForDiskCache
            this.processorForDiskCache = processorForDiskCache
            return this
        }

        /**
         * Kept only as a forwarder, so its behaviour matches diskCacheExtraOptions2 exactly.
         */
        @Deprecated(message = "Use\n\t\t  {@link #diskCacheExtraOptions(int, int, com.nostra13.universalimageloader.core.process.BitmapProcessor)}\n\t\t  instead")
        fun legacyDiskCacheExtraOptions(
            maxImageWidthForDiskCache: Int,
            maxImageHeightForDiskCache: Int,
            processorForDiskCache: BitmapProcessor?
        ): ConfigBuilder {
            return diskCacheExtraOptions2(maxImageWidthForDiskCache, maxImageHeightForDiskCache, processorForDiskCache)
        }

        fun diskCacheSize2(maxCacheSize: Int): ConfigBuilder {
            // Zero and negative sizes are rejected, so the 0 that means "unset" can only be the
            // initial value.
            if (maxCacheSize <= 0) throw IllegalArgumentException("maxCacheSize must be a positive number")

            if (this.diskCache != null) {
                L.w(MSG_DISK_SIZE_OVERLAP)
            }
            this.diskCacheSize = maxCacheSize.toLong()
            return this
        }

        @Deprecated(message = "Use {@link #diskCacheSize(int)} instead ")
        fun legacyDiskCacheSize(maxCacheSize: Int): ConfigBuilder {
            return diskCacheSize2(maxCacheSize)
        }

        fun diskCacheFileCount2(maxFileCount: Int): ConfigBuilder {
            if (maxFileCount <= 0) throw IllegalArgumentException("maxFileCount must be a positive number")

            if (this.diskCache != null) {
                L.w(MSG_DISK_SIZE_OVERLAP)
            }
            this.diskCacheFileCount = maxFileCount
            return this
        }

        @Deprecated(message = "Use {@link #diskCacheFileCount(int)} instead ")
        fun legacyDiskCacheFileCount(maxFileCount: Int): ConfigBuilder {
            return diskCacheFileCount2(maxFileCount)
        }

        fun memoryCacheSizePercentage(availableMemoryPercent: Int): ConfigBuilder {
            // The percentage must be strictly between 0 and 100. For example, 25 with maxMemory()
            // of 268435456 bytes gives 268435456 × 0.25 = 67108864. Kotlin's Float-to-Int
            // conversion saturates, so a very large maxMemory() caps the result at Int.MAX_VALUE.
            require(!(availableMemoryPercent <= 0 || availableMemoryPercent >= 100)) { "availableMemoryPercent must be in range (0 < % < 100)" }

            if (this.memoryCache != null) {
                L.w(MSG_MEMORY_CACHE_OVERLAP)
            }
            this.memoryCacheSize =
                (Runtime.getRuntime().maxMemory() * (availableMemoryPercent / 100f)).toInt()
            return this
        }

        /**
         * 不同大小的位图采用独立的缓存项
         */
        fun denyCacheMultiSizeInMemoryBuilder(): ConfigBuilder {
            // A one-way switch with no call to clear it. It reaches the default decoder in
            // initDefaults and is logged by applyConfig.
            this.denyCacheMultiSizeInMemory = true
            return this
        }

        /**
         * @param memoryCacheSize Maximum cache size in bytes
         */
        fun memoryCacheSize2(memoryCacheSize: Int): ConfigBuilder {
            if (memoryCacheSize <= 0) throw IllegalArgumentException("memoryCacheSize must be a positive number")

            if (this.memoryCache != null) {
                L.w(MSG_MEMORY_CACHE_OVERLAP)
            }

            this.memoryCacheSize = memoryCacheSize
            return this
        }

        fun memoryCacheBuilder(memoryCache: MemoryCache?): ConfigBuilder {
            // The warning fires when a size was set earlier. A non-null cache passed here wins,
            // because initDefaults builds a sized cache only when memoryCache is null.
            if (this.memoryCacheSize != 0) {
                L.w(MSG_MEMORY_CACHE_OVERLAP)
            }

            this.memoryCache = memoryCache
            return this
        }

        fun diskCache2(diskCache: DiskCache?): ConfigBuilder {
            // Warns when size or file-count limits were set earlier, since a non-null custom cache
            // makes initDefaults skip building a cache with them.
            if (this.diskCacheSize > 0 || this.diskCacheFileCount > 0) {
                L.w(MSG_DISK_SIZE_OVERLAP)
            }
            if (this.diskCacheFileNameGenerator != null) {
                L.w(MSG_DISK_CACHE_OVERLAP)
            }

            this.diskCache = diskCache
            return this
        }

        @Deprecated(message = "Use {@link #diskCache(com.nostra13.universalimageloader.cache.disc.DiskCache)} ")
        fun legacyDiskCache(diskCache: DiskCache?): ConfigBuilder {
            return diskCache2(diskCache)
        }

        fun diskCacheFileNameGenerator2(fileNameGenerator: FileNameGenerator?): ConfigBuilder {
            if (this.diskCache != null) {
                L.w(MSG_DISK_CACHE_OVERLAP)
            }
            this.diskCacheFileNameGenerator = fileNameGenerator
            return this
        }

        @Deprecated(message = "Use {@link #diskCacheFileNameGenerator(com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator)} ")
        fun legacyDiskCacheFileNameGenerator(fileNameGenerator: FileNameGenerator?): ConfigBuilder {
            return diskCacheFileNameGenerator2(fileNameGenerator)
        }

        /**
         * The actual wrapping happens in initDefaults, so calling this twice has the same effect
         * as calling it once.
         */
        fun enableCacheWrapping(): ConfigBuilder {
            this.cacheWrapped = true
            return this
        }

        /**
         * A null value leaves room for initDefaults to create the default downloader.
         */
        fun imageDownloader(imageDownloader: ImageDownloader?): ConfigBuilder {
            this.downloader = imageDownloader
            return this
        }


        fun imageDecoder(imageDecoder: ImageDecoder?): ConfigBuilder {
            this.decoder = imageDecoder
            return this
        }

        fun withDefaultDisplayImageOptions(defaultDisplayImageOptions: DisplayImageOptions?): ConfigBuilder {
            this.defaultDisplayImageOptions = defaultDisplayImageOptions
            return this
        }

        /**
         * Warns when any thread setting differs from its default, because those settings are
         * unused once a custom executor is present at build time.
         */
        fun setTaskExecutor2(executor: Executor?): ConfigBuilder {
            if (this.threadPoolSize != DEFAULT_THREAD_POOL_SIZE ||
                this.threadPriority != DEFAULT_THREAD_PRIORITY ||
                this.tasksProcessingOrder != DEFAULT_PROCESSING_ORDER
            ) {
                L.w(MSG_THREAD_POOL_OVERLAP)
            }

            this.taskExecutor = executor
            return this
        }

        fun taskExecutorForCachedImages2(executorForCachedImages: Executor?): ConfigBuilder {
            if (this.threadPoolSize != DEFAULT_THREAD_POOL_SIZE ||
                this.threadPriority != DEFAULT_THREAD_PRIORITY ||
                this.tasksProcessingOrder != DEFAULT_PROCESSING_ORDER
            ) {
                L.w(MSG_THREAD_POOL_OVERLAP)
            }

            this.taskExecutorForCachedImages = executorForCachedImages
            return this
        }

        /**
         * The value is stored unchecked and only reaches
         * DefaultConfigurationFactory.createExecutor when no custom executor is set.
         */
        fun withThreadPoolSize(threadPoolSize: Int): ConfigBuilder {
            if (this.taskExecutor != null || this.taskExecutorForCachedImages != null) {
                L.w(MSG_THREAD_POOL_OVERLAP)
            }

            this.threadPoolSize = threadPoolSize
            return this
        }

        fun build(): ImageLoaderConfiguration? {
            // initDefaults mutates this builder. A second build() finds both executors already set
            // and marks them custom, and with cacheWrapped it wraps the memory cache again.
            initDefaults()
            return null
        }
    }

    /**
     * Builds from a builder with no setters called, so every component comes from the defaults in
     * initDefaults.
     */
    fun createDefaultConfig(context: Context): ImageLoaderConfiguration? {
        return ConfigBuilder(context).build()
    }

    /**
     * This wrapper refuses URIs whose ImageDownloader.Scheme.ofUri result has ordinal 0 or 1, throwing
     * IllegalStateException without calling the wrapped downloader. A null result or any other
     * ordinal goes through to the wrapped downloader.
     */
    class NetworkDeniedDownloader(private val wrappedDownloader: ImageDownloader?) :
        ImageDownloader {
        @Throws(IOException::class)
        override fun getStream(imageUri: String, extra: Any): InputStream {
            val scheme = ImageDownloader.Scheme.ofUri(imageUri)
            if (scheme != null) {
                when (scheme.ordinal) {
                    // The exception carries no message, and the wrapped downloader is never
                    // reached for these ordinals.
                    0, 1 -> throw IllegalStateException()
                }
            }
            return wrappedDownloader!!.getStream(imageUri, extra)
        }
    }

    /**
     * This always fetches from the wrapped downloader first. For ordinal 0 or 1 the stream is then
     * wrapped in FlushedInputStream.
     */
    class SlowNetworkDownloader( private val wrappedDownloader: ImageDownloader?) : ImageDownloader {

        @Throws(java.io.IOException::class)
        override fun getStream(imageUri: String, extra: Any): InputStream {
            // The stream is opened before the scheme is inspected, so any IOException from the
            // wrapped downloader propagates regardless of the URI's scheme.
            val imageStream = wrappedDownloader!!.getStream(imageUri, extra)
            val protocol = ImageDownloader.Scheme.ofUri(imageUri)
            if (protocol != null) {
                when (protocol.ordinal) {
                    // Only the returned stream object changes; for every other scheme, the caller
                    // receives the wrapped downloader's stream unchanged.
                    0, 1 -> return FlushedInputStream(imageStream)
                }
            }
            return imageStream
        }
    }
}
