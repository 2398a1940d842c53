/*
 * A bottom sheet that confirms leaving the app. Its positive button is labelled with the exit
 * string and finishes the hosting activity. An optional SelectionListener is handed the ad
 * container so it can fill it. The custom theme is set in onCreate, before the dialog is built.
 */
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

class ExitBottomSheet(val adCallback: Utils.SelectionListener? = null) : BottomSheetDialogFragment() {

    /**
     * The style is set before the dialog is created so the custom bottom-sheet theme applies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.layout_exit_bottomsheet, container)
        view.findViewById<Button>(R.id.positiveBtn).text = getString(R.string.exit)
        view.findViewById<Button>(R.id.positiveBtn).setOnClickListener{
            val activity = this.activity
            // A sheet that is no longer attached has no activity, so the click then does nothing.
            if (activity != null) {
                activity.finish()
            }
        }
        // The callback runs each time the view is created and receives the adview_dialog
        // container; with no callback the container stays as inflated.
        adCallback?.onHeaderLayout(view.findViewById<LinearLayout>(R.id.adview_dialog))
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
