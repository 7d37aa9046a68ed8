package com.ralravex.sounddrop

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ralravex.sounddrop.data.AppDatabase
import com.ralravex.sounddrop.model.Sound
import com.ralravex.sounddrop.ui.sounds.SoundAdapter
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds; Room and the repository work on other threads. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.nanoTime() + timeoutMs * 1_000_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.nanoTime() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/**
 * Robolectric gives each test a new app and data folder, but two singletons would outlive it: the
 * database and the view-model factory that keeps the first app it was given. Drop both.
 */
fun resetAppSingletons() {
    val database = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (database.get(null) as AppDatabase?)?.close()
    database.set(null, null)
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)
}

/** Starts MainActivity and waits until the Sounds grid shows the seeded catalog. */
fun launchApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.findViewById<RecyclerView>(R.id.sounds_grid)?.adapter?.itemCount == 20 }
    return activity
}

/** Opens a tab of the bottom navigation and waits for a view of its screen. */
fun MainActivity.openTab(item: Int, screenView: Int) {
    findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = item
    idleUntil { findViewById<View>(screenView) != null }
}

/** The card at [position] of a grid or list, laid out so that it exists. */
fun RecyclerView.card(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun MainActivity.chip(text: String): Chip {
    val chips = findViewById<ChipGroup>(R.id.category_chips)
    return (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.first { it.text == text }
}

val MainActivity.soundsGrid: RecyclerView get() = findViewById(R.id.sounds_grid)
val MainActivity.shownSounds: List<Sound> get() = (soundsGrid.adapter as SoundAdapter).currentList

val repository get() = SoundDropApp.instance.repository
