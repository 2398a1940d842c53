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

import m.a.a.c_2
import m.a.a.m_2

class FavouriteBottomSheet : BottomSheetDialogFragment()
{
    override fun V(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view: View = inflater.inflate(R.layout.bottom_sheet_favourite, container)
        // Analytics and utils stay null when the sheet has no context or activity, and callers use
        // safe calls.
        analytics = p()?.let { FirebaseAnalytics.getInstance(it) }
        view.findViewById<LinearLayout>(R.id.ll_driving_route).setOnClickListener(
                RouteClickListener(0, this))
        view.findViewById<LinearLayout>(R.id.ll_find_route).setOnClickListener(
                RouteClickListener(1, this))

        utils = m()?.let { Utils(it) }
        return view
    }
    /**
     * Set only by a SHOW_LOCATION event; reading it before one arrives throws.
     */
    lateinit var place: Place
    var analytics: FirebaseAnalytics? = null
    var utils: Utils? = null

    // Takes the sticky place event and removes it from the bus
    @m_2(sticky = true)
    fun eventMessage(event: LabeledValue<*>)
    {
        // Removing the sticky event stops it being redelivered to the next registration.
        c_2.b().l(event)
        if (event.label == "SHOW_LOCATION")
        {
            place = event.value as Place
        }
    }

    override fun n0()
    {
        super.n0()
        // Registering when started delivers any pending sticky event.
        c_2.b().k(this)
    }

    override fun o0()
    {
        super.o0()
        // Unregister only when this sheet is registered on the bus
        val bus = c_2.b()
        // Checks the subscriber map under the bus lock so n is called only for a registered sheet.
        val registered = synchronized(bus) { bus.b.containsKey(this) }
        if (registered)
        {
            c_2.b().n(this)
        }
    }

    override fun X()
    {
        super.X()
    }
}
