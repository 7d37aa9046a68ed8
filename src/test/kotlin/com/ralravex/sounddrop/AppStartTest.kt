/*
 * Launches the app under Robolectric and selects each bottom tab in turn. For each tab it checks
 * that its screen appears and that the tab is marked selected, and saves a PNG of every screen
 * under target/screenshots. The loop ends on the Sounds tab, whose grid is checked last.
 */
package com.ralravex.sounddrop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user would and opens each tab; also the README's start command, which keeps
 * a screenshot of each screen in target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * Without the reset, the next test would reuse the closed app's database and view-model
     * factory.
     */
    @After
    fun tearDown() = resetAppSingletons()

    @Test
    fun startsOnSoundsWithTheCatalogAndOpensEveryTab() {
        val activity = launchApp()
        screenshot(activity.window.decorView, "sounds")

        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        for ((item, view, name) in listOf(
            Triple(R.id.nav_recorder, R.id.recorder_title, "recorder"),
            Triple(R.id.nav_editor, R.id.editor_title, "editor"),
            Triple(R.id.nav_store, R.id.store_title, "store"),
            Triple(R.id.nav_sounds, R.id.sounds_title, "sounds")
        )) {
            activity.openTab(item, view)
            assertEquals(item, nav.selectedItemId)
            if (item == R.id.nav_store) {
                val packs = activity.findViewById<RecyclerView>(R.id.store_recycler)
                // The store list fills from the repository on other threads, so the test waits for
                // its five packs before taking the picture.
                idleUntil { packs.adapter?.itemCount == 5 }
            }
            screenshot(activity.window.decorView, name)
        }
        assertNotNull(activity.findViewById(R.id.sounds_grid))
    }

    private fun screenshot(view: View, name: String) {
        // Native graphics mode makes this draw real pixels; the view must already be laid out,
        // since a zero size makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
