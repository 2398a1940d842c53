/*
 * Stateless SearchView close listener; returning false keeps the default close behavior.
 */
package com.allarel.GPS.map.navigation.activity

import androidx.appcompat.widget.SearchView

object NearByPlacesCloseListener : SearchView.OnCloseListener {
    override fun onClose(): Boolean {

        return false;
    }
}
