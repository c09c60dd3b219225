/*
 * Callback that ReportFragment calls each time its sheet is dismissed.
 */
package com.melrolix.app.controllers.home

interface ReportListener {

    fun onBottomSheetDismissed()
}
