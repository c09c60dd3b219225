/*
 * Bottom sheet that lets the user pick a reason and report either a post or a profile. The "id"
 * and "isPostReport" arguments choose the target and which option list the adapter shows. Continue
 * reads the adapter's selected position, looks up the reason in the same list and calls the
 * matching HomeViewModel request. It then follows the returned Resource status to switch the
 * progress bar and button, and to dismiss with a toast. Every dismissal is passed on to
 * reportListener.
 */
package com.melrolix.app.controllers.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.codecrackn.utilty.Functions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrolix.app.R
import com.melrolix.app.utilty.Resource
import com.melrolix.app.widgets.TypefaceTextView

class ReportFragment  : BottomSheetDialogFragment() {


    private val reportAdapter by lazy { ReportAdapter() }
    private val viewModel by lazy { ViewModelProvider(this)[HomeViewModel::class.java] }
    /**
     * Both lazy values are null when the fragment has no arguments, and the !! reads below then
     * throw, so the sheet must be created with a Bundle.
     */
    private val targetId: String? by lazy { arguments?.getString("id") }
    private val isPostReport: Boolean? by lazy { arguments?.getBoolean("isPostReport") }


    /**
     * Looked up by the adapter's currentPosition, so this order must match the list handed to the
     * adapter in onViewCreated.
     */
    private val postOptions = arrayListOf(
        "Misleading or Scam",
        "Sexually inappropriate",
        "Offensive",
        "Violence",
        "Prohibited Content",
        "Spam",
        "Political issue",
        "Any other"
    )

    /**
     * Used for both display and lookup when isPostReport is false, keeping indexes in step.
     */
    private val profileOptions = arrayListOf(
        "Its's spam",
        "It's inappropriate"
    )

    /**
     * Read in onDismiss, so it must be assigned before the sheet can be dismissed or the lateinit
     * access throws.
     */
    lateinit var reportListener: ReportListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reportAdapter.setReportOptions(if (isPostReport!!)postOptions else profileOptions)
        requireView().findViewById<RecyclerView>(R.id.rvReport).apply {
            adapter = reportAdapter
            layoutManager = LinearLayoutManager(context)
        }

        requireView().findViewById<TypefaceTextView>(R.id.tvContinue).setOnClickListener {

            // -1 is the adapter's initial value, meaning no row has been tapped yet.
            if (reportAdapter.currentPosition == -1){
                Functions.showToast(requireContext(),"Select a reason to report")
                return@setOnClickListener
            }

            if (isPostReport!!){
                reportPost()
            }else{
                reportUser()
            }
        }
    }

    private fun reportUser(){
        viewModel.reportUser(targetId!!, profileOptions[reportAdapter.currentPosition]).observe(viewLifecycleOwner) {
            it?.let { resource ->
                when (resource.status) {
                    Resource.SUCCESS -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        requireView().findViewById<TypefaceTextView>(R.id.tvContinue).isEnabled = true

                        dismiss()
                        Functions.showToast(requireContext(),"User reported.")
                    }
                    Resource.ERROR ->  {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        requireView().findViewById<TypefaceTextView>(R.id.tvContinue).isEnabled = true

                        dismiss()
                        Functions.showToast(requireContext(),"Some error occurred")
                    }
                    // Continue stays disabled while a request is running, so repeated taps cannot
                    // start a second request until SUCCESS or ERROR turns it back on.
                    Resource.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                        requireView().findViewById<TypefaceTextView>(R.id.tvContinue).isEnabled = false
                    }
                }
            }
        }
    }

    private fun reportPost(){

        // Request body sends the chosen reason text together with a comment of a single space.
        val map = HashMap<String,String>().apply{
            put("comment"," ")
            put("reason",postOptions[reportAdapter.currentPosition])
        }
        viewModel.reportPost(targetId!!, map).observe(viewLifecycleOwner) {
            it?.let { resource ->
                when (resource.status) {
                    Resource.SUCCESS -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        requireView().findViewById<TypefaceTextView>(R.id.tvContinue).isEnabled = true

                        dismiss()

                        Functions.showToast(requireContext(),"Post reported.")
                    }
                    Resource.ERROR ->  {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                        requireView().findViewById<TypefaceTextView>(R.id.tvContinue).isEnabled = true

                        dismiss()

                        Functions.showToast(requireContext(),"Some error occurred")


                    }
                    Resource.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                        requireView().findViewById<TypefaceTextView>(R.id.tvContinue).isEnabled = false
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, including the ones that follow a success or an error.
        reportListener.onBottomSheetDismissed()
    }
}
