/*
 * Plays 16 kHz mono 16-bit PCM audio that arrives in chunks tagged with a code, and keeps a copy
 * per code so it can be replayed later. onAudioChunk queues each chunk and appends it to
 * bufferedAudio. The first chunk queued while playback is not started launches a coroutine loop
 * that drains the queue into one shared AudioTrack. cacheCurrentAudio stores the bytes gathered so
 * far under the code, and playCode writes a cached array in one go. reset clears the queue, the
 * buffers and the current code, then pauses and flushes the track.
 */
package app.ui.module.common.media.audio

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import app.common.base.ext.runSafely
import app.common.base.ext.showToastDefault
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object AudioStreamPlayer {
    private const val SAMPLE_RATE_HZ = 16_000
    private val audioByCode = HashMap<String, ByteArray?>()
    /**
     * "-1" means no stream code is registered, so onAudioChunk adopts the next code it receives as
     * current.
     */
    private var currentCode = "-1"
    @Volatile
    private var loopRunning = false
    @Volatile
    private var playbackStarted = false
    @Volatile
    private var loopGeneration = 0
    private var timeoutPending = false
    private var bufferedAudio = ByteArray(0)
    private var currentChunk: ByteArray? = ByteArray(0)
    private val chunkQueue = LinkedBlockingQueue<ByteArray>()
    /**
     * The track is created with ten times this minimum buffer size.
     */
    private val minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_HZ, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
    private var audioTrack: AudioTrack? = null

    /**
     * Called with true when playback starts or playCode is called, and with false on every reset.
     */
    var stateListener: ((Boolean) -> Unit) = {}

    fun reset() {
        runSafely(resetStateAction)
    }

    private val resetStateAction = AudioStreamPlayer::resetState

    private fun resetState() {
        stateListener(false)
        loopRunning = false
        playbackStarted = false
        currentCode = "-1"
        chunkQueue.clear()
        currentChunk = ByteArray(0)
        bufferedAudio = ByteArray(0)
        audioTrack?.pause()
        audioTrack?.flush()
    }

    fun isPlaying(): Boolean {
        return audioTrack?.playState == AudioTrack.PLAYSTATE_PLAYING
    }

    fun hasCachedAudio(code: String): Boolean {
        return audioByCode[code] != null
    }

    /**
     * With the matching code, it saves the buffered bytes and clears playbackStarted so the next
     * chunk starts a fresh loop. With any other code, it drops the cache for the current code and
     * resets, which puts currentCode back to "-1".
     */
    fun cacheCurrentAudio(code: String) {
        if (code == currentCode) {
            if (bufferedAudio.isNotEmpty()) {
                audioByCode[code] = bufferedAudio
                playbackStarted = false
                bufferedAudio = ByteArray(0)
            }
        } else {
            clearCachedCode(currentCode)
            reset()
        }
    }

    fun playCode(context: Context, code: String) {
        // A call while the track is playing acts as a stop.
        if (isPlaying()) {
            reset()
            return
        }
        stateListener(true)
        // stateListener has already been told true even when nothing is cached for this code.
        val cached = audioByCode[code] ?: return
        playAudio(context, cached, code)
    }

    fun onAudioChunk(chunk: ByteArray?, code: String) {
        // The first call only registers the stream code.
        if (currentCode == "-1") {
            currentCode = code
        } else if (currentCode == code && chunk != null) {
            chunkQueue.offer(chunk)
            bufferedAudio += chunk
            if (!playbackStarted) {
                startPlayback()
            }
        }
    }

    fun cancelTimeout() {
        timeoutPending = false
    }

    fun clearCachedCode(code: String) {
        bufferedAudio = ByteArray(0)
        if (audioByCode[code] != null) {
            audioByCode[code] = null
        }
    }

    /**
     * The callback runs on the main thread only if, after the delay, no loop has started or is
     * running and cancelTimeout has not been called since.
     */
    fun startTimeout(timeoutMillis: Long, onTimeout: () -> Unit) {
        timeoutPending = true
        GlobalScope.launch {
            delay(timeoutMillis)
            withContext(Dispatchers.Main) {
                if (!playbackStarted && !loopRunning && timeoutPending) {
                    onTimeout()
                }
            }
        }
    }

    private fun startPlayback() {
        val generation = ++loopGeneration
        loopRunning = true
        stateListener(true)
        playbackStarted = true
        if (audioTrack == null) {
            audioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC,
                SAMPLE_RATE_HZ,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize * 10,
                AudioTrack.MODE_STREAM
            )
        }
        GlobalScope.launch {
            try {
                // reset sets loopRunning to false, which ends the loop at its next check.
                while (loopRunning && generation == loopGeneration) {
                    val chunk = chunkQueue.poll()
                    currentChunk = chunk
                    // When the queue is empty, the loop waits 20 ms. If cacheCurrentAudio has
                    // since cleared playbackStarted, it waits another 800 ms and then resets,
                    // unless a newer loop has started.
                    if (chunk == null) {
                        delay(20L)
                        if (!playbackStarted) {
                            delay(800L)
                            withContext(Dispatchers.Main) {
                                if (generation == loopGeneration) {
                                    reset()
                                }
                            }
                        }
                    } else {
                        if ((audioTrack ?: AudioTrack::class.java.newInstance()).playState != AudioTrack.PLAYSTATE_PLAYING) {
                            (audioTrack ?: AudioTrack::class.java.newInstance()).play()
                        }
                        (audioTrack ?: AudioTrack::class.java.newInstance()).write(chunk, 0, chunk.size)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    "播放错误，请重试".showToastDefault()
                    reset()
                }
            }
        }
    }

    private fun playAudio(context: Context, chunk: ByteArray, code: String) {
        GlobalScope.launch {
            try {
                if (audioTrack == null) {
                    audioTrack = AudioTrack(
                        AudioManager.STREAM_MUSIC,
                        SAMPLE_RATE_HZ,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize * 10,
                        AudioTrack.MODE_STREAM
                    )
                }
                // The whole cached array is written in a single call, and reset runs 800 ms after
                // the write returns.
                audioTrack?.play()
                audioTrack?.write(chunk, 0, chunk.size)
                withContext(Dispatchers.Main) {
                    delay(800L)
                    reset()
                }
            } catch (e: Exception) {
                // On failure, the cached audio for this code is dropped so it is not replayed
                // again.
                withContext(Dispatchers.Main) {
                    clearCachedCode(code)
                    reset()
                    "播放失败".showToastDefault()
                }
            }
        }
    }
}
