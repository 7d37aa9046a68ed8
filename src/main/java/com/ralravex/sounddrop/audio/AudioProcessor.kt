package com.ralravex.sounddrop.audio

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import com.ralravex.sounddrop.util.WaveformExtractor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies the editor's trim, pitch, speed and reverb to a sound file and writes the result as
 * AAC in an MPEG-4 file.
 */
class AudioProcessor {

    /**
     * The whole input is decoded before the output is opened, so [outputPath] may equal
     * [inputPath]. Pitch and speed are factors: pitch 2 sounds an octave higher at the same
     * length, speed 2 plays in half the time at the same pitch.
     */
    suspend fun processAudio(
        inputPath: String,
        outputPath: String,
        trimStart: Float,
        trimEnd: Float,
        pitch: Float,
        speed: Float,
        reverb: Boolean
    ): Unit = withContext(Dispatchers.IO) {
        val pcm = WaveformExtractor.decode(inputPath) ?: return@withContext
        val all = pcm.samples
        val from = (all.size * trimStart).toInt()
        var samples = all.copyOfRange(from, (all.size * trimEnd).toInt().coerceAtLeast(from))
        // Resampling raises the pitch and shortens the sound by the same factor; the stretch then
        // sets the length that the speed asks for.
        samples = resample(samples, pitch)
        samples = timeStretch(samples, pitch / speed)
        if (reverb) samples = addReverb(samples, pcm.sampleRate)
        encode(samples, pcm.sampleRate, outputPath)
    }

    /** Reads the signal [factor] times as fast, by linear interpolation. */
    private fun resample(input: FloatArray, factor: Float): FloatArray {
        if (factor == 1f || input.isEmpty()) return input
        return FloatArray((input.size / factor).toInt()) { i ->
            val pos = i * factor
            val index = pos.toInt().coerceAtMost(input.size - 1)
            val next = (index + 1).coerceAtMost(input.size - 1)
            val frac = pos - index
            input[index] * (1 - frac) + input[next] * frac
        }
    }

    /**
     * Overlap-add with Hann windows: frames read every [STRETCH_HOP] / factor samples are written
     * every [STRETCH_HOP] samples, so the length changes by [factor] and the pitch stays.
     */
    private fun timeStretch(input: FloatArray, factor: Float): FloatArray {
        if (factor == 1f || input.isEmpty()) return input
        val outSize = (input.size * factor).toInt()
        val out = FloatArray(outSize + STRETCH_WINDOW)
        val weight = FloatArray(outSize + STRETCH_WINDOW)
        val window = FloatArray(STRETCH_WINDOW) { 0.5f - 0.5f * cos(2 * PI * it / STRETCH_WINDOW).toFloat() }
        var outPos = 0
        while (outPos < outSize) {
            val inPos = (outPos / factor).toInt()
            for (i in 0 until STRETCH_WINDOW) {
                if (inPos + i >= input.size) break
                out[outPos + i] += input[inPos + i] * window[i]
                weight[outPos + i] += window[i]
            }
            outPos += STRETCH_HOP
        }
        return FloatArray(outSize) { if (weight[it] > 1e-3f) out[it] / weight[it] else out[it] }
    }

    /** Four feedback comb filters mixed under the dry signal, with a tail for the echoes. */
    private fun addReverb(input: FloatArray, sampleRate: Int): FloatArray {
        val out = input.copyOf(input.size + sampleRate / 2)
        val wet = FloatArray(out.size)
        for (delayMs in REVERB_DELAYS_MS) {
            val delay = (sampleRate * delayMs / 1000).coerceAtLeast(1)
            val comb = FloatArray(out.size)
            for (i in comb.indices) {
                val dry = if (i < input.size) input[i] else 0f
                comb[i] = dry + if (i >= delay) REVERB_FEEDBACK * comb[i - delay] else 0f
            }
            for (i in wet.indices) wet[i] += comb[i] / REVERB_DELAYS_MS.size
        }
        for (i in out.indices) out[i] = (out[i] + REVERB_MIX * wet[i]).coerceIn(-1f, 1f)
        return out
    }

    private fun encode(samples: FloatArray, sampleRate: Int, outputPath: String) {
        val pcm = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (s in samples) pcm.putShort((s.coerceIn(-1f, 1f) * Short.MAX_VALUE).roundToInt().toShort())
        pcm.flip()

        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128_000)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        var track = -1
        WaveformExtractor.runCodec(
            codec,
            fill = { buffer ->
                val size = minOf(buffer.remaining() and 1.inv(), pcm.remaining())
                if (size == 0) {
                    null
                } else {
                    val timeUs = pcm.position() / 2 * 1_000_000L / sampleRate
                    buffer.put(pcm.duplicate().apply { limit(pcm.position() + size) })
                    pcm.position(pcm.position() + size)
                    size to timeUs
                }
            },
            onFormat = {
                track = muxer.addTrack(it)
                muxer.start()
            },
            drain = { buffer, info -> muxer.writeSampleData(track, buffer, info) }
        )
        muxer.stop()
        muxer.release()
    }

    private companion object {
        const val STRETCH_WINDOW = 1024
        const val STRETCH_HOP = STRETCH_WINDOW / 2
        val REVERB_DELAYS_MS = intArrayOf(29, 37, 41, 44)
        const val REVERB_FEEDBACK = 0.7f
        const val REVERB_MIX = 0.5f
    }
}
