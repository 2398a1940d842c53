/*
 * Shows the settings screen. The activity applies the saved locale, titles its action bar and
 * places SettingsFragment, which inflates root_preferences. Changing the language preference
 * recreates this activity so attachBaseContext reloads resources in the new language. MainActivity
 * picks up the same change through its onResume locale check.
 */
package com.allarel.GPS.map.navigation.activity

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils

class SettingsActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context?) {
        val updatedContext = if (base != null) Utils.updateBaseContextLocale(base) else null
        super.attachBaseContext(updatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setAppLocale(this)

        setContentView(R.layout.settings_activity)
        val title = SpannableString(resources.getString(R.string.settings))
        title.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // No toolbar is set here, so the bar comes from the theme; the !! throws if the theme
        // supplies none.
        supportActionBar!!.title = title
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                onBackPressed()

        }
        // Every item, the home arrow or any other, is reported as handled, so none reaches super.
        return true
    }


    class SettingsFragment : PreferenceFragmentCompat() {


        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
            // Null when the language key is missing from root_preferences, in which case no
            // listener is attached.
            val languagePreference = findPreference<ListPreference>(getString(R.string.language_key))

            if (languagePreference != null) {
                languagePreference.setOnPreferenceChangeListener(object : Preference.OnPreferenceChangeListener{
                    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                        // Returning true lets the new value be stored; recreate rebuilds the host
                        // activity, and its attachBaseContext then reads the new locale.
                        activity?.recreate()
                        return true
                    }
                })
            }

        }

        override fun onDestroyView() {

            super.onDestroyView()
        }
    }


}
