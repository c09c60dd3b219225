/*
 * Drives the report bottom sheet on the LandingScreen harness. It covers a post report opened from
 * the feed's first row and user reports shown directly with an id argument. Each test counts
 * backend.reports() before sending, so it can tell whether a send reached the stub backend. It
 * then reads toasts and the fragment manager to check the reply and that the sheet closed.
 */
package com.melrolix.app.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melrolix.app.R
import com.melrolix.app.controllers.home.ReportFragment
import com.melrolix.app.controllers.home.ReportListener
import com.melrolix.app.main.LandingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ReportFragmentTest : LandingScreen() {

    /**
     * Taps the reason row at adapter position reason. The !! fails the test if that row is not
     * laid out yet, so the sheet needs frames to bind its list first.
     */
    private fun ReportFragment.choose(reason: Int) {
        val reasons = requireView().findViewById<RecyclerView>(R.id.rvReport)
        reasons.findViewHolderForAdapterPosition(reason)!!.itemView.findViewById<View>(R.id.tvReport).performClick()
    }

    private fun ReportFragment.send() = requireView().findViewById<View>(R.id.tvContinue).performClick()

    @Test
    fun postIsReportedWithTheChosenReasonOnly() {
        newUser()
        val landing = open()
        val home = landing.feed()
        val post = home.storyList[0]
        val report = landing.reportFirstRow()
        val reports = backend.reports().size

        // With no reason chosen, continue only shows a toast, and the report count must stay the
        // same.
        report.send()
        assertEquals("Select a reason to report", ShadowToast.getTextOfLatestToast())
        assertEquals(reports, backend.reports().size)

        // Position 5 is the reason sent as "Spam", as the assertion below checks.
        report.choose(5)
        report.send()
        await("the report") { ShadowToast.getTextOfLatestToast() == "Post reported." }
        val sent = backend.reports().last()
        // The comment is expected to be a single space, not an empty string.
        assertEquals(listOf("post", post._id, "Spam", " "), listOf(sent.kind(), sent.targetId(), sent.reason(), sent.comment()))
        // One frame lets the dismiss transaction run before the tag lookup.
        frame()
        assertNull(landing.supportFragmentManager.findFragmentByTag("report_post"))
    }

    @Test
    fun failedUserReportClosesTheSheetWithAnError() {
        newUser()
        val landing = open()
        val report = ReportFragment()
        report.reportListener = object : ReportListener { override fun onBottomSheetDismissed() {} }
        // isPostReport false makes this a user report. Id "999" is expected to get an error reply,
        // and no report is stored.
        report.arguments = Bundle().apply { putString("id", "999"); putBoolean("isPostReport", false) }
        report.show(landing.supportFragmentManager, "report_user")
        // Three frames let the sheet attach and lay out its reason list before choose.
        frame(3)
        val reports = backend.reports().size
        report.choose(0)
        report.send()
        await("the reply") { ShadowToast.getTextOfLatestToast() == "Some error occurred" }
        assertEquals(reports, backend.reports().size)
        frame()
        assertNull(landing.supportFragmentManager.findFragmentByTag("report_user"))
    }

    @Test
    fun sheetsSwipedAwayWhileTheirReportIsSentIgnoreTheReply() {
        newUser()
        val landing = open()
        landing.feed()
        val reports = backend.reports().size
        val post = landing.reportFirstRow()
        post.choose(5)
        post.send()
        // The sheet is dismissed right after sending, before any reply arrives.
        post.dismiss()
        landing.supportFragmentManager.executePendingTransactions()
        val user = ReportFragment()
        user.reportListener = object : ReportListener { override fun onBottomSheetDismissed() {} }
        user.arguments = Bundle().apply { putString("id", "2"); putBoolean("isPostReport", false) }
        user.show(landing.supportFragmentManager, "report_user")
        frame(3)
        user.choose(0)
        user.send()
        user.dismiss()
        landing.supportFragmentManager.executePendingTransactions()
        await("both reports") { backend.reports().size == reports + 2 }
        // The sleep and the frame let the late replies reach the main looper while both sheets are
        // already gone.
        Thread.sleep(300)
        frame()
        // drop(reports) keeps only the two reports made by this test, in the order they were sent.
        assertEquals(listOf("post", "user"), backend.reports().drop(reports).map { it.kind() })
    }
}
