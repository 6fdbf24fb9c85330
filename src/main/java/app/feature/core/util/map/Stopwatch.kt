/*
 * Keeps one shared timer that records named checkpoints against a start time and prints the gaps
 * between them. Call start or reset first, then addSplit, mark or record in time order, then
 * report. report clears everything after printing.
 */
package app.feature.core.util.map

class Stopwatch private constructor() {

    private var startTime: Long = 0

    private val splits: MutableList<Split> = mutableListOf()

    fun addSplit(name: String, time: Long) {
        val split = Split()
        split.label = name
        split.timestamp = time
        splits.add(split)
    }

    /**
     * 汇总每个阶段相对上一阶段的耗时以及总耗时，然后清空已记录的数据
     */
    fun report() {
        // A start time of 0 counts as not started. Example: start 1000 with a at 1200 and b at
        // 1500 prints a耗时：200, b耗时：300 and 总耗时：500; with no splits the total is 0.
        if (startTime == 0L) {
            return
        }
        val builder = StringBuilder()
        var previousTime = startTime
        for (split in splits) {
            val timeSpan = split.timestamp - previousTime
            previousTime = split.timestamp
            builder.append(split.label).append("耗时：").append(timeSpan).append("\n")
        }
        builder.append("总耗时：").append(previousTime - startTime)
        println(builder.toString())
        startTime = 0
        splits.clear()
    }

    fun reset(time: Long) {
        startTime = time
        splits.clear()
    }

    // App 以 start/mark、SdkInitializer 以 record 调用
    fun start(time: Long) = reset(time)
    fun mark(name: String, time: Long) = addSplit(name, time)
    fun record(name: String, time: Long) = addSplit(name, time)

    class Split {

        var timestamp: Long = 0

        var label: String = ""

    }

    companion object {

        val instance: Stopwatch by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Stopwatch()
        }

        fun get(): Stopwatch = instance

    }

}
