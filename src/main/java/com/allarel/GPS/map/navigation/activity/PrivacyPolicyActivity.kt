/*
 * Shows the privacy policy screen in the saved app locale, with its own toolbar titled with the
 * quicksand font span and an up arrow. The toolbar is looked up as nullable: a layout without
 * R.id.toolbar still opens, just without a title set on it.
 */
package com.allarel.GPS.map.navigation.activity

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils

class PrivacyPolicyActivity : AppCompatActivity() {


    override fun attachBaseContext(base: Context?) {
        // A null base is passed to super unchanged instead of being wrapped with the locale.
        val updatedContext = if (base != null) Utils.updateBaseContextLocale(base) else null
        super.attachBaseContext(updatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_privacy_policy)
        val title = SpannableString(resources.getString(R.string.privacy_policy))
        title.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        toolbar?.title = title
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {

                // The up arrow acts exactly like the back button, closing this screen.
                onBackPressed()
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }
}
