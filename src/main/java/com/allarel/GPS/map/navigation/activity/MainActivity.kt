/*
 * Hosts the app's main screen: a toolbar with a navigation drawer, a fragment container and, for
 * users who have not purchased, a remove-ad toolbar item, a drawer entry and a startup popup.
 * onCreate builds the drawer list and shows a one-time Play services warning when services are
 * unavailable. It then either strips the ad entries or shows the purchase popup. onAdsRemoved and
 * onAdsNotRemoved toggle both the toolbar item and the drawer entry, so optionsMenu and menuItems
 * must stay in step. setHomeAsUp switches the toolbar between drawer mode and up-arrow mode, which
 * onOptionsItemSelected and onBackPressed both depend on, and a locale change detected in onResume
 * restarts the activity.
 */
package com.allarel.GPS.map.navigation.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.GoogleServiceDialogListener
import app.ads.SmoothCheckBoxListener
import app.billing.PurchasePresenter
import app.ads.dialog.ActivityRef
import app.ads.dialog.DismissAndRefreshListener
import app.ads.dialog.DismissClickListener
import app.ads.dialog.PurchaseButtonAnimator
import app.home.grid.DrawerAdapter
import app.nearby.model.NearByModel
import app.preferences.AppPreferences
import app.markers.Marker
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.allarel.GPS.map.navigation.bottomsheet.ExitBottomSheet
import com.allarel.GPS.map.navigation.checkbox.SmoothCheckBox
import com.allarel.GPS.map.navigation.fragments.HomeFragment
import com.allarel.GPS.map.navigation.fragments.LocationFragment
import com.allarel.GPS.map.navigation.fragments.SearchPlaceFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Ref

class MainActivity : AppCompatActivity(), Marker {

    lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var menuAdapter: DrawerAdapter
    private lateinit var drawerList: RecyclerView
    /**
     * Backing list for menuAdapter; onAdsRemoved and onAdsNotRemoved change it in place and then
     * call notifyDataSetChanged.
     */
    private lateinit var menuItems: ArrayList<NearByModel>
    /**
     * Null until onCreateOptionsMenu runs for a user who has not purchased; the ad toggles use ?.
     * so their menu step does nothing before then.
     */
    private var optionsMenu: Menu? = null
    lateinit var adManager: PurchasePresenter
    lateinit var preferences: AppPreferences
    lateinit var analytics: FirebaseAnalytics
    private lateinit var utils: Utils
    /**
     * Locale preference captured in onCreate; onResume compares it with currentLocale to detect a
     * language change made while this activity was in the background.
     */
    private lateinit var appLocale: String
    private lateinit var currentLocale: String

    /** Carries this activity to the Play-services dialog's OK button. */
    class GoogleServiceCallback(val activity: MainActivity)

    override fun attachBaseContext(base: Context) {
        /**
         * The base context is wrapped with the saved locale before attaching, so every resource
         * this activity loads resolves in the chosen language.
         */
        val updatedContext = Utils.updateBaseContextLocale(base)
        super.attachBaseContext(updatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the translucent flag and enabling system bar backgrounds is what lets the
        // statusBarColor below take effect on Lollipop and later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        // After a restore, the fragment manager re-adds the earlier fragments itself, so home is
        // loaded only on a fresh start; commit() runs later, by which time setContentView has
        // created frameLay.
        if(savedInstanceState==null){
            loadFragment(HomeFragment(), "home",false)
        }

        Utils.setAppLocale(this)
        setContentView(R.layout.activity_main)
        appLocale = Utils.getPreferenceAppLocale(this)
        analytics = FirebaseAnalytics.getInstance(this)
        adManager = PurchasePresenter(this, this)
        preferences = AppPreferences.getInstance(this)
        val topToolbar: Toolbar = findViewById(R.id.toolBar)
        drawerLayout = findViewById(R.id.drawerLayout)
        drawerList = findViewById(R.id.left_drawer)
        setSupportActionBar(topToolbar)
        utils = Utils(this)

        val title = SpannableString(resources.getString(R.string.app_name))
        title.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      supportActionBar!!.title = title
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(drawerToggle)
        // Aligns the hamburger icon with the drawer's current open or closed state.
        drawerToggle.syncState()
        // Order matters: "remove ad" sits at index 2, the position onAdsNotRemoved restores it
        // to.
        menuItems = ArrayList()
        menuItems.add(NearByModel(resources.getString(R.string.satus_saver), R.drawable.ic_whatsaap, ""))
        menuItems.add(NearByModel(resources.getString(R.string.live_street_view), R.drawable.ic_street_app, ""))
        menuItems.add(NearByModel(resources.getString(R.string.remove_ad), R.drawable.ic_remove_ad_navigation, ""))
        menuItems.add(NearByModel(resources.getString(R.string.setting), R.drawable.ic_settings, ""))
        menuItems.add(NearByModel(resources.getString(R.string.menu_share), R.drawable.ic_share, ""))
        menuItems.add(NearByModel(resources.getString(R.string.privacy_policy), R.drawable.ic_privacy, ""))
        menuItems.add(NearByModel(resources.getString(R.string.rate_us), R.drawable.ic_star, ""))
        menuItems.add(NearByModel(resources.getString(R.string.more_apps), R.drawable.ic_more_apps, ""))
        menuAdapter = DrawerAdapter(menuItems, this, ActivityRef(this))
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        drawerList.layoutManager = layoutManager
        drawerList.adapter = menuAdapter
        val googleAPI = GoogleApiAvailability.getInstance()
        val playServicesStatus = googleAPI.isGooglePlayServicesAvailable(this)
        // The warning appears only when Play services report anything other than SUCCESS and the
        // stored IS_GOOGLE_SERVICE_DIALOG_SHOWN flag is still false; this file reads that flag but
        // never writes it.
        if (playServicesStatus != ConnectionResult.SUCCESS) {
            if (!preferences.preferences.getBoolean("IS_GOOGLE_SERVICE_DIALOG_SHOWN", false)) {

                val serviceCallback = GoogleServiceCallback(this)
                // Holds the state of the dialog's check box.
                val dontShowAgain = Ref.BooleanRef()
                dontShowAgain.element = false
                val titleView = TextView(utils.activity)
                titleView.setPadding(20, 20, 20, 20)
                titleView.textSize = 20.0f
                titleView.setBackgroundColor(utils.activity.resources.getColor(R.color.colorPrimaryDark))
                titleView.setTextColor(Color.WHITE)
                val builder = AlertDialog.Builder(utils.activity)
                titleView.text = utils.activity.resources.getString(R.string.alert)
                builder.setCustomTitle(titleView)
                // The OK listener gets the same BooleanRef that the check box listener below
                // updates, so it sees the box's state at the moment OK is pressed.
                builder.setPositiveButton(utils.activity.resources.getString(R.string.mok), GoogleServiceDialogListener(serviceCallback, dontShowAgain))
                val inflater = LayoutInflater.from(utils.activity)
                builder.setCustomTitle(titleView)
                val dialog = builder.create()
                val dialogView = inflater.inflate(R.layout.layout_playservice_dialog, null)
                dialogView.findViewById<SmoothCheckBox>(R.id.scb).setOnCheckedChangeListener(SmoothCheckBoxListener(dontShowAgain))
                dialog.setView(dialogView)
                // Not cancelable, so back presses and outside taps do not close the warning; the
                // OK button is the way out.
                dialog.setCancelable(false)
                dialog.show()

            }
        }
        // Checked on each onCreate. When the app is purchased, optionsMenu is still null here, so
        // only the drawer entry is removed, and onCreateOptionsMenu later skips the ad menu.
        // Otherwise the popup shows on every creation, including the restart that follows a locale
        // change.
        if (preferences.isAppPurchased()) {
            onAdsRemoved()
        } else {
            val inflater = LayoutInflater.from(this)
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            // Back presses and outside taps cannot close this popup; closing is left to the
            // listeners on btn_purchase and iv_cross, which both receive alertDialog.
            builder.setCancelable(false)
            val alertDialog = builder.create()
            val view = inflater.inflate(R.layout.no_ad_popup, null)
            // A transparent window background leaves the bg_ad_popup drawable on cl_ad_popup as
            // the only visible background.
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val purchaseButton = view.findViewById<View>(R.id.btn_purchase)
            purchaseButton.setOnClickListener(DismissAndRefreshListener(this, alertDialog))
            val popupLayout = view.findViewById<View>(R.id.cl_ad_popup)
            val drawable = AppCompatResources.getDrawable(this, R.drawable.bg_ad_popup)
            popupLayout.background = drawable
            view.findViewById<View>(R.id.iv_cross).setOnClickListener(DismissClickListener(this, alertDialog))
            alertDialog.setView(view)
            alertDialog.setOnShowListener(PurchaseButtonAnimator(this, view))
            alertDialog.show()
        }
    }

    /**
     * Purchased users get no menu items. Otherwise the menu is kept so onAdsRemoved and
     * onAdsNotRemoved can toggle the item later.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (preferences.isAppPurchased()) {
            return super.onCreateOptionsMenu(menu)
        }
        menuInflater.inflate(R.menu.home_ad_menu, menu)
        optionsMenu = menu
        // If the item has no action view, the block is skipped and the icon gets neither the
        // styling nor the purchase click handler.
        val removeAdView = menu.findItem(R.id.action_remove_ad).actionView as ImageView?
        if (removeAdView != null) {
            removeAdView.setImageResource(R.drawable.ic_remove_ad)
            removeAdView.setPadding(10, 0, 20, 0)
            // Alpha goes from 0 to 1 in 500 ms after a 20 ms offset, then reverses, forever, so
            // the icon fades in and out about once a second.
            val anim: Animation = AlphaAnimation(0.0f, 1.0f)
            anim.duration = 500 //You can manage the blinking time with this parameter
            anim.startOffset = 20
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = Animation.INFINITE
            removeAdView.startAnimation(anim)
            removeAdView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The custom action view consumes the tap itself, so this item never reaches
                    // onOptionsItemSelected; the purchase starts here.
                    adManager.startPurchase()
                }
            })
        }
        return true
    }

    /**
     * Hides the toolbar item if the menu exists and drops the remove-ad drawer entry. A fresh
     * NearByModel with the same title, icon and empty string is built for the lookup, so the entry
     * is found only if NearByModel equality compares those fields. The guard stops repeated calls
     * from notifying the adapter.
     */
    fun onAdsRemoved() {
        optionsMenu?.findItem(R.id.action_remove_ad)?.isVisible = false
        val item = NearByModel(resources.getString(R.string.remove_ad), R.drawable.ic_remove_ad_navigation, "")
        if (menuItems.contains(item)) {
            menuItems.remove(item)
            menuAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Inverse of onAdsRemoved. Example: after removal the list holds 7 entries, and add(2, item)
     * puts remove-ad back between live street view and setting, matching the order built in
     * onCreate; the contains guard prevents a duplicate.
     */
    fun onAdsNotRemoved() {
        optionsMenu?.findItem(R.id.action_remove_ad)?.isVisible = true
        val item = NearByModel(resources.getString(R.string.remove_ad), R.drawable.ic_remove_ad_navigation, "")
        if (!menuItems.contains(item)) {
            menuItems.add(2, item)
            menuAdapter.notifyDataSetChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        // Home is consumed only while the hamburger is shown. When setHomeAsUp disabled it,
        // the up press goes to super instead.
        if (item.itemId == android.R.id.home && drawerToggle.isDrawerIndicatorEnabled) {
            // Opens or closes the drawer, depending on its current state.
            drawerToggle.onOptionsItemSelected(item)
            handled = true
        }
        return if (handled) {
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 10 and 8 are forwarded to the fragment in frameLay whatever the result, and 12
        // only on RESULT_OK with data; each !! throws if frameLay holds no fragment.
        if (requestCode == 10) {
            supportFragmentManager.findFragmentById(R.id.frameLay)!!.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Takes the first speech recognizer result; the !! and [0] require the extra to be
                // present and non-empty.
                val text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!![0]
                // All three SelectionListener callbacks are empty, so the dialog's header, banner
                // and dismiss events do nothing here.
                Utils.showNavigationSelectionDialog(this, text,object :Utils.SelectionListener{
                    override fun onHeaderLayout(layout: LinearLayout) {

                    }

                    override fun onBannerLayout(adLayout: RelativeLayout) {

                    }

                    override fun onDismissed() {

                    }
                })
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val fragment = supportFragmentManager.findFragmentById(R.id.frameLay)!!
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        } else if (requestCode == 8) {
            supportFragmentManager.findFragmentById(R.id.frameLay)!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: appLocale held one language when onCreate ran; the user picks another in
        // SettingsActivity, the preference now differs on return, so the activity finishes and
        // relaunches with its own intent, and attachBaseContext applies the new locale.
        currentLocale = Utils.getPreferenceAppLocale(this)
        if (appLocale != currentLocale) {
            finish()
            startActivity(intent)
        }

    }

    /**
     * With the drawer open, a press only closes the drawer; the next press runs the back stack
     * logic below.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) { drawerLayout.closeDrawer(GravityCompat.START); return }
        // For the Location, Earth or SearchAddress fragment, super pops the stack and leaves the
        // toolbar mode as it is. Any other fragment first gets drawer mode restored, then the
        // stack is popped. Note that "Earth" is looked up as a LocationFragment. With an empty
        // stack, back shows the exit sheet instead of closing the activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val locationFragment = supportFragmentManager.findFragmentByTag("Location") as LocationFragment?
            val earthFragment = supportFragmentManager.findFragmentByTag("Earth") as LocationFragment?
            val placeFragment = supportFragmentManager.findFragmentByTag("SearchAddress") as SearchPlaceFragment?
            if (locationFragment != null && locationFragment.isVisible
                    || earthFragment != null && earthFragment.isVisible
                    || placeFragment != null && placeFragment.isVisible

            ) {
                super.onBackPressed()
            } else {
                setHomeAsUp(false)
                supportFragmentManager.popBackStack()
            }
        } else {
            val exitBottomSheet = ExitBottomSheet(object : Utils.SelectionListener {
                override fun onHeaderLayout(layout: LinearLayout) {}

                override fun onBannerLayout(adLayout: RelativeLayout) {}

                override fun onDismissed() {

                }
            })
            // Shown through utils.activity's fragment manager with an empty tag.
            exitBottomSheet.show((utils.activity as FragmentActivity).supportFragmentManager, "")
        }
    }

    /**
     * Replaces whatever occupies frameLay; with addToBackStack the tag also names the back stack
     * entry, which lets onBackPressed pop back to the previous fragment. A null fragment throws at
     * the !!, and like any commit() it throws if called after the activity state is saved.
     */
    fun loadFragment(fragment: Fragment?, tag: String?,addToBackStack:Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLay, fragment!!, tag)
        if(addToBackStack)
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * true locks the drawer closed and swaps the hamburger for an up arrow, which makes
     * onOptionsItemSelected pass home presses to super. false unlocks the drawer, resets the title
     * to the app name with the same font span as onCreate, and brings the hamburger back.
     */
    fun setHomeAsUp(shouldLock: Boolean) {
        if (shouldLock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            drawerToggle.isDrawerIndicatorEnabled = false
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            drawerToggle.syncState()
        } else {
            val title = SpannableString(resources.getString(R.string.app_name))
            title.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = title
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            drawerToggle.isDrawerIndicatorEnabled = true
            drawerToggle.syncState()
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }
}
