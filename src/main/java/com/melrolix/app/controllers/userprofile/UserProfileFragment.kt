/*
 * Shows another user's profile: it loads the profile by username, then that user's posts by user
 * ID, and fills a header and a three-column video grid. The viewer can follow, unfollow, block,
 * unblock or report the user. On first load, onViewCreated prepares the grid and calls
 * fetchUserProfile(true). A successful load fills the header through setUpData and then fetches
 * posts once. Follow and block actions refresh only the header with fetchUserProfile(false).
 * followButtonStatus is set by setUpData and read by both the follow button and the overflow menu.
 * Every LiveData here is observed with the hosting activity as lifecycle owner.
 */
package com.melrolix.app.controllers.userprofile

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.codecrackn.utilty.Functions
import com.example.codecrackn.widgets.CircularImageView
import com.google.gson.Gson
import com.melrolix.app.R
import com.melrolix.app.controllers.home.ReportFragment
import com.melrolix.app.controllers.home.ReportListener
import com.melrolix.app.interfaces.UserVideoListener
import com.melrolix.app.model.response.Post
import com.melrolix.app.model.response.VisitedUser
import com.melrolix.app.utilty.Resource
import com.melrolix.app.widgets.TypefaceTextView
import com.squareup.picasso.Picasso

class UserProfileFragment : Fragment(), ReportListener {

    /**
     * Scoped to this fragment through ViewModelProvider(this); the lazy delegate creates it on
     * first use, inside fetchUserProfile.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(UserProfileViewModel::class.java)
    }

    /**
     * fetchUserProfile unwraps this with !!, so the fragment must be given a "username" argument
     * or the first load throws.
     */
    private val userName by lazy {
        arguments?.getString("username")
    }

    /**
     * Used with !! by posts, follow and block calls, so a missing "userID" argument throws there;
     * reportUser passes it on unchecked.
     */
    private val userID by lazy {
        arguments?.getString("userID")
    }

    /**
     * A tap at grid position pos opens UserVideoActivity with the first mp4 URL of posts[pos].
     * This relies on the adapter showing the same list as posts, and on each post having at least
     * one mp4 URL.
     */
    private val userPostsAdapter: UserPostsAdapter by lazy {
        UserPostsAdapter(object : UserVideoListener {
            override fun onVideoClick(pos: Int) {
                val intent = Intent(activity, UserVideoActivity::class.java)
                intent.putExtra("videoPath", posts[pos].assets.mp4Urls[0])
                activity!!.startActivity(intent)
            }
        })
    }

    /**
     * Filled only by addAll in fetchUserPosts and never cleared in this class, so every successful
     * posts response appends to what is already there.
     */
    internal var posts = ArrayList<Post>()

    private val FOLLOWING = "FOLLOWING"

    private var FOLLOW = "FOLLOW"

    internal var BLOCKED = "BLOCKED"

    /**
     * Stays "" until the first profile success; the follow button treats "" as a failed load and
     * only shows a toast.
     */
    internal var followButtonStatus = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the adapter and layout manager before any data arrives, so the grid exists while
        // empty and fetchUserPosts can rebind it later.
        initRV()
        // true chains the posts fetch after the profile succeeds; the refresh calls after follow
        // and block pass false.
        fetchUserProfile(true)
        view.findViewById<ImageView>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<TypefaceTextView>(R.id.tvMore).setOnClickListener {
            // A new menu is built on each tap, so the block and unblock items always match the
            // current followButtonStatus.
            val menu = PopupMenu(
                requireContext(),
                view.findViewById(R.id.tvMore)
            )
            menu.menuInflater.inflate(R.menu.profile_menu, menu.menu)
            // Only one of block or unblock is visible: unblock when the status is BLOCKED, block
            // in every other case, including the initial "".
            if (followButtonStatus == BLOCKED) {
                menu.menu.findItem(R.id.block).setVisible(false)
                menu.menu.findItem(R.id.unblock).setVisible(true)
            } else {
                menu.menu.findItem(R.id.block).setVisible(true)
                menu.menu.findItem(R.id.unblock).setVisible(false)
            }

            menu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.report -> {
                        reportUser()
                    }
                    R.id.block -> {
                        blockUser(true)
                    }
                    R.id.unblock -> {
                        blockUser(false)
                    }
                }
                // Returns true for every item, so the click is reported as handled even for ids
                // not matched above.
                true
            }

            menu.show()
        }

        // Dispatches on the status set by setUpData: FOLLOW follows, FOLLOWING unfollows, BLOCKED
        // unblocks (the button then reads "Unblock"). Any other value, the initial "" in practice,
        // means the profile never loaded.
        view.findViewById<TypefaceTextView>(R.id.tvFollow).setOnClickListener {
            if (followButtonStatus == FOLLOW) {
                followUser(true)
            } else if (followButtonStatus == FOLLOWING) {
                followUser(false)
            } else if (followButtonStatus == BLOCKED) {
                blockUser(false)
            } else {
                Functions.showToast(requireContext(), "Internet problem, please reload the page.")
            }
        }
    }

    /**
     * Runs once from onViewCreated and again after every posts success. Each run hands posts to
     * the adapter and reattaches the adapter with a new three-column GridLayoutManager.
     */
    private fun initRV() {
        userPostsAdapter.populatePosts(posts)
        requireView().findViewById<RecyclerView>(R.id.rvPosts).apply {
            adapter = userPostsAdapter
            layoutManager = GridLayoutManager(requireContext(), 3)
            isNestedScrollingEnabled = false
        }
    }

    private fun fetchUserProfile(fetchUserPost: Boolean) {
        viewModel.getUserProfile(userName!!).observe(requireActivity(), Observer {
            it?.let { resource ->
                when (resource.status) {
                    Resource.SUCCESS -> {
                        // Success re-enables both buttons that LOADING disabled. ERROR re-enables
                        // only tvFollow, so tvMore stays disabled after a failed load until a
                        // later success.
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                        requireView().findViewById<TypefaceTextView>(R.id.tvFollow).isEnabled = true
                        requireView().findViewById<TypefaceTextView>(R.id.tvMore).isEnabled = true
                        // Assumes a SUCCESS resource always carries data; a null would throw here.
                        resource.data!!.let { data ->
                            setUpData(data.data.visitedUser)
                            if (fetchUserPost) {
                                fetchUserPosts()
                            }
                        }
                    }
                    Resource.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.VISIBLE
                        requireView().findViewById<TypefaceTextView>(R.id.tvFollow).isEnabled =
                            false
                        requireView().findViewById<TypefaceTextView>(R.id.tvMore).isEnabled = false
                    }
                    Resource.ERROR -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                        requireView().findViewById<TypefaceTextView>(R.id.tvFollow).isEnabled = true
                    }
                }
            }
        })
    }

    /**
     * On success, appends the returned posts, shows posts.size as the post count, and rebinds the
     * grid. The count is the size of the accumulated list, not of the latest response.
     */
    private fun fetchUserPosts() {
        viewModel.getUserPosts(userID!!).observe(requireActivity(), Observer {
            it?.let { resource ->
                when (resource.status) {
                    Resource.SUCCESS -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                        resource.data!!.let { data ->
                            posts.addAll(data.data.posts)
                            // Serializes the whole accumulated list on each success and logs it at
                            // error level under the tag POSTS.
                            Log.e("POSTS", Gson().toJson(posts))
                            requireView().findViewById<TypefaceTextView>(R.id.tvPostsNumber).text =
                                posts.size.toString()
                            initRV()
                        }
                    }
                    Resource.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.VISIBLE
                    }
                    Resource.ERROR -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                    }
                }
            }
        })
    }

    /**
     * Required by ReportListener; closing the report sheet needs no action on this screen.
     */
    override fun onBottomSheetDismissed() {
    }

    /**
     * Shows ReportFragment under the tag "report_user" with id = userID and isPostReport = false,
     * and registers this fragment as its listener.
     */
    internal fun reportUser() {
        val reportFragment = ReportFragment()
        reportFragment.reportListener = this
        val bundle = Bundle()
        bundle.putString("id", userID)
        bundle.putBoolean("isPostReport", false)
        reportFragment.arguments = bundle
        reportFragment.show(requireActivity().supportFragmentManager, "report_user")
    }


    /**
     * block is true for block and false for unblock. On success, only the header is reloaded,
     * which resets followButtonStatus and switches between the grid and clNoPosts. Posts are not
     * fetched again, so after an unblock the grid shows whatever was loaded earlier.
     */
    internal fun blockUser(block: Boolean) {
        viewModel.blockUser(userID!!, block).observe(requireActivity(), Observer {
            it?.let { resource ->
                when (resource.status) {
                    Resource.SUCCESS -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                        fetchUserProfile(false)
                    }
                    Resource.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.VISIBLE
                    }
                    Resource.ERROR -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                    }
                }
            }
        })
    }

    /**
     * follow is true for follow and false for unfollow. On success, the header is reloaded so the
     * button text and follower counts come from the server rather than being changed locally.
     */
    private fun followUser(follow: Boolean) {
        viewModel.followUser(userID!!, follow).observe(requireActivity(), Observer {
            it?.let { resource ->
                when (resource.status) {
                    Resource.SUCCESS -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                        fetchUserProfile(false)
                    }
                    Resource.LOADING -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.VISIBLE
                    }
                    Resource.ERROR -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                            View.GONE
                    }
                }
            }
        })
    }

    /**
     * Fills the header and decides the follow state. isBlocked is checked first, so a user who is
     * both blocked and followed gets "Unblock", a hidden grid, the no-posts layout, and status
     * BLOCKED.
     */
    private fun setUpData(visitedUser: VisitedUser) {

        requireView().findViewById<TypefaceTextView>(R.id.tvName).text = visitedUser.name
        requireView().findViewById<TypefaceTextView>(R.id.tvUserName).text =
            "@" + visitedUser.handler
        requireView().findViewById<TypefaceTextView>(R.id.tvBio).text = visitedUser.bio
        requireView().findViewById<TypefaceTextView>(R.id.tvFollowersNumber).text =
            visitedUser.followerCount.toString()
        requireView().findViewById<TypefaceTextView>(R.id.tvFollowingNumber).text =
            visitedUser.followingCount.toString()
        if (visitedUser.isBlocked) {
            requireView().findViewById<TypefaceTextView>(R.id.tvFollow).text = "Unblock"
            requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clNoPosts).visibility = View.VISIBLE
            followButtonStatus = BLOCKED
        } else if (visitedUser.isFollowed) {
            requireView().findViewById<TypefaceTextView>(R.id.tvFollow).text = "Following"
            requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clNoPosts).visibility = View.GONE
            followButtonStatus = FOLLOWING
        } else {
            requireView().findViewById<TypefaceTextView>(R.id.tvFollow).text = "Follow"
            requireView().findViewById<RecyclerView>(R.id.rvPosts).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clNoPosts).visibility = View.GONE
            followButtonStatus = FOLLOW
        }
        // Loads an image only for a non-null, non-blank URL; otherwise the view keeps what it
        // already showed. If the load fails, Picasso shows the placeholder drawable instead.
        visitedUser.avatarURL?.let {
            if (it.isNotBlank()) {
                Picasso.with(context).load(it).error(
                    requireContext().resources.getDrawable(
                        R.drawable.profile_image_placeholder, null
                    )
                ).into(
                    requireView().findViewById<CircularImageView>(R.id.ivProfilePic)
                )
            }
        }
        // Same rule as the avatar, and the cover also falls back to the profile placeholder
        // drawable when loading fails.
        visitedUser.coverURL?.let {
            if (it.isNotBlank()) {
                Picasso.with(context).load(it).error(
                    requireContext().resources.getDrawable(
                        R.drawable.profile_image_placeholder, null
                    )
                ).into(
                    requireView().findViewById<ImageView>(R.id.ivCoverPic)
                )
            }
        }
    }

}
