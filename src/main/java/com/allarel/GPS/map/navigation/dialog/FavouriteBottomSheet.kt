package com.allarel.GPS.map.navigation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import app.nearby.model.LabeledValue
import app.database.entity.Place

import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FavouriteBottomSheet : BottomSheetDialogFragment()
{
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view: View = inflater.inflate(R.layout.bottom_sheet_favourite, container)
        // Analytics and utils stay null when the sheet has no context or activity, and callers use
        // safe calls.
        analytics = context?.let { FirebaseAnalytics.getInstance(it) }
        view.findViewById<LinearLayout>(R.id.ll_driving_route).setOnClickListener(
                RouteClickListener(0, this))
        view.findViewById<LinearLayout>(R.id.ll_find_route).setOnClickListener(
                RouteClickListener(1, this))

        utils = activity?.let { Utils(it) }
        // A sheet re-created after the event was consumed takes its place from the saved state.
        (savedInstanceState?.getSerializable("PLACE") as Place?)?.let { place = it }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        if (::place.isInitialized) outState.putSerializable("PLACE", place)
    }
    /**
     * Set by a SHOW_LOCATION event, or from the saved state; reading it before either throws.
     */
    lateinit var place: Place
    var analytics: FirebaseAnalytics? = null
    var utils: Utils? = null

    // Takes the sticky place event and removes it from the bus
    @Subscribe(sticky = true)
    fun eventMessage(event: LabeledValue<*>)
    {
        // Removing the sticky event stops it being redelivered to the next registration.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.label == "SHOW_LOCATION")
        {
            place = event.value as Place
        }
    }

    override fun onStart()
    {
        super.onStart()
        // Registering when started delivers any pending sticky event.
        EventBus.getDefault().register(this)
    }

    override fun onStop()
    {
        super.onStop()
        // Unregister only when this sheet is registered on the bus
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
