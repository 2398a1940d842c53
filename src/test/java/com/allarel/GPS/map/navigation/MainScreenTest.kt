/*
 * Robolectric tests for MainActivity's home screen: toolbar, status bar colour, stored language,
 * the Play-services dialog, the remove-ads popup, every drawer row and back handling. Unpaid users
 * get the remove-ads popup on start, so tests that use the screen dismiss it first. The drawer's
 * slide does not run by itself under Robolectric, so settle() steps it after every open, click and
 * back press. PassiveOnlyLocationManager is installed for one test only; it leaves only the
 * passive provider, and with it the app reports Play services missing.
 */
package com.allarel.GPS.map.navigation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.allarel.GPS.map.navigation.TestSupport.main
import com.allarel.GPS.map.navigation.TestSupport.purchasesStarted
import com.allarel.GPS.map.navigation.activity.MainActivity
import com.allarel.GPS.map.navigation.activity.PrivacyPolicyActivity
import com.allarel.GPS.map.navigation.activity.SettingsActivity
import com.allarel.GPS.map.navigation.bottomsheet.ExitBottomSheet
import com.allarel.GPS.map.navigation.checkbox.SmoothCheckBox
import com.allarel.GPS.map.navigation.fragments.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLocationManager

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Returns the latest appcompat AlertDialog shown, or null; the Play-services dialog is a
     * platform AlertDialog, so this filter never matches it.
     */
    private fun adPopup(): androidx.appcompat.app.AlertDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull()

    /** Lets the drawer's slide run to its end (Robolectric draws no frames, so the slide is stepped here). */
    private fun settle(main: MainActivity) = repeat(20) {
        TestSupport.idle(50)
        main.drawerLayout.computeScroll()
    }

    @Test
    fun mainScreenShowsTitleHomeFragmentStatusBarColourAndStoredLanguage() {
        // The default preferences file is named after the package plus "_preferences"; "de" stored
        // there must end up as the resources' first locale.
        TestSupport.app.getSharedPreferences(TestSupport.app.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putString("language", "de").commit()
        val main = main()
        assertEquals(main.getString(R.string.app_name), main.findViewById<Toolbar>(R.id.toolBar).title.toString())
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frameLay) is HomeFragment)
        assertEquals("home", main.supportFragmentManager.findFragmentById(R.id.frameLay)!!.tag)
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimaryDark), main.window.statusBarColor)
        assertEquals("de", main.resources.configuration.locales[0].language)
        // the toolbar's drawer toggle opens the drawer
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.AlertDialog }) // Play services present
        // The drawer toggle is reached through the Up menu item.
        shadowOf(main).clickMenuItem(android.R.id.home)
        settle(main)
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START))
    }

    @Test
    @Config(shadows = [PassiveOnlyLocationManager::class])
    fun playServicesMissingDialogAsksUntilDontShowAgainIsCheckedOnOk() {
        // single() fails on zero or several platform dialogs, so each start must show exactly one;
        // ShadowDialog.reset() between starts clears the list.
        fun dialog() = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().single()
        main()
        // OK with the box unchecked closes the dialog but stores nothing, so the next start asks
        // again.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(TestSupport.prefs().preferences.getBoolean("IS_GOOGLE_SERVICE_DIALOG_SHOWN", false))

        ShadowDialog.reset()
        main()
        // The checkbox is clicked before OK, so OK stores IS_GOOGLE_SERVICE_DIALOG_SHOWN.
        dialog().findViewById<SmoothCheckBox>(R.id.scb).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertFalse(dialog().isShowing)
        assertTrue(TestSupport.prefs().preferences.getBoolean("IS_GOOGLE_SERVICE_DIALOG_SHOWN", false))

        ShadowDialog.reset()
        // With the flag stored, the third start shows no platform dialog at all.
        main()
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.AlertDialog })
    }

    @Test
    fun unpaidUsersGetTheRemoveAdsPopupWhoseButtonBouncesAndABlinkingIcon() {
        val main = main()
        val popup = adPopup()!!
        assertTrue(popup.isShowing)
        val buy = popup.findViewById<Button>(R.id.btn_purchase)!!
        // 1.5 s covers the one-second delay before the purchase button bounces.
        TestSupport.idle(1500)
        assertFalse("bounces after 1 s", shadowOf(buy).animations.isEmpty())
        // Showing the popup also stores AD_POPUP_COUNT1.
        assertTrue(TestSupport.prefs().preferences.getBoolean("AD_POPUP_COUNT1", false))
        val icon = main.findViewById<Toolbar>(R.id.toolBar).menu.findItem(R.id.action_remove_ad).actionView as ImageView
        // The toolbar's remove-ad action view carries an animation that repeats forever.
        assertEquals("blinks", Animation.INFINITE, icon.animation.repeatCount)

        // the cross only closes the popup (the button and the icon start the purchase: PurchaseTest)
        popup.findViewById<View>(R.id.iv_cross)!!.performClick()
        assertFalse(popup.isShowing)
        // No purchase has been started, so closing the popup only closed it.
        assertEquals(0, purchasesStarted())
    }

    @Test
    fun everyDrawerRowStartsItsScreenAndClosesTheDrawer() {
        TestSupport.grantLocation() // no permission request in the way
        val main = main()
        adPopup()!!.dismiss()
        TestSupport.idle(1500)
        val list = main.findViewById<RecyclerView>(R.id.left_drawer)
        // Eight rows; the loop below clicks each of them in turn.
        assertEquals(8, list.adapter!!.itemCount)
        val started = ArrayList<Intent?>()
        for (row in 0 until 8) {
            // For each row: open the drawer without animation, scroll so the row has a view
            // holder, settle, click, settle, then take the started intent, which is null when the
            // row started none.
            main.drawerLayout.openDrawer(GravityCompat.START, false)
            list.scrollToPosition(row)
            settle(main)
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            settle(main)
            assertFalse("row $row closes the drawer", main.drawerLayout.isDrawerOpen(GravityCompat.START))
            started.add(shadowOf(main).nextStartedActivity)
        }
        fun uri(i: Int) = started[i]!!.data.toString()
        // Rows 0, 1 and 6 open store pages that end with a package id; row 6 uses this app's own
        // package.
        assertTrue(uri(0).endsWith("id=com.example.statussaver"))
        assertTrue(uri(1).endsWith("id=com.example.streetview"))
        // Row 2 starts a purchase and opens no screen, so the count of started purchases becomes
        // 1.
        assertNull("remove ad starts the purchase, no screen", started[2])
        assertEquals(1, purchasesStarted())
        assertEquals(SettingsActivity::class.java.name, started[3]!!.component!!.className)
        // Rows 4 and 7 start choosers, with the real intent inside EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, started[4]!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        assertEquals(PrivacyPolicyActivity::class.java.name, started[5]!!.component!!.className)
        assertTrue(uri(6).endsWith("id=" + main.packageName))
        assertTrue(started[7]!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString().contains("developer"))
    }

    @Test
    fun backClosesTheDrawerPopsSubScreensAndOnHomeOffersExit() {
        val main = main()
        adPopup()!!.dismiss()
        // A plain Fragment pushed onto the back stack with Up shown locks the drawer closed.
        main.loadFragment(Fragment(), "sub", true)
        main.setHomeAsUp(true)
        TestSupport.idle()
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(GravityCompat.START))
        // Back pops the sub-screen, so home is shown again and the drawer is unlocked.
        main.onBackPressed()
        TestSupport.idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frameLay) is HomeFragment)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(GravityCompat.START))

        main.drawerLayout.openDrawer(GravityCompat.START, false)
        settle(main)
        // With the drawer open, back only closes the drawer.
        main.onBackPressed()
        settle(main)
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertTrue(main.supportFragmentManager.fragments.none { it is ExitBottomSheet }) // that press only closed the drawer
        // On home with the drawer closed, back shows the ExitBottomSheet; the activity finishes
        // only from the sheet's positive button.
        main.onBackPressed()
        TestSupport.idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<ExitBottomSheet>().single()
        assertFalse(main.isFinishing)
        sheet.requireView().findViewById<Button>(R.id.positiveBtn).performClick()
        assertTrue(main.isFinishing)
    }
}

/** A device whose only location provider is the passive one, so the Play-services stand-in reports them missing. */
@Implements(LocationManager::class)
class PassiveOnlyLocationManager : ShadowLocationManager() {
    /**
     * The device lists PASSIVE_PROVIDER as its one provider.
     */
    @Implementation
    public override fun getAllProviders(): List<String> = listOf(LocationManager.PASSIVE_PROVIDER)
}
