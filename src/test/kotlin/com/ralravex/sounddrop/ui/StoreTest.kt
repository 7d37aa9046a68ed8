/*
 * Exercises the Store tab under Robolectric against the billing stub. setUp opens the tab and
 * waits for its five pack cards, and buyButton finds a pack's button by its name. A tap on buy
 * leaves a pending flow in the stub, which a test settles with
 * BillingClient.finishPendingPurchase. The purchased property reads which packs the database marks
 * as paid. Restore is checked on a cleared database; this works because the stub keeps owned
 * products in shared preferences, apart from the Room tables.
 */
package com.ralravex.sounddrop.ui

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.ralravex.sounddrop.MainActivity
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.card
import com.ralravex.sounddrop.data.AppDatabase
import com.ralravex.sounddrop.idleUntil
import com.ralravex.sounddrop.launchApp
import com.ralravex.sounddrop.openTab
import com.ralravex.sounddrop.repository
import com.ralravex.sounddrop.resetAppSingletons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    private lateinit var activity: MainActivity
    private val database get() = AppDatabase.getInstance(activity)
    /**
     * Ids of the packs whose row is marked purchased, read straight from the DAO.
     */
    private val purchased get() = runBlocking { database.sfxPackDao().getAllList() }.filter { it.isPurchased }.map { it.id }

    @Before
    fun setUp() {
        activity = launchApp()
        activity.openTab(R.id.nav_store, R.id.store_title)
        idleUntil { activity.findViewById<RecyclerView>(R.id.store_recycler).adapter?.itemCount == 5 }
    }

    @After
    fun tearDown() = resetAppSingletons()

    /** The buy button on the card of the pack named [name]. */
    private fun buyButton(name: String): Button {
        val list = activity.findViewById<RecyclerView>(R.id.store_recycler)
        // Only the five cards are searched; first throws if no card bears the name.
        val card = (0 until 5).map { list.card(it) }
            .first { it.findViewById<TextView>(R.id.pack_name).text == name }
        return card.findViewById(R.id.btn_buy)
    }

    @Test
    fun listsTheFivePacksUnpaidWithTheirPrices() {
        assertEquals("$0.99", buyButton("MLG Pack").text)
        assertEquals("$4.99", buyButton("All Access Pass").text)
        assertTrue(listOf("Anime Reactions Pack", "Horror SFX Pack", "Streamer Essentials Pack").all { buyButton(it).isEnabled })
        assertEquals(emptyList<String>(), purchased)
    }

    @Test
    fun completedPurchaseMarksThePackAndRestoreMarksItAgainOnAFreshDatabase() {
        buyButton("MLG Pack").performClick()
        // True because the tap on buy left one pending flow; OK stores the product as owned in the
        // stub and reports the purchase to the app.
        assertTrue(BillingClient.finishPendingPurchase(BillingClient.BillingResponseCode.OK))
        idleUntil { purchased == listOf("pack_mlg") && !buyButton("MLG Pack").isEnabled }
        assertEquals("Purchased", buyButton("MLG Pack").text)
        assertEquals("Purchase complete", ShadowToast.getTextOfLatestToast())

        // Room's clearAllTables may not run on the main thread, hence the IO dispatcher; after
        // reseeding, no pack is marked purchased.
        runBlocking(Dispatchers.IO) { database.clearAllTables() }
        runBlocking { repository.seedSoundsIfNeeded() }
        assertEquals(emptyList<String>(), purchased)
        // The stub's owned products live in shared preferences, which clearAllTables leaves
        // untouched, so restore finds pack_mlg again.
        activity.findViewById<Button>(R.id.btn_restore).performClick()
        assertEquals("Restoring purchases…", ShadowToast.getTextOfLatestToast())
        idleUntil { purchased == listOf("pack_mlg") }
    }

    @Test
    fun allAccessPassMarksEveryPack() {
        buyButton("All Access Pass").performClick()
        BillingClient.finishPendingPurchase(BillingClient.BillingResponseCode.OK)
        // One All Access purchase marks all five packs.
        idleUntil { purchased.size == 5 }
    }

    @Test
    fun purchaseThatNobodyCompletesStaysUnpaid() {
        buyButton("Horror SFX Pack").performClick()
        // Without finishPendingPurchase the flow stays pending; restore then finds no owned
        // product, so the pack stays unpaid and buyable.
        activity.findViewById<Button>(R.id.btn_restore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), purchased)
        assertTrue(buyButton("Horror SFX Pack").isEnabled)
        assertEquals("Restoring purchases…", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun billingFailureShowsItsMessage() {
        buyButton("Anime Reactions Pack").performClick()
        // The toast shows the debug message of the failed result.
        BillingClient.finishPendingPurchase(BillingClient.BillingResponseCode.ERROR, "Payment declined")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Payment declined" }
        assertEquals(emptyList<String>(), purchased)
        // False: the ERROR call already cleared the pending flow.
        assertFalse(BillingClient.finishPendingPurchase(BillingClient.BillingResponseCode.OK))
    }
}
