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
            codec.start()
            val pcm = ByteArrayOutputStream()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var outputDone = false
            while (!outputDone) {
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(TIMEOUT_US)
                    if (index >= 0) {
                        val buffer = codec.getInputBuffer(index)!!
                        buffer.clear()
                        val size = extractor.readSampleData(buffer, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    sampleRate = codec.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                } else if (index >= 0) {
                    val buffer = codec.getOutputBuffer(index)!!
                    val bytes = ByteArray(info.size)
                    buffer.position(info.offset)
                    buffer.get(bytes)
                    pcm.write(bytes)
                    codec.releaseOutputBuffer(index, false)
                    outputDone = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                }
            }
            codec.stop()
            codec.release()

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
}
