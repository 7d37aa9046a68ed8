package com.ralravex.sounddrop

import android.app.Application
import com.ralravex.sounddrop.data.SoundRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SoundDropApp : Application() {

    lateinit var repository: SoundRepository
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        repository = SoundRepository(this)
        // The built-in catalog is written on the first start only; the seed checks for itself.
        MainScope().launch { repository.seedSoundsIfNeeded() }
    }

    companion object {
        lateinit var instance: SoundDropApp
            private set
    }
}
