package com.ralravex.sounddrop.util

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

/**
 * Decodes audio files to PCM with the platform's MediaExtractor and MediaCodec, so recordings
 * (AAC in MPEG-4) and bundled WAV assets read alike.
 */
object WaveformExtractor {

    /** Number of peaks [extract] returns for any non-empty file. */
    const val BUCKET_COUNT = 200
    private const val TIMEOUT_US = 10_000L

    /** Mono samples in -1..1 at [sampleRate] Hz. */
    class Pcm(val samples: FloatArray, val sampleRate: Int)

    /**
     * Peak amplitude (0..1) of each of [BUCKET_COUNT] equal slices of the file; empty when the
     * file holds no audio.
     */
    fun extract(path: String): FloatArray {
        val samples = decode(path)?.samples ?: return FloatArray(0)
        if (samples.isEmpty()) return FloatArray(0)
        return FloatArray(BUCKET_COUNT) { bucket ->
            val from = (bucket.toLong() * samples.size / BUCKET_COUNT).toInt()
            val to = ((bucket + 1L) * samples.size / BUCKET_COUNT).toInt().coerceAtLeast(from + 1)
            var peak = 0f
            for (i in from until to.coerceAtMost(samples.size)) peak = maxOf(peak, abs(samples[i]))
            peak.coerceAtMost(1f)
        }
    }

    /**
     * Decodes the first audio track of the file, mixed down to mono; null when it has none.
     */
    fun decode(path: String): Pcm? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return null
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            var sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

            val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            val pcm = ByteArrayOutputStream()
            runCodec(
                codec,
                fill = { buffer ->
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) null else (size to extractor.sampleTime).also { extractor.advance() }
                },
                onFormat = {
                    sampleRate = it.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    channels = it.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                },
                drain = { buffer, _ -> pcm.write(ByteArray(buffer.remaining()).also { buffer.get(it) }) }
            )

            val shorts = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            val mono = FloatArray(shorts.remaining() / channels) { frame ->
                var sum = 0f
                for (c in 0 until channels) sum += shorts.get(frame * channels + c)
                sum / channels / 32768f
            }
            return Pcm(mono, sampleRate)
        } finally {
            extractor.release()
        }
    }

    /**
     * Runs a configured [codec] through its whole stream: [fill] writes the next input into a
     * buffer and gives its size and time, or null at the end; [onFormat] gets the output format
     * when it is known; [drain] gets each output buffer, positioned on its data.
     */
    fun runCodec(
        codec: MediaCodec,
        fill: (ByteBuffer) -> Pair<Int, Long>?,
        onFormat: (MediaFormat) -> Unit,
        drain: (ByteBuffer, MediaCodec.BufferInfo) -> Unit
    ) {
        codec.start()
        val info = MediaCodec.BufferInfo()
        var inputDone = false
        var outputDone = false
        while (!outputDone) {
            if (!inputDone) {
                val index = codec.dequeueInputBuffer(TIMEOUT_US)
                if (index >= 0) {
                    val buffer = codec.getInputBuffer(index)!!
                    buffer.clear()
                    val input = fill(buffer)
                    inputDone = input == null
                    val flags = if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                    codec.queueInputBuffer(index, 0, input?.first ?: 0, input?.second ?: 0, flags)
                }
            }
            val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onFormat(codec.outputFormat)
            } else if (index >= 0) {
                val buffer = codec.getOutputBuffer(index)!!
                buffer.position(info.offset)
                buffer.limit(info.offset + info.size)
                val config = info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                if (info.size > 0 && !config) drain(buffer, info)
                codec.releaseOutputBuffer(index, false)
                outputDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            }
        }
        codec.stop()
        codec.release()
    }
}
