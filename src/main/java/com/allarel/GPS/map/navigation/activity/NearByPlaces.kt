/*
 * Shows a fixed set of place categories as a three-column grid, lets the user narrow it with a
 * search box, and opens a Google Maps search for the tapped category. onCreate builds the whole
 * list once, gives it to a HomeGridAdapter, and wires the adapter's selection callback to an
 * analytics event followed by a map intent. The search listener swaps the adapter's items between
 * the full list and a filtered copy. Locale setup runs both in attachBaseContext and at the start
 * of onCreate, before any string is loaded.
 */
package com.allarel.GPS.map.navigation.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TypefaceSpan
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ads.dialog.SearchClickListener
import app.home.grid.HomeGridAdapter
import app.nearby.model.NearByModel
import app.preferences.AppPreferences
import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_near_by_places.*
import java.util.ArrayList

class NearByPlaces : AppCompatActivity() {

    /**
     * Full category list, filled once in onCreate and not changed after that, so every search
     * filters from the complete set; the adapter is handed either this same list or a new filtered
     * list.
     */
    private lateinit var places: ArrayList<NearByModel>
    private lateinit var adapter: HomeGridAdapter
    private lateinit var firebaseAnalytics: FirebaseAnalytics

   /**
    * Nullable, though onCreate assigns it before any callback can use it.
    */
   private var utils:Utils?=null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated and before every getString call below, so whatever it
        // changes is already in place for them.
        Utils.setAppLocale(this)
        setContentView(R.layout.activity_near_by_places)
        // The returned instance is not kept; only the call's side effects matter here.
        AppPreferences.getInstance(this)
        utils = Utils(this)


        places = ArrayList()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        findViewById<SearchView>(R.id.search_nearby).setOnClickListener(SearchClickListener(this))
        // Each entry pairs a localized display title, an icon, and a fixed English label; the
        // title is what search and analytics see, and the English label becomes the Maps query.
        places.add(NearByModel(getString(R.string.airport), R.drawable.ic_airport, "Airport"))
        places.add(NearByModel(getString(R.string.art_gallery), R.drawable.ic_art_gallary, "Art Gallery"))
        places.add(NearByModel(getString(R.string.atm), R.drawable.ic_atm, "Atm"))
        places.add(NearByModel(getString(R.string.bakery), R.drawable.ic_bakery, "Bakery"))
        places.add(NearByModel(getString(R.string.bank), R.drawable.ic_bank, "Bank"))
        places.add(NearByModel(getString(R.string.amusement_park), R.drawable.ic_amusement_park, "Amusement Park"))
        places.add(NearByModel(getString(R.string.book_store), R.drawable.ic_book_store, "Book Store"))
        places.add(NearByModel(getString(R.string.cafe), R.drawable.ic_cafe, "Cafe"))
        places.add(NearByModel(getString(R.string.clothing_store), R.drawable.ic_cloth_store, "Clothing Store"))
        places.add(NearByModel(getString(R.string.church), R.drawable.ic_church, "Church"))
        places.add(NearByModel(getString(R.string.dentist), R.drawable.ic_dentist, "Dentist"))
        places.add(NearByModel(getString(R.string.doctor), R.drawable.ic_doctor, "Doctor"))
        places.add(NearByModel(getString(R.string.electrician), R.drawable.ic_electrician, "Electrician"))
        places.add(NearByModel(getString(R.string.embassy), R.drawable.ic_embassy, "Embassy"))
        places.add(NearByModel(getString(R.string.fire_station), R.drawable.ic_fire_station, "Fire Station"))
        places.add(NearByModel(getString(R.string.furniture_store), R.drawable.ic_furniture, "Furniture Store"))
        places.add(NearByModel(getString(R.string.gas_station), R.drawable.ic_gas_station, "Gas Station"))
        places.add(NearByModel(getString(R.string.gym), R.drawable.ic_gym, "Gym"))
        places.add(NearByModel(getString(R.string.hospital), R.drawable.ic_hospital, "Hospital"))
        places.add(NearByModel(getString(R.string.hotel), R.drawable.ic_hotel, "Hotel"))
        places.add(NearByModel(getString(R.string.jewelry_store), R.drawable.ic_jewelry, "Jewelry Store"))
        places.add(NearByModel(getString(R.string.lodging), R.drawable.ic_lodging, "Lodging"))
        places.add(NearByModel(getString(R.string.medical_store), R.drawable.ic_medical_store, "Medical Store"))
        places.add(NearByModel(getString(R.string.mosque), R.drawable.ic_mosque, "Mosque"))
        places.add(NearByModel(getString(R.string.museum), R.drawable.ic_museum, "Museum"))
        places.add(NearByModel(getString(R.string.painter), R.drawable.ic_painter, "Painter"))
        places.add(NearByModel(getString(R.string.parks), R.drawable.ic_park, "Parks"))
        places.add(NearByModel(getString(R.string.pet_store), R.drawable.ic_pet_store, "Pet Store"))
        places.add(NearByModel(getString(R.string.police_station), R.drawable.ic_police_station, "Police Station"))
        places.add(NearByModel(getString(R.string.post_office), R.drawable.ic_post_office, "Post Office"))
        places.add(NearByModel(getString(R.string.public_toilet), R.drawable.ic_toilet, "Public Toilet"))
        places.add(NearByModel(getString(R.string.school), R.drawable.ic_school, "School"))
        places.add(NearByModel(getString(R.string.service_station), R.drawable.ic_service_station, "Service Station"))
        places.add(NearByModel(getString(R.string.shoe_store), R.drawable.ic_shoe_store, "Shoe Store"))
        places.add(NearByModel(getString(R.string.shopping_mall), R.drawable.ic_shopping_mall, "Shopping Mall"))
        places.add(NearByModel(getString(R.string.subway_station), R.drawable.ic_subway_station, "Subway Station"))
        places.add(NearByModel(getString(R.string.university), R.drawable.ic_university, "University"))
        places.add(NearByModel(getString(R.string.zoo), R.drawable.ic_zoo, "Zoo"))


        places.add(NearByModel(getString(R.string.hair_care), R.drawable.ic_hair_care, "Hair Care"))
        places.add(NearByModel(getString(R.string.bus_stand), R.drawable.ic_bus_stand, "Bus Stand"))
        places.add(NearByModel(getString(R.string.bars), R.drawable.ic_bar, "Bars"))
        places.add(NearByModel(getString(R.string.library), R.drawable.ic_library, "Library"))
        places.add(NearByModel(getString(R.string.laundry), R.drawable.ic_laundry, "Laundry"))
        places.add(NearByModel(getString(R.string.hardware_store), R.drawable.ic_hardware_store, "Hardware Store"))
        places.add(NearByModel(getString(R.string.departmental_store), R.drawable.ic_departmental_store, "Departmental Store"))
        places.add(NearByModel(getString(R.string.parking), R.drawable.ic_parking, "Parking"))
        places.add(NearByModel(getString(R.string.hindu_temple), R.drawable.ic_hindu_temple, "Hindu Temple"))
        places.add(NearByModel(getString(R.string.restaurants), R.drawable.ic_restaurant, "Restaurant"))
        places.add(NearByModel(getString(R.string.movie_theater), R.drawable.ic_movie_theater, "Movie Theater"))
        places.add(NearByModel(getString(R.string.hair_salon), R.drawable.salon, "Hair Salon"))
        places.add(NearByModel(getString(R.string.stadium), R.drawable.ic_stadium, "Stadium"))
        places.add(NearByModel(getString(R.string.night_club), R.drawable.ic_night_club, "Night Club"))
        places.add(NearByModel(getString(R.string.convenience_store), R.drawable.ic_convenience_store, "Convenience Store"))
        places.add(NearByModel(getString(R.string.taxi_stand), R.drawable.ic_taxi_stand, "Taxi Stand"))
        places.add(NearByModel(getString(R.string.courthouse), R.drawable.ic_courthouse, "Courthouse"))

        // Three columns laid out vertically; with the 55 entries below this gives 19 rows, the
        // last holding one item.
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        gridView_nearby.layoutManager = layoutManager

        adapter = HomeGridAdapter(places,this,0.0,0.0, object : HomeGridAdapter.ActionListener {
            override fun onItemClick(){
                //do nothing
            }
            override fun onItemSelected(position:Int,title: String,type:String) {
                val params = Bundle()
                // The localized title is logged, so the same place shows up under different names in
                // analytics depending on the device language.
                params.putString("PLACE_NAME", title)
                firebaseAnalytics.logEvent("NEARBY_PLACES", params)
                // Uses the English label, not the localized title, so the Maps search text is the
                // same in every app language; coordinates 0,0 leave the search area to Maps, with
                // zoom level 10.
                val gmmIntentUri = Uri.parse("geo:0,0?z=10&q=" + type)
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                // Pins the intent to the Google Maps app; if that app is missing or disabled,
                // resolveActivity returns null and the else branch runs instead.
                mapIntent.setPackage("com.google.android.apps.maps")
                if (mapIntent.resolveActivity(packageManager) != null) {
                    // Any exception thrown while launching is caught and ignored, so the user
                    // stays on this screen.
                    try {
                        startActivity(mapIntent)
                    }catch (e:Exception){
                    }
                } else {
                    utils?.showSettingsDialog()
                }
            }
            override fun onAdContainerReady(adContainer: LinearLayout) {
                //do nothing
            }
        })
        gridView_nearby.adapter = adapter

        //Set font Quicksand
        val titleString = resources.getString(R.string.near_by)
        val spannableTitle = SpannableString(titleString)
        // Covers the whole title, from index 0 to its length.
        spannableTitle.setSpan(TypefaceSpan("quicksand_regular.ttf"), 0, spannableTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        supportActionBar?.title=spannableTitle
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Filtering happens only on submit or when the field is emptied; the list shown stays as
        // it is until one of those happens.
        findViewById<SearchView>(R.id.search_nearby).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                // A null or empty query restores the full list, so a cleared search undoes an
                // earlier filter.
                if (TextUtils.isEmpty(query)){
                    adapter.items = places
                    adapter.notifyDataSetChanged()
                }else{
                    // Built fresh on each submit, so the filter is always applied to the full
                    // list, never to an earlier result.
                    val subList = ArrayList<NearByModel>()
                    var index = 0

                    for (place in places) {
                        index = index + 1
                        // Both sides are lowercased, so matching ignores case and finds the query
                        // anywhere in the title: a title "Bank" matches "ba", "ANK" or "bank". The
                        // query is never null here because the empty check above catches null.
                        if ((place.title.lowercase()).contains(query!!.lowercase(), false)) {
                            subList.add(place)

                        }
                        // True only on the last iteration, so the adapter gets the finished
                        // sublist once, after every place has been checked. With an empty list the
                        // loop body would never run and the adapter would keep its old items;
                        // onCreate always fills the list, so this case does not arise here.
                        if (places.size == index) {
                            adapter.items = subList
                            adapter.notifyDataSetChanged()
                        }

                    }
                }

                return true
            }

            // Typing alone never filters; clearing the field (or closing it) restores the full list.
            override fun onQueryTextChange(newText: String?): Boolean {
                // Sends the empty query through the submit path, which puts the full list back.
                if (TextUtils.isEmpty(newText)) onQueryTextSubmit(newText)
                return true
            }
        })

        // Returning false lets SearchView run its default close handling; if that clears the text,
        // the change listener above restores the full list.
        findViewById<SearchView>(R.id.search_nearby).setOnCloseListener { false }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the action-bar Up button is handled here; every other item goes to the superclass.
        when (item.itemId) {
            android.R.id.home -> {
                // Treats Up like the back button, so it returns to the previous screen.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun attachBaseContext(newBase: Context?) {
        // Hands super the context returned by updateBaseContextLocale; a null newBase is passed
        // through as null.
        super.attachBaseContext(newBase?.let { Utils.updateBaseContextLocale(it) })
    }
}
