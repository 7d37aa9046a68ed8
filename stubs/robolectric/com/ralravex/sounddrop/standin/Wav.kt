// Stand-in for the device's media hardware under Robolectric: the 16-bit PCM WAV files that the
// media shadows here read and write in place of real audio input, output and codecs.
package com.ralravex.sounddrop.standin

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

class Wav(val sampleRate: Int, val channels: Int, val pcm: ByteArray) {

    val durationMs: Long get() = pcm.size / (2L * channels) * 1000 / sampleRate

    fun writeTo(file: File) {
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
        header.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
        header.put("data".toByteArray()).putInt(pcm.size)
        file.outputStream().use {
            it.write(header.array())
            it.write(pcm)
        }
    }

    companion object {
        /** Reads the fmt and data chunks of a RIFF/WAVE file; null for anything else. */
        fun parse(bytes: ByteArray): Wav? {
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            if (bytes.size < 12 || String(bytes, 0, 4) != "RIFF" || String(bytes, 8, 4) != "WAVE") return null
            var sampleRate = 0
            var channels = 0
            var pos = 12
            while (pos + 8 <= bytes.size) {
                val id = String(bytes, pos, 4)
                val size = buf.getInt(pos + 4)
                if (id == "fmt ") {
                    channels = buf.getShort(pos + 10).toInt()
                    sampleRate = buf.getInt(pos + 12)
                } else if (id == "data" && sampleRate > 0) {
                    return Wav(sampleRate, channels, bytes.copyOfRange(pos + 8, minOf(bytes.size, pos + 8 + size)))
                }
                pos += 8 + size + (size and 1)
            }
            return null
        }

        fun read(file: File): Wav? = if (file.isFile) parse(file.readBytes()) else null

        /** A mono sine tone at half scale. */
        fun tone(sampleRate: Int, durationMs: Long, frequency: Double): Wav {
            val frames = (sampleRate * durationMs / 1000).toInt()
            val pcm = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN)
            for (i in 0 until frames) {
                pcm.putShort((16383 * sin(2 * PI * frequency * i / sampleRate)).toInt().toShort())
            }
            return Wav(sampleRate, 1, pcm.array())
        }
    }
}
