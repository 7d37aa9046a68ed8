package com.ralravex.sounddrop.audio

import android.content.Context
import android.media.MediaPlayer
import com.ralravex.sounddrop.model.Sound

/**
 * Plays one sound at a time: a bundled asset under built_in/ or a file on disk.
 */
class AudioEngine(private val context: Context) {

    private var player: MediaPlayer? = null

    /**
     * Stops whatever is playing and starts [sound] from its beginning.
     */
    fun play(sound: Sound) {
        release()
        val mp = MediaPlayer()
        if (isAssetPath(sound.filePath)) {
            context.assets.openFd(sound.filePath).use { afd ->
                mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
        } else {
            mp.setDataSource(sound.filePath)
        }
        mp.setOnCompletionListener { if (player === it) release() }
        mp.prepare()
        mp.start()
        player = mp
    }

    fun release() {
        player?.release()
        player = null
    }

    companion object {
        fun isAssetPath(path: String): Boolean = path.startsWith(Sound.ASSET_PREFIX)
    }
}
