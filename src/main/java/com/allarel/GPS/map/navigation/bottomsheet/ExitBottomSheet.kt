package com.allarel.GPS.map.navigation.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.allarel.GPS.map.navigation.R
import com.allarel.GPS.map.navigation.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ExitBottomSheet(val adCallback: Utils.SelectionListener) : BottomSheetDialogFragment() {

    /**
     * a0 and b0 are set before the dialog is created so the custom bottom-sheet theme applies.
     */
    override fun R(savedInstanceState: Bundle?) {
        super.R(savedInstanceState)
        a0 = STYLE_NORMAL
        b0 = R.style.CustomBottomSheetDialogTheme
    }

    override fun V(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Passing the container without attachToRoot=false attaches the inflated view to it when
        // the container is non-null.
        val view = inflater.inflate(R.layout.layout_exit_bottomsheet, container)
        view.findViewById<Button>(R.id.positiveBtn).text = this.y().getString(R.string.exit)
        view.findViewById<Button>(R.id.positiveBtn).setOnClickListener{
            // The host may already be gone; finishing is skipped then.
            val activity = this.m()
            if (activity != null) {
                activity.finish()
            }
        }
        // The caller fills the ad area inside the sheet.
        adCallback.onHeaderLayout(view.findViewById<LinearLayout>(R.id.adview_dialog))
        return view
    }


    override fun X() {
        super.X()
    }
}
