/*
 * Click handler that empties the bound SearchView's query without submitting it, then collapses
 * the view.
 */
package com.lanvobex.virtualscoreboard

import android.view.View
import android.widget.SearchView

class SearchClearListener(private val searchView: SearchView) : View.OnClickListener {
    override fun onClick(v: View?) {
        searchView.setQuery("", false)
        searchView.onActionViewCollapsed()
    }
}
