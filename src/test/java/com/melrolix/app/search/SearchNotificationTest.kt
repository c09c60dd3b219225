/*
 * Robolectric test that pushes the search fragment and then the notification fragment onto the
 * landing screen's container. It checks the search setup, a horizontal header list and a
 * two-column grid each with its adapter. It then checks the empty-notifications text and that back
 * returns to search, which shows each add goes onto the back stack.
 */
package com.melrolix.app.search

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrolix.app.R
import com.melrolix.app.adapter.SearchDataAdapter
import com.melrolix.app.adapter.SearchHeaderAdapter
import com.melrolix.app.controllers.notification.NotificationFragment
import com.melrolix.app.main.LandingScreen
import com.melrolix.controllers.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchNotificationTest : LandingScreen() {

    @Test
    fun searchAndNotificationTabsOpenOnTheLandingScreen() {
        newUser()
        val landing = open()
        // frame() after each add lets the transaction commit before findFragmentById reads the
        // container.
        landing.addFragmentOnTop(SearchFragment())
        frame()
        val search = landing.supportFragmentManager.findFragmentById(R.id.container) as SearchFragment
        val across = search.requireView().findViewById<RecyclerView>(R.id.recylerviewH)
        assertEquals(LinearLayoutManager.HORIZONTAL, (across.layoutManager as LinearLayoutManager).orientation)
        assertTrue(across.adapter is SearchHeaderAdapter)
        val grid = search.requireView().findViewById<RecyclerView>(R.id.recylerviewV)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertTrue(grid.adapter is SearchDataAdapter)

        landing.addFragmentOnTop(NotificationFragment())
        frame()
        val notifications = landing.supportFragmentManager.findFragmentById(R.id.container) as NotificationFragment
        // The notification layout's root is a ViewGroup whose first child is the empty-state text.
        assertEquals("No notifications", ((notifications.requireView() as ViewGroup).getChildAt(0) as TextView).text.toString())
        landing.onBackPressed()
        frame()
        assertTrue(landing.supportFragmentManager.findFragmentById(R.id.container) is SearchFragment)
    }
}
