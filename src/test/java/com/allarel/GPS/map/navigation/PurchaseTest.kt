/*
 * Robolectric tests for the remove-ads purchase on the main screen, reached through four entry
 * points: the popup shown at creation, the toolbar item's action view, the home grid tile and the
 * drawer entry. Each test builds MainActivity with main() on fresh state. The purchased flag in
 * TestSupport.prefs() decides whether those entries exist and whether a click starts a purchase,
 * which purchasesStarted() counts. When the flag is set matters: set before main() it removes the
 * entries at creation, while set afterwards it only changes what the next click does.
 */
package com.allarel.GPS.map.navigation

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.home.grid.DrawerAdapter
import com.allarel.GPS.map.navigation.TestSupport.home
import com.allarel.GPS.map.navigation.TestSupport.main
import com.allarel.GPS.map.navigation.TestSupport.purchasesStarted
import com.allarel.GPS.map.navigation.TestSupport.tile
import com.allarel.GPS.map.navigation.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Remove-ads purchase: billing is unavailable here, so nothing can be bought. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * Reset runs first and the location grant second, so the grant is applied to the fresh state
     * rather than to leftovers from an earlier test.
     */
    @Before fun setUp() { TestSupport.reset(); TestSupport.grantLocation() }

    /**
     * Reads the titles from the DrawerAdapter's item list rather than from laid-out views, so it
     * works before any layout has run.
     */
    private fun drawerTitles(a: MainActivity) =
        (a.findViewById<RecyclerView>(R.id.left_drawer).adapter as DrawerAdapter).items.map { it.title }

    private fun removeAdMenuItem(a: MainActivity) = a.findViewById<Toolbar>(R.id.toolBar).menu.findItem(R.id.action_remove_ad)

    /**
     * RecyclerView creates view holders only after measure and layout, so the list is laid out
     * into a fixed box before its holder is looked up. A missing title gives indexOf -1, the
     * holder lookup returns null and the !! fails the test.
     */
    private fun click(a: MainActivity, title: String) {
        val list = a.findViewById<RecyclerView>(R.id.left_drawer)
        list.measure(0, 0); list.layout(0, 0, 600, 2000)
        val pos = drawerTitles(a).indexOf(title)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    @Test
    fun everyEntryStartsThePurchaseButUnavailableBillingBuysNothing() {
        val a = main()
        // The ownership re-check on creation finds nothing, so every entry is offered.
        assertTrue(drawerTitles(a).contains(a.getString(R.string.remove_ad)))
        assertTrue(removeAdMenuItem(a).isVisible)
        assertTrue(home(a).gridItems.any { it.title == "remove_Ad" })
        // When the flag is unset at creation, the latest dialog is the remove-ads popup holding
        // btn_purchase.
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)

        popup.findViewById<View>(R.id.btn_purchase).performClick()
        assertFalse(popup.isShowing)
        // Each click is followed by 1600 ms of looper time, so work that one entry posts settles
        // before the next entry is clicked.
        TestSupport.idle(1600)
        removeAdMenuItem(a).actionView!!.performClick()
        TestSupport.idle(1600)
        tile(a, "remove_Ad").itemView.findViewById<Button>(R.id.btn_remove_ads).performClick()
        TestSupport.idle(1600)
        click(a, a.getString(R.string.remove_ad))
        TestSupport.idle(1600)

        // The popup button, the menu action view, the grid tile button and the drawer entry give
        // four started purchases, one per entry.
        assertEquals(4, purchasesStarted())
        // The code holds no answer for a billing client that never connects: no toast, no flow.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).peekNextStartedActivity())
        assertFalse(TestSupport.prefs().isAppPurchased)
    }

    @Test
    fun alreadyBoughtGetsTheToastAndTheEntriesGo() {
        val a = main()
        // The flag is set after creation, so the menu item and drawer entry still exist and only
        // the click sees the purchase. The click then shows the toast, hides the item, drops the
        // drawer entry and starts no purchase.
        TestSupport.prefs().setAppPurchased(true)
        removeAdMenuItem(a).actionView!!.performClick()
        assertEquals(a.getString(R.string.already_purchased), ShadowToast.getTextOfLatestToast())
        assertFalse(removeAdMenuItem(a).isVisible)
        assertFalse(drawerTitles(a).contains(a.getString(R.string.remove_ad)))
        assertEquals(0, purchasesStarted())
    }

    @Test
    fun itemNotOwnedFromPlayClearsThePaidStateAndBringsTheEntriesBack() {
        TestSupport.prefs().setAppPurchased(true)
        val a = main()
        assertFalse(drawerTitles(a).contains(a.getString(R.string.remove_ad)))
        // The broadcast carries the response code the app reacts to by clearing the stored
        // purchase, which puts the drawer entry back at index 2.
        a.sendBroadcast(Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", 8))
        TestSupport.idle()
        assertFalse(TestSupport.prefs().isAppPurchased)
        assertEquals(2, drawerTitles(a).indexOf(a.getString(R.string.remove_ad)))
    }

    @Test
    fun aPaidUserSeesNoRemoveAdsEntry() {
        TestSupport.prefs().setAppPurchased(true)
        val a = main()
        // Every dialog shown is checked, not only the latest, so no purchase popup appeared at any
        // point during creation.
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.btn_purchase) != null })
        // findItem returns null here because the item is not in the menu at all, whereas after a
        // click in the already-bought test it exists but is hidden.
        assertNull(removeAdMenuItem(a))
        assertFalse(drawerTitles(a).contains(a.getString(R.string.remove_ad)))
        assertTrue(home(a).gridItems.none { it.title == "remove_Ad" })
        // That paid users skip the ad route is LaunchTest's ("Let's go" and the intro's finish).
    }
}
