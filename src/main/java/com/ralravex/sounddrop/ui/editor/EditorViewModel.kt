/*
 * Holds trim, pitch, speed and reverb settings for one loaded sound and turns them into processed
 * audio. loadSound must complete first. The setters only record values, and no audio changes until
 * saveChanges or saveAsNew passes them to AudioProcessor inside a coroutine. saveChanges writes to
 * the sound's own path, while saveAsNew writes a new file under the app's sounds directory and
 * inserts a matching Sound record. Asset-backed paths are first copied into a cache directory so
 * file-based code can read them.
 */
package com.ralravex.sounddrop.ui.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralravex.sounddrop.SoundDropApp
import com.ralravex.sounddrop.audio.AudioEngine
import com.ralravex.sounddrop.audio.AudioProcessor
import com.ralravex.sounddrop.model.Sound
import com.ralravex.sounddrop.util.WaveformExtractor
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast requires the app's Application to be SoundDropApp, or construction throws
     * ClassCastException.
     */
    private val repository = (application as SoundDropApp).repository
    private val audioProcessor = AudioProcessor()

    private val _currentSound = MutableLiveData<Sound?>(null)
    val currentSound: LiveData<Sound?> = _currentSound

    // Edit parameters
    private var trimStart: Float = 0f
    /**
     * setTrimRange keeps both trim bounds between 0 and 1, and these defaults select the whole
     * range.
     */
    private var trimEnd: Float = 1f
    private var pitch: Float = 1f
    private var speed: Float = 1f
    private var reverbEnabled: Boolean = false

    fun loadSound(soundId: String) {
        viewModelScope.launch {
            _currentSound.value = repository.getSoundById(soundId)
        }
    }

    fun setTrimRange(start: Float, end: Float) {
        // Each bound is clamped separately, so (1.4, -0.2) is stored as start 1 and end 0.
        trimStart = start.coerceIn(0f, 1f)
        trimEnd = end.coerceIn(0f, 1f)
    }

    fun setPitch(value: Float) {
        // Values outside 0.5 to 2.0 are pinned to the nearest edge, so 3.0 becomes 2.0 and 0.1
        // becomes 0.5.
        pitch = value.coerceIn(0.5f, 2.0f)
    }

    fun setSpeed(value: Float) {
        speed = value.coerceIn(0.5f, 2.0f)
    }

    fun setReverb(enabled: Boolean) {
        reverbEnabled = enabled
    }

    fun resetAll() {
        trimStart = 0f
        trimEnd = 1f
        pitch = 1f
        speed = 1f
        reverbEnabled = false
    }

    fun saveChanges() {
        // Returns silently when no sound has loaded yet, since loadSound fills this value
        // asynchronously.
        val sound = _currentSound.value ?: return

        // Built-in sounds are skipped here and can only be saved through saveAsNew.
        if (sound.isBuiltIn) return

        viewModelScope.launch {
            audioProcessor.processAudio(
                inputPath = sound.filePath,
                outputPath = sound.filePath,
                trimStart = trimStart,
                trimEnd = trimEnd,
                pitch = pitch,
                speed = speed,
                reverb = reverbEnabled
            )
        }
    }

    fun saveAsNew() {
        val sound = _currentSound.value ?: return

        viewModelScope.launch {
            // The same random id names both the new record and its output file, as "<id>.m4a".
            val newId = UUID.randomUUID().toString()
            val outputDir = File(getApplication<Application>().filesDir, "sounds")
            if (!outputDir.exists()) outputDir.mkdirs()

            val outputPath = File(outputDir, "$newId.m4a").absolutePath

            // Asset-backed sounds are copied to a cached file on disk first.
            val inputPath = resolveToFilesystemPath(sound.filePath)

            audioProcessor.processAudio(
                inputPath = inputPath,
                outputPath = outputPath,
                trimStart = trimStart,
                trimEnd = trimEnd,
                pitch = pitch,
                speed = speed,
                reverb = reverbEnabled
            )

            // The copy reuses the source duration and gets the fixed "CUSTOM" category and an "
            // (edited)" name suffix.
            val newSound = Sound(
                id = newId,
                name = "${sound.name} (edited)",
                category = "CUSTOM",
                filePath = outputPath,
                duration = sound.duration
            )

            repository.insertSound(newSound)
        }
    }

    /**
     * Extracts amplitude data for waveform visualization.
     */
    fun loadWaveform(sound: Sound, onComplete: (FloatArray) -> Unit) {
        viewModelScope.launch {
            // Path resolution and extraction run on the IO dispatcher, and onComplete runs
            // afterwards on viewModelScope's dispatcher.
            val samples = withContext(Dispatchers.IO) {
                val path = resolveToFilesystemPath(sound.filePath)
                WaveformExtractor.extract(path)
            }
            onComplete(samples)
        }
    }

    /**
     * Resolves a sound's filePath to a real filesystem path.
     * For asset paths, copies the bundled file into the cache directory and returns that path.
     * Any other path is returned as-is.
     */
    private suspend fun resolveToFilesystemPath(filePath: String): String {
        if (!AudioEngine.isAssetPath(filePath)) return filePath

        return withContext(Dispatchers.IO) {
            val app = getApplication<Application>()
            val cacheDir = File(app.cacheDir, "asset_cache")
            if (!cacheDir.exists()) cacheDir.mkdirs()

            // Slashes become underscores so nested asset paths map to one flat name, so
            // "sounds/bell.m4a" becomes "sounds_bell.m4a". An existing cache file is reused
            // without copying again.
            val cacheFile = File(cacheDir, filePath.replace("/", "_"))
            if (!cacheFile.exists()) {
                app.assets.open(filePath).use { input ->
                    FileOutputStream(cacheFile).use { output ->
                        input.copyTo(output)
                    }
                }
            }
            cacheFile.absolutePath
        }
    }
}
