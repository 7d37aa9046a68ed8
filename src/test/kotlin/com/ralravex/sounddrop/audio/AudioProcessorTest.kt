/*
 * Writes short mono WAV files at 8000 Hz, runs them through AudioProcessor and decodes the AAC
 * result with WaveformExtractor. It then checks lengths, sample values and zero-crossing counts.
 * Zero crossings stand in for pitch: twice the frequency gives about twice the crossings.
 */
package com.ralravex.sounddrop.audio

import com.ralravex.sounddrop.standin.Wav
import com.ralravex.sounddrop.util.WaveformExtractor
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Edits of audio files the test writes, decoded back through the app's own decoder. */
@RunWith(RobolectricTestRunner::class)
class AudioProcessorTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val rate = 8000

    private fun wavFile(samples: ShortArray): String {
        val pcm = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        samples.forEach { pcm.putShort(it) }
        return folder.newFile().also { Wav(rate, 1, pcm.array()).writeTo(it) }.path
    }

    private fun process(input: String, trim: ClosedRange<Float> = 0f..1f, pitch: Float = 1f, speed: Float = 1f, reverb: Boolean = false): FloatArray {
        // Every call writes the same output file, so each result is decoded before the next call
        // overwrites it.
        val output = File(folder.root, "out.m4a").path
        runBlocking { AudioProcessor().processAudio(input, output, trim.start, trim.endInclusive, pitch, speed, reverb) }
        return WaveformExtractor.decode(output)!!.samples
    }

    /**
     * The duration in ms is frames * 1000 / rate; with the default period of 40, the tone is 8000
     * / 40 = 200 Hz.
     */
    private fun tone(frames: Int, period: Int = 40) = Wav.tone(rate, frames * 1000L / rate, rate.toDouble() / period).pcm
        .let { bytes -> ShortArray(frames) { ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(it * 2) } }

    private fun zeroCrossings(s: FloatArray) = (1 until s.size).count { (s[it - 1] < 0) != (s[it] < 0) }

    @Test
    fun waveformPeaksFollowLoudAndSilentParts() {
        // One second of tone, then one second of silence, so the first 100 of the 200 peaks come
        // from the tone and the rest must be zero.
        val peaks = WaveformExtractor.extract(wavFile(tone(8000) + ShortArray(8000)))
        assertEquals(WaveformExtractor.BUCKET_COUNT, peaks.size)
        val half = peaks.size / 2
        assertTrue(peaks.take(half).all { it in 0.45f..0.55f })
        assertTrue(peaks.drop(half).all { it == 0f })
    }

    @Test
    fun fileWithoutAudioHasAnEmptyWaveform() {
        assertEquals(0, WaveformExtractor.extract(folder.newFile().path).size)
    }

    @Test
    fun trimKeepsTheChosenFraction() {
        val input = ShortArray(8000) { (it - 4000).toShort() }
        val out = process(wavFile(input), trim = 0.25f..0.75f)
        // The ramp runs -4000..3999; trimming 0.25..0.75 keeps indices 2000 to 5999, whose values
        // are -2000..1999, scaled by 1/32768.
        val expected = FloatArray(4000) { (it - 2000) / 32768f }
        assertArrayEquals(expected, out, 1e-4f)
    }

    @Test
    fun speedChangesTheLengthAndPitchChangesOnlyThePitch() {
        val input = wavFile(tone(16000))
        val original = zeroCrossings(process(input))

        // Speed 2 leaves resampling out and stretches by 1/2, so 16000 samples become 8000 at the
        // same frequency, giving half the crossings.
        val faster = process(input, speed = 2f)
        assertEquals(8000, faster.size)
        assertEquals(original / 2.0, zeroCrossings(faster).toDouble(), original * 0.05)

        // Pitch 2 resamples 16000 samples to 8000, then stretches by 2 back to 16000, so the
        // crossings double.
        val higher = process(input, pitch = 2f)
        assertEquals(16000, higher.size)
        assertEquals(original * 2.0, zeroCrossings(higher).toDouble(), original * 0.1)
    }

    @Test
    fun reverbLengthensAndSmearsAnImpulse() {
        val impulse = ShortArray(4000).also { it[0] = 16000 }
        // The tail adds rate / 2 = 4000 samples, and the shortest comb delay is 29 ms = 232
        // samples, so echoes fall past index 100 while the dry run has none there.
        val out = process(wavFile(impulse), reverb = true)
        assertTrue(out.size > impulse.size)
        val echoes = out.drop(100).count { abs(it) > 0.01f }
        assertTrue("echoes after the impulse: $echoes", echoes >= 10)
        assertEquals(0, process(wavFile(impulse)).drop(100).count { abs(it) > 0.01f })
    }
}
