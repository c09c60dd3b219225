/*
 * Lets the user tag a recorded video and queue it for upload. The video path comes from the
 * fragment arguments and drives both the thumbnail and the upload request. Tags fetched from the
 * view model and tags typed by the user share one list, hastags, whose selected flags decide what
 * the text field shows and what is sent. Each change to that list is followed by initRV to refresh
 * the chips. Posting needs at least one selected tag, hands the work to WorkManager and closes the
 * activity.
 */
package com.melrolix.app.controllers.uploadvideo

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.example.codecrackn.utilty.Functions
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melrolix.app.R
import com.melrolix.app.model.response.SelectTagsModel
import com.melrolix.app.utilty.Resource
import java.util.UUID
import java.util.concurrent.TimeUnit

class UploadVideoFragment : Fragment(), HashtagsListener, IOnBackPressed {
    /**
     * Each getter looks the view up again on every access, so these only work while the fragment
     * has a view; requireView throws otherwise.
     */
    private val ivThumbnail get() = requireView().findViewById<ImageView>(R.id.ivThumbnail)
    private val etAddHashtags get() = requireView().findViewById<EditText>(R.id.etAddHashtags)
    private val edHashtags get() = requireView().findViewById<EditText>(R.id.edHashtags)
    private val tvCancel get() = requireView().findViewById<View>(R.id.tvCancel)
    private val tvPost get() = requireView().findViewById<View>(R.id.tvPost)
    private val progress_bar get() = requireView().findViewById<View>(R.id.progress_bar)
    private val rvHashtags get() = requireView().findViewById<RecyclerView>(R.id.rvHashtags)
    /**
     * Holds both server tags and user-typed tags; only entries with isSelected set are shown in
     * edHashtags or sent with the upload.
     */
    var hastags = ArrayList<SelectTagsModel>()
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(UploadVideoViewModel::class.java)
    }
    private val hashtagAdapter by lazy {
        HashtagAdapter()
    }

    private val videoPath by lazy {
        arguments?.getString("videoPath")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_upload_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRV()
        // The arguments must carry "videoPath", or the non-null assertion throws; a null thumbnail
        // just leaves the image view empty.
        val bitmap: Bitmap? = ThumbnailUtils.createVideoThumbnail(videoPath!!, MediaStore.Video.Thumbnails.MINI_KIND)
        ivThumbnail.setImageBitmap(bitmap)

        // Only an Enter key-down is consumed; other keys return false so the EditText still
        // handles normal typing.
        etAddHashtags.setOnKeyListener { _, keyCode, event ->
            // If the event is a key-down event on the "enter" button
            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                // Perform action on key press
                if (etAddHashtags.text.toString() != "") {
                    // The text is trimmed before the duplicate check, so "dance " and "dance"
                    // count as the same tag.
                    addHashtagWithDuplicacyCheck(etAddHashtags.text.toString().trim())
                } else {
                    Functions.showToast(requireContext(), "This field cannot be empty")
                }
                return@setOnKeyListener true
            }
            false
        }

        tvCancel.setOnClickListener { activity?.onBackPressed() }

        tvPost.setOnClickListener {
            // Posting is gated on selected tags, not on the list size, so fetched but unselected
            // tags do not count.
            if (getArrayFromSelectedTagsModel(hastags).isNotEmpty()) {

                uploadVideo()

            } else {
                Functions.showToast(requireContext(), "Please select some tags")
            }
        }
        fetchTags()
    }

    /**
     * Comparison ignores case: with "Travel" already listed, typing "travel" shows a toast and
     * adds nothing.
     */
    private fun addHashtagWithDuplicacyCheck(value: String) {
        var isExisting = false
        for (item in hastags) {
            if (item.tags.toLowerCase() == value.toLowerCase()) {
                Functions.showToast(requireContext(), "Tag already exists")
                isExisting = true
                break
            }
        }
        if (!isExisting) {
            // A typed tag is added already selected, so it appears in the text field at once,
            // unlike fetched tags.
            hastags.add(SelectTagsModel(value, true))
            etAddHashtags.text!!.clear()
            setHashtagText()
            initRV()
        }
    }


    private fun fetchTags() {
        // Reacts to the loading, success and error states by toggling the progress bar and the
        // Post button, which stays disabled while loading.
        viewModel.getTags().observe(requireActivity(), Observer { listResource ->
            if (listResource != null)
                when (listResource.status) {
                    Resource.SUCCESS -> {
                        progress_bar.visibility = View.GONE
                        tvPost.isEnabled = true
                        // Fetched tags are appended as unselected entries after any tags the user
                        // has already typed.
                        hastags.addAll(getSelectedTagsModelFromArray(listResource.data!!.data.tags))
                        initRV()
                    }
                    Resource.LOADING -> {
                        progress_bar.visibility = View.VISIBLE
                        tvPost.isEnabled = false
                    }
                    Resource.ERROR -> {
                        progress_bar.visibility = View.GONE
                        tvPost.isEnabled = true
                    }

                }

        })
    }

    private fun uploadVideo() {
        val inputData = mutableMapOf<String, Any?>()
        inputData["videoPath"] = videoPath
        // Selected tags are joined with commas, for example "music,dance", under the "tags" key
        // the worker receives with "videoPath".
        inputData["tags"] = TextUtils.join(",", getArrayFromSelectedTagsModel(hastags))
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // A random suffix gives each upload request its own tag.
        val tag= "work_" + UUID.randomUUID().toString()
        val uploadWorkRequest: WorkRequest =
            OneTimeWorkRequest.Builder(UploadVideoWorker::class.java)
                .setConstraints(constraints)
                .setInputData(Data.Builder().putAll(inputData).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
            .addTag(tag)
                .build()
        WorkManager.getInstance(requireContext()).enqueue(uploadWorkRequest)
        Functions.showToast(requireContext(), "Video upload in progress")
        // The upload continues in WorkManager after the activity is finished, so the screen closes
        // without waiting for it.
        activity?.finish()
    }

    /**
     * Rebinds the adapter, listener and a new flexbox layout manager, and submits the current
     * list; it is called after every change to hastags.
     */
    private fun initRV() {
        hashtagAdapter.hashtagsListener = this
        hashtagAdapter.submitValues(hastags)
        rvHashtags.apply {
            rvHashtags.adapter = hashtagAdapter

            val layoutManager = FlexboxLayoutManager(rvHashtags.context)
            layoutManager.apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            rvHashtags.layoutManager = layoutManager
            rvHashtags.isNestedScrollingEnabled = false
        }
    }

    /**
     * Flips the selection of the tapped chip, then redraws the chips and the joined text so both
     * show the same state.
     */
    override fun onHashtagClick(position: Int) {
        hastags[position].isSelected = !hastags[position].isSelected
        initRV()
        setHashtagText()

    }

    private fun setHashtagText() {
        edHashtags.text!!.clear()
        // Selected tags are joined with spaces, e.g. "music dance", unlike the comma-joined upload
        // value.
        edHashtags.setText(
            TextUtils.join(
                " ",
                getArrayFromSelectedTagsModel(hastags)
            )
        )
    }

    /**
     * Wraps each server tag string in an unselected model.
     */
    private fun getSelectedTagsModelFromArray(hastags: ArrayList<String>): ArrayList<SelectTagsModel> {
        val list = ArrayList<SelectTagsModel>()
        for (item in hastags) {
            list.add(SelectTagsModel(item, false))
        }
        return list
    }

    /**
     * Keeps list order and drops unselected entries; an empty result blocks posting.
     */
    private fun getArrayFromSelectedTagsModel(selectTagsModels: ArrayList<SelectTagsModel>): List<String> {
        val list = ArrayList<String>()
        for (item in selectTagsModels) {
            if (item.isSelected) {
                list.add(item.tags)
            }
        }
        return list
    }

    //================================================================================
    // Back press
    //================================================================================

    private var mBackPressed: Long = 0

    /**
     * Returns true only when a second press comes within 2000 ms of the last recorded one;
     * otherwise it shows a toast, stores the time and returns false.
     */
    override fun onBackPressed(): Boolean {
        return if (mBackPressed + 2000 > System.currentTimeMillis()) {
            true
        } else {
            Functions.showToast(requireContext(), "Tap Again To Exit")
            mBackPressed = System.currentTimeMillis()
            false
        }
    }


}
