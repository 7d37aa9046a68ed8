// Stand-in for the device's media codecs under Robolectric, whose MediaMuxer writes bare sample
// bytes: this one writes the samples it is given as a WAV file with the track's sample rate and
// channel count. With Robolectric's pass-through codecs those samples are the PCM the app encoded.
package com.ralravex.sounddrop.standin

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MediaMuxer::class)
class ShadowWavMediaMuxer {

    private lateinit var path: String
    private var format: MediaFormat? = null
    private val samples = ByteArrayOutputStream()

    @Implementation
    fun __constructor__(path: String, format: Int) {
        this.path = path
    }

    @Implementation
    fun addTrack(format: MediaFormat): Int {
        this.format = format
        return 0
    }

    @Implementation
    fun start() {}

    @Implementation
    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        val bytes = ByteArray(info.size)
        buffer.duplicate().apply { position(info.offset) }.get(bytes)
        samples.write(bytes)
    }

    @Implementation
    fun stop() {
        val f = format ?: throw IllegalStateException("Muxer is not started")
        val wav = Wav(f.getInteger(MediaFormat.KEY_SAMPLE_RATE), f.getInteger(MediaFormat.KEY_CHANNEL_COUNT), samples.toByteArray())
        wav.writeTo(File(path))
    }

    @Implementation
    fun release() {}
}
