// Stand-in for the device's audio output under Robolectric: Robolectric's MediaPlayer plays only
// sources it was told about, so this tells it each WAV source's real length as it is set.
package com.ralravex.sounddrop.standin

import android.media.MediaPlayer
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@Implements(MediaPlayer::class)
class ShadowWavMediaPlayer : ShadowMediaPlayer() {

    @Implementation
    override fun setDataSource(path: String) {
        Wav.read(File(path))?.let { register(DataSource.toDataSource(path), it) }
        super.setDataSource(path)
    }

    @Implementation
    override fun setDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        val bytes = ByteBuffer.allocate(length.toInt())
        FileInputStream(fd).channel.read(bytes, offset)
        Wav.parse(bytes.array())?.let { register(DataSource.toDataSource(fd, offset, length), it) }
        super.setDataSource(fd, offset, length)
    }

    private fun register(source: DataSource, wav: Wav) {
        addMediaInfo(source, MediaInfo(wav.durationMs.toInt(), 0))
    }
}
