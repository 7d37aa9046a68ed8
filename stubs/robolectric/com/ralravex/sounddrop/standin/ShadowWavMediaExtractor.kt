// Stand-in for the device's media codecs under Robolectric, whose MediaExtractor finds no track in
// a real file: this one reads a WAV file as one audio/raw track of 16-bit PCM.
package com.ralravex.sounddrop.standin

import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MediaExtractor::class)
class ShadowWavMediaExtractor {

    private var wav: Wav? = null
    private var selected = false
    private var position = 0
    private var lastRead = 0

    @Implementation
    fun setDataSource(path: String) {
        if (!File(path).isFile) throw IOException("Failed to instantiate extractor.")
        wav = Wav.read(File(path))
    }

    @Implementation
    fun getTrackCount(): Int = if (wav == null) 0 else 1

    @Implementation
    fun getTrackFormat(index: Int): MediaFormat {
        val w = wav ?: throw IllegalArgumentException("no track $index")
        return MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, w.sampleRate, w.channels)
    }

    @Implementation
    fun selectTrack(index: Int) {
        // Any index is accepted here.
        selected = true
    }

    @Implementation
    fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
        val pcm = wav?.pcm
        if (!selected || pcm == null || position >= pcm.size) return -1
        buffer.position(offset)
        lastRead = minOf(buffer.remaining(), pcm.size - position) and 1.inv()
        buffer.put(pcm, position, lastRead)
        return lastRead
    }

    @Implementation
    fun advance(): Boolean {
        position += lastRead
        lastRead = 0
        return position < (wav?.pcm?.size ?: 0)
    }

    @Implementation
    fun getSampleTime(): Long {
        val w = wav ?: return -1
        // Past the end this still gives a time, whereas the framework's MediaExtractor gives -1
        // once no samples remain.
        return position / (2L * w.channels) * 1_000_000 / w.sampleRate
    }

    @Implementation
    fun release() {
        wav = null
    }
}
