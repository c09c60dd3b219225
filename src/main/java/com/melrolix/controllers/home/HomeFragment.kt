/*
 * HomeFragment shows a vertically paged feed of video posts from HomeViewModel, one post per
 * screen, and merges each incoming page into storyList and post_id_list, which it keeps
 * index-aligned. onCreateView creates the view model and registers the LiveData observers.
 * onActivityCreated then builds the adapter, layout manager, snap helper and scroll listeners.
 * Settling on the last item requests the next page, a pull-to-refresh prepends new posts, and a
 * pending deep-linked post is inserted just after the current one. Between onResume and onPause,
 * internet reachability shows or dismisses a blocking dialog whose dismissal reloads the feed, and
 * the share action downloads a clip with ktor before sharing it.
 */
package com.melrolix.controllers.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.codecrackn.utilty.Functions
import com.facebook.FacebookSdk
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.gson.Gson
import com.melrolix.app.R
import com.melrolix.app.application.App
import com.melrolix.app.controllers.home.FeedViewHolder
import com.melrolix.app.controllers.home.HomeViewModel
import com.melrolix.app.controllers.home.RecyclerViewAdapter
import com.melrolix.app.controllers.home.ReportFragment
import com.melrolix.app.controllers.home.ReportListener
import com.melrolix.app.controllers.main.NoInternetDialog
import com.melrolix.app.controllers.userprofile.UserProfile
import com.melrolix.app.interfaces.OnCompleteCallback
import com.melrolix.app.interfaces.VideoEventListener
import com.melrolix.app.model.DownloadResult
import com.melrolix.app.model.response.FollowResponse
import com.melrolix.app.model.response.Like
import com.melrolix.app.model.response.LikeResponse
import com.melrolix.app.model.response.Post
import com.melrolix.app.model.response.PostLike
import com.melrolix.app.utilty.CurvedBottomNavigationView
import com.melrolix.app.utilty.downloadFile
import com.melrolix.app.utilty.shareVideo
import com.melrolix.controllers.main.LandingActivity
import com.plattysoft.leonids.ParticleSystem
import com.dorlera.SnappingLinearLayoutManager
import com.dorlera.VisibilityCalculator
import im.ene.toro.PlayerSelector
import im.ene.toro.ToroPlayer
import im.ene.toro.helper.RecyclerViewItemPositionGetter
import im.ene.toro.helper.VisibiliyChangedListener
import im.ene.toro.widget.Container
import io.ktor.client.HttpClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class HomeFragment : Fragment() , ReportListener {

    /**
     * Each of these getters looks the view up again through requireView(), so they only work while
     * the fragment's view exists.
     */
    private val video_list_rv get() = requireView().findViewById<Container>(R.id.video_list_rv)
    private val swiperefresh get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
    private val followed_btn get() = requireView().findViewById<View>(R.id.followed_btn)
    private val trending_btn get() = requireView().findViewById<View>(R.id.trending_btn)
    private val p_bar get() = requireView().findViewById<View>(R.id.p_bar)

    /**
     * Contract for receiving a whole replacement list of posts.
     */
    interface NotifyList {
        fun updateList(dataList: ArrayList<Post>)
    }

    /**
     * Created in initNoInternet and then shown or dismissed by the internet subscription started
     * in onResume.
     */
    var noInternetDialog: NoInternetDialog? = null


    /**
     * Set in onCreateView by casting the host, so the fragment can only be hosted by
     * LandingActivity.
     */
    lateinit var homeActivity: LandingActivity

    var videoDataAdapter: RecyclerViewAdapter? = null

    lateinit var homeViewModel: HomeViewModel

    /**
     * Built in onActivityCreated; onScrolled dereferences it with !!, so it must exist before the
     * first scroll.
     */
    private var mItemsPositionGetter: RecyclerViewItemPositionGetter? = null

    /**
     * Fed every scroll delta in onScrolled; its listener, set in onActivityCreated, reports when
     * the next item above or below becomes visible.
     */
    private val mVideoVisibilityCalculator =
        VisibilityCalculator()

    var linearLayoutManager: SnappingLinearLayoutManager? = null

    /**
     * Last state reported to onScrollStateChanged, passed to the visibility calculator with each
     * scroll step.
     */
    private var mScrollState = 0

    var adapterCallback: RecyclerViewAdapter.Callback? = null

    /**
     * Adapter index of the item the pager last settled on; it starts at 0 and can become -1
     * (NO_POSITION). The deep-linked post is inserted at the index after it.
     */
    private var snapPosition = 0

    var compositeDisposable = CompositeDisposable()

    internal var selector: PlayerSelector? = PlayerSelector.DEFAULT

    var networkDisposable: Disposable? = null

    var internetDisposable: Disposable? = null

    private val PAGE_START = ""

    /**
     * Id of the last post in storyList when the next page was requested; passed to
     * getAllVideoFeeds as the paging cursor and reset before a refresh.
     */
    private var lastPostId = ""

    /**
     * Gates paging in maybeNotifySnapPositionChange: an empty page sets it false, which stops
     * further requests, and any non-empty appended page sets it back to true.
     */
    var isLoading: Boolean = true

    /**
     * Resolved lazily from Koin on first use, which here is downloadFile in downloadWithFlow.
     */
    val ktor: HttpClient by inject()

    /**
     * Holds the _id of each post at the same index as storyList; removeAt(flagIndex) in the detail
     * observer depends on both lists having the same order.
     */
    var post_id_list = ArrayList<String>()

    /**
     * Observers are registered here before the view is returned, so the feed LiveData can deliver
     * as soon as the view lifecycle starts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)
        homeActivity = activity as LandingActivity
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        initApiObserver()
        return rootView
    }


    /**
     * Marks the home tab in the activity's bottom navigation as selected, creates the no-internet
     * dialog, then wires the adapter, paging, snapping and visibility tracking onto the container.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bottomNavigationView: CurvedBottomNavigationView = homeActivity.findViewById(R.id.bottomNavigationView)
        val item_home = bottomNavigationView.menu.findItem(R.id.home)
        item_home.isChecked = true

        initNoInternet()

        this.videoDataAdapter = RecyclerViewAdapter(
            storyList,
            activity?.applicationContext!!,
            requireActivity(),
            object : VideoEventListener {
                // Toggles the like before the server answers. With likesCount 10 and isLiked
                // false, the post becomes liked with 11 likes and a particle burst plays. Like is
                // built before the flip, so it already carries the new state, true.
                override fun onVideoLike(pos: Int, view: ImageView) {
                    val postModel = storyList[pos]
                    var postLike = Like(!postModel.isLiked)
                    var likesCount = postModel.likesCount
                    if (postModel.isLiked) {
                        likesCount -= 1
                    } else {
                        likesCount += 1
                        // show like animation for the newest like
                        try {
                            // The burst is cosmetic; any exception from it is caught so the count
                            // and the request below still go through.
                            ParticleSystem(activity as Activity, 12, R.drawable.ic_like_red, 1000)
                                .setSpeedModuleAndAngleRange(5F, 10F, 270, 270)
                                .setSpeedRange(0.2f, 0.5f)
                                .oneShot(view, 12)
                        } catch (e: Exception) {

                        }

                    }
                    // postModel is the same list element, so from this line on postModel.isLiked
                    // reads the new value.
                    storyList[pos].isLiked = !storyList[pos].isLiked
                    storyList[pos].likesCount = likesCount
                    val likeData = PostLike(likesCount, storyList[pos].isLiked)
                    videoDataAdapter?.updateLike(pos, likeData)
                    homeViewModel.likePost(postModel._id,postLike)
                }

                // Opens the report sheet for this post with the isPostReport flag; this fragment
                // receives its dismissal through onBottomSheetDismissed.
                override fun onVideoReport(pos: Int) {
                    val reportFragment = ReportFragment()
                    reportFragment.reportListener = this@HomeFragment
                    val bundle = Bundle()
                    bundle.putString("id", this@HomeFragment.storyList[pos]._id)
                    bundle.putBoolean("isPostReport", true)
                    reportFragment.arguments = bundle
                    reportFragment.show(activity?.supportFragmentManager!!, "report_post")
                }

                override fun onVideoComment(pos: Int) {
                    TODO("Not yet implemented")
                }

                // Sharing reuses a downloaded file when one exists, otherwise it downloads first
                // (see manageVideoDownload).
                override fun onVideoShare(pos: Int) {
                    manageVideoDownload(pos)
                }

                // Does not call followPost or any follow API; it logs the post as JSON and opens
                // UserProfile with the author's handler and id as a string.
                override fun onFollowUser(pos: Int, view: AppCompatImageView) {
                    Log.e("user", Gson().toJson(storyList[pos]))
                    val profile = Intent(requireContext(), UserProfile::class.java)
                    profile.putExtra("username", storyList[pos].user.handler)
                    profile.putExtra("userID", storyList[pos].user.id.toString())
                    startActivity(profile)
                }
            }
        )
        // Together with the PagerSnapHelper below, each fling settles on exactly one post.
        linearLayoutManager = SnappingLinearLayoutManager(activity?.applicationContext!!)
        this.video_list_rv.setAdapter(videoDataAdapter)
        this.video_list_rv.setLayoutManager(linearLayoutManager)
        // The adapter also serves as the container's cache manager.
        this.video_list_rv.setCacheManager(videoDataAdapter)
        this.video_list_rv.setHasFixedSize(true)

        val linearSnapHelper = PagerSnapHelper()
        linearSnapHelper.attachToRecyclerView(this.video_list_rv)

        // maps adapter positions to item views for the visibility calculator

        mItemsPositionGetter = RecyclerViewItemPositionGetter(
            linearLayoutManager,
            video_list_rv
        )

        // Item clicks are accepted but have no effect; the reference is cleared in onDestroy.
        adapterCallback = object : RecyclerViewAdapter.Callback() {
            override fun onItemClick(
                viewHolder: FeedViewHolder,
                view: View,
                item: Post,
                position: Int
            ) {

            }
        }
        videoDataAdapter?.setCallback(adapterCallback)

        videoDataAdapter?.setOnCompleteCallback(object : OnCompleteCallback() {
            // When a clip finishes, the adapter is asked for the next player position after this
            // player's order. If one exists, the list scrolls there 250 ms later on the main
            // thread, which gives auto-advance.
            override fun onCompleted(player: ToroPlayer) {
                val nextPosition: Int? =
                    videoDataAdapter?.findNextPlayerPosition(player.getPlayerOrder())
                Observable.just<Container>(video_list_rv)
                    .delay(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .filter { nextPosition != null }
                    .subscribe { recyclerView -> recyclerView.smoothScrollToPosition(nextPosition!!) }
            }
        })

        // Remembers the scroll state for the calculator and, once scrolling stops, checks whether
        // the pager settled on a new item, which may trigger the next page.
        video_list_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@HomeFragment.mScrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    maybeNotifySnapPositionChange(linearSnapHelper, recyclerView)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            // findFirstVisibleItemPosition()!! requires the layout manager set above; onDestroy
            // nulls it.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mVideoVisibilityCalculator.onScroll(
                    mItemsPositionGetter!!,
                    linearLayoutManager?.findFirstVisibleItemPosition()!!,
                    dy,
                    mScrollState
                )
            }
        })


        // Calls the container's idle-state handling as soon as the next item shows, before the
        // scroll has actually stopped.
        mVideoVisibilityCalculator.setVisiblityChagedListener(object : VisibiliyChangedListener {
            override fun onNextBottomItemVisible(nextPostion: Int, visiblePercent: Float) {
                video_list_rv?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            }

            override fun onNextTopItemVisible(nextPostion: Int, visiblePercent: Float) {
                video_list_rv?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            }
        })

        // Clears the cursor and reloads; the feed observer sees isRefreshing still true and
        // prepends the result with addDataInTop.
        swiperefresh.setOnRefreshListener {
            swiperefresh.isRefreshing = true
            lastPostId = ""
            homeViewModel.getAllVideoFeeds(lastPostId)
        }


        //check for no internet
        followed_btn.setOnClickListener {
            // Only the tints of the two tabs swap; no feed request is made from either button.
            if (!Functions.isNetworkConnected(
                    activity!!
                )
            ) {
                Functions.showToast(
                    activity!!,
                    "First request for OTP by Continue button"
                )
            } else {
                followed_btn.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        FacebookSdk.getApplicationContext(),
                        R.color.button_clr
                    )
                )
                trending_btn.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        FacebookSdk.getApplicationContext(),
                        R.color.transparent_black
                    )
                )
            }
        }

        // Mirror of the handler above, with the roles of the two buttons swapped.
        trending_btn.setOnClickListener {
            if (!Functions.isNetworkConnected(
                    activity!!
                )
            ) {
                Functions.showToast(
                    activity!!,
                    "First request for OTP by Continue button"
                )
            } else {
                trending_btn.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        FacebookSdk.getApplicationContext(),
                        R.color.button_clr
                    )
                )
                followed_btn.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        FacebookSdk.getApplicationContext(),
                        R.color.transparent_black
                    )
                )
            }
        }
    }


    /**
     * All observers use viewLifecycleOwner, so they stop delivering when the fragment's view is
     * destroyed.
     */
    fun initApiObserver() {
        homeViewModel.videoFeeds.observe(
            viewLifecycleOwner,
            object : androidx.lifecycle.Observer<ArrayList<Post>> {
                // Three cases: a refresh with posts goes to the top; a normal load with posts is
                // appended, re-enables paging and fetches a pending deep-linked post; an empty
                // result, even during a refresh, disables paging. feeds!! throws on a null value.
                override fun onChanged(feeds: ArrayList<Post>?) {
                    if (swiperefresh.isRefreshing && feeds!!.isNotEmpty()) {
                        swiperefresh.isRefreshing = false
                        addDataInTop(feeds)
                    } else if (!swiperefresh.isRefreshing && feeds!!.isNotEmpty()) {
                        swiperefresh.isRefreshing = false
                        isLoading = true
                        addDataInEnd(feeds)
                        if (App.instance!!.deeplinkPostId.isNotEmpty()) {
                            homeViewModel.getVideoFeed(App.instance!!.deeplinkPostId)
                        }
                    } else {
                        swiperefresh.isRefreshing = false
                        isLoading = false
                    }
                }
            }
        )


        homeViewModel.videoFeedDetail.observe(
            viewLifecycleOwner,
            object : androidx.lifecycle.Observer<Post> {
                // Puts the fetched deep-linked post right after the current one. With snapPosition
                // 3 and an existing copy at index 1, the copy is removed and the post is inserted
                // at index 4. If snapPosition is -1 the post goes to the top. Any exception,
                // including a null post or an index past the end, is swallowed.
                override fun onChanged(feedDetail: Post?) {
                    try {
                        var flagIndex = -1
                        for ((index, value) in storyList.withIndex()) {
                            if (value._id == feedDetail?._id) {
                                flagIndex = index
                                break
                            }
                        }
                        // A copy already in the list is removed from both lists first, so the
                        // deep-linked post is not shown twice once it is re-added below.
                        if (flagIndex >= 0) {
                            storyList.removeAt(flagIndex)
                            post_id_list.removeAt(flagIndex)
                            //notify the delete item to adapter.
                            videoDataAdapter?.notifyItemRemoved(flagIndex)
                        }
                        val itemPosition = snapPosition + 1
                        storyList.add(itemPosition, feedDetail!!)
                        post_id_list.add(itemPosition, feedDetail._id)
                        //or add in list and notify to adapter
                        videoDataAdapter?.notifyItemRangeInserted(itemPosition, 1)

                        // Clearing the pending id stops onResume and later feed pages from
                        // fetching the same post again.
                        App.instance!!.deeplinkPostId = ""

                        // The 250 ms delay lets the insertion lay out before the smooth scroll to
                        // the new item starts.
                        Observable.just<Container>(video_list_rv)
                            .delay(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe { recyclerView -> recyclerView.smoothScrollToPosition(itemPosition) }

                    } catch (e: Exception) {

                    }
                }
            }
        )

        // A successful like is only logged; the count shown was already updated in onVideoLike.
        homeViewModel.likeResponse.observe(viewLifecycleOwner,Observer<LikeResponse> { likeResponse->
            if (likeResponse.success) {
                Log.e("Liked",likeResponse.message)
            }
        })

        homeViewModel.followResponse.observe(viewLifecycleOwner,Observer<FollowResponse> { followResponse->
            if (followResponse!=null) {
                // Every follow response is shown as a toast, whether it succeeded or not.
                Functions.showToast(activity?.applicationContext!!,followResponse.message)
                if (followResponse.success) {
                    Log.e("Follow",followResponse.message)
                }
            }

        })

        // The lambda parameter shadows the isLoading field; only the progress bar is affected
        // here.
        homeViewModel.loading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                p_bar.visibility=View.VISIBLE
            } else {
                p_bar.visibility=View.GONE
            }
        })

        homeViewModel.error.observe(viewLifecycleOwner, Observer {
            // Skipped when detached, because showToast needs the activity.
            if (activity != null) Functions.showToast(activity!!, it)
        })
    }


    override fun onPause() {
        super.onPause()
        // Both subscriptions are disposed only when both exist; onResume creates them together.
        networkDisposable?.let { networkDisposable ->
            internetDisposable?.let { internetDisposable ->
                safelyDispose(networkDisposable, internetDisposable)
            }
        }
    }


    /**
     * Disposes each given subscription that is not already disposed.
     */
    private fun safelyDispose(vararg disposables: Disposable) {
        for (subscription in disposables) {
            if (!subscription.isDisposed) {
                subscription.dispose()
            }
        }
    }

    override fun onDestroy() {
        // Drops the adapter, callbacks, layout manager and selector references when the fragment
        // is destroyed.
        videoDataAdapter?.setCallback(null)
        adapterCallback = null
        videoDataAdapter = null
        linearLayoutManager = null
        selector = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // The pending deep link is fetched here only when posts are already loaded; for an empty
        // list the feed observer fetches it after the first page arrives.
        if (!storyList.isEmpty()) {
            if (App.instance!!.deeplinkPostId.isNotEmpty()) {
                homeViewModel.getVideoFeed(App.instance!!.deeplinkPostId)
            }
        }
        // Connectivity changes are only logged.
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(FacebookSdk.getApplicationContext())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { connectivity: Connectivity? ->
                Log.d("V", connectivity.toString())
                val state = connectivity?.state()
                val name = connectivity?.typeName()
                Log.e("", String.format("state: %s, typeName: %s", state, name))
            }


        // Regained internet dismisses the dialog, and the dismiss listener then reloads from
        // lastPostId. Lost internet shows it only if Functions.isNetworkConnected also reports no
        // network.
        internetDisposable = ReactiveNetwork
            .observeInternetConnectivity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isConnectedToInternet: Boolean ->
                if (isConnectedToInternet) {
                    if (noInternetDialog?.isShowing()==true) {
                        noInternetDialog?.dismiss()
                    }
                } else if (noInternetDialog != null) {
                    if (!Functions.isNetworkConnected(context!!)) {
                        noInternetDialog?.show()
                    }
                }
            }

    }

    /**
     * Acts only when the settled position changes, so repeated idle states on the same item never
     * re-request. With 10 posts, settling on index 9 sends the id of post 9 as the cursor for the
     * next page, unless paging was stopped by an empty page.
     */
    private fun maybeNotifySnapPositionChange(snapHelper: PagerSnapHelper, recyclerView: RecyclerView) {
        val snapPosition = snapHelper.getSnapPosition(recyclerView)
        if (this.snapPosition != snapPosition) {
            // let's notify
            this.snapPosition = snapPosition
            if (snapPosition == storyList.size - 1) {
                if (isLoading && storyList.isNotEmpty()) {
                    lastPostId = storyList[storyList.size - 1]._id
                    homeViewModel.getAllVideoFeeds(lastPostId)
                }
            }
        }
    }

    /**
     * Adapter position of the view the snap helper would align, or NO_POSITION when there is no
     * layout manager or no snap view.
     */
    fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    /**
     * The dialog cannot be cancelled by the user, so it closes only through dismiss() in the
     * internet subscription. Each dismissal reloads the feed from the current cursor.
     */
    fun initNoInternet() {
        noInternetDialog = NoInternetDialog(homeActivity)
        noInternetDialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        noInternetDialog?.setOnDismissListener { dialog: DialogInterface? -> homeViewModel.getAllVideoFeeds(lastPostId) }
        noInternetDialog?.setCancelable(false)
        noInternetDialog?.tryAgainButton?.isClickable = true
    }

    override fun onBottomSheetDismissed() {

    }

    /**
     * Handed to the adapter when it is built; every change to it here is followed by a matching
     * adapter notify call.
     */
    var storyList = LinkedList<Post>()

    /**
     * While a download is running nothing happens. An existing local file is shared at once;
     * otherwise the clip is downloaded and shared on success.
     */
    fun manageVideoDownload(position: Int) {
        val post = storyList[position]
        if (post.isDownloading) {
            Log.e("downloading", "Yes")
        } else if (post.file.exists()) {
            shareVideo(context!!,
                post.file,
                post.shareMsg
            )
        } else {
            try {
                downloadWithFlow(post,position)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Nothing happens when the post has no sharable URL. The adapter's downloading flag is set on
     * Start and cleared on Error or Success, and the file is shared only after Success.
     */
    private fun downloadWithFlow(data: Post, position: Int) {
        val downloadUrl = data.assets.sharable
        if (!downloadUrl.isNullOrEmpty()) {
            // The download runs on IO. Each result is switched to Main because it touches the
            // adapter and starts a share, which is skipped once the fragment has left its activity.
            CoroutineScope(Dispatchers.IO).launch {
                ktor
                    .downloadFile(
                        file = data.file,
                        url = downloadUrl
                    ).collect { response ->
                        withContext(Dispatchers.Main) {
                            when (response) {
                                is DownloadResult.Start -> videoDataAdapter?.setDownloading(position,true)
                                is DownloadResult.Progress -> {}
                                is DownloadResult.Error -> videoDataAdapter?.setDownloading(position,false)
                                is DownloadResult.Success -> {
                                    videoDataAdapter?.setDownloading(position,false)
                                    context?.let { shareVideo(it,
                                        data.file,
                                        data.shareMsg
                                    ) }
                                }
                            }
                        }

                    }
            }
        }
    }

    /**
     * Skips any post already present, matched either by equality or by id. With 5 posts and a page
     * of 3 containing one duplicate, count is 2 and the adapter is told about 2 items inserted at
     * index 5.
     */
    fun addDataInEnd(feeds: ArrayList<Post>) {
        var count = 0
        feeds.forEach { feed ->
            if (!storyList.contains(feed) && !post_id_list.contains(feed._id)) {
                storyList.addLast(feed)
                post_id_list.add(feed._id)
                count++
            }
        }
        videoDataAdapter?.notifyItemRangeInserted(storyList.size - count, count)
    }

    /**
     * Adds only posts not already present, tells the adapter they were inserted at index 0, then
     * scrolls back to the first post.
     */
    fun addDataInTop(feeds: ArrayList<Post>) {
        var count = 0
        feeds.asReversed().forEach { feed ->
            if (!storyList.contains(feed) && !post_id_list.contains(feed._id)) {
                // Each new post is pushed to the front in turn, last first, so a page [a, b, c]
                // ends up as a, b, c at the top of the list.
                storyList.addFirst(feed)
                post_id_list.add(0, feed._id)
                count++
            }
        }
        videoDataAdapter?.notifyItemRangeInserted(0, count)
        video_list_rv.smoothSnapToPosition(0)
    }

    /**
     * Smooth-scrolls the list to position; with SNAP_TO_START the target item's start edge ends
     * aligned with the list's start.
     */
    fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
        val smoothScroller = object : LinearSmoothScroller(this.context) {
            override fun getVerticalSnapPreference(): Int = snapMode
            override fun getHorizontalSnapPreference(): Int = snapMode
        }
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    }
}
