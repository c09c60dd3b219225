/*
 * Shows the user's name, handle and avatar and turns on the invite button. The data comes from
 * UserData cached as JSON under KEY_USER_DATA or, when nothing is cached, from a server fetch
 * through LoginViewModel. bindDataWithView creates the ViewModel and binding and exposes this
 * fragment to the layout as profileAction. onActivityCreated then uses both and requires the host
 * to be a LandingActivity. The referralModel field, set from the cache or from referralData, is
 * what the invite button passes to ReferActivity. Logout uses the homeActivity and
 * sharedPreference that onActivityCreated sets.
 */
package com.melrolix.app.controllers.profile

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.example.codecrackn.utilty.Functions
import com.google.gson.Gson
import com.melrolix.app.R
import com.melrolix.app.controllers.ReferActivity
import com.melrolix.app.controllers.auth.LoginViewModel
import com.melrolix.app.controllers.base.BaseFragment
import com.melrolix.app.databinding.FragmentProfileBinding
import com.melrolix.app.model.data.ReferralModel
import com.melrolix.app.model.response.UserData
import com.melrolix.app.utilty.CurvedBottomNavigationView
import com.melrolix.app.utilty.IntentType
import com.melrolix.app.utilty.SharedPreference
import com.melrolix.controllers.main.LandingActivity

class ProfileFragment: BaseFragment() {
    private var viewModel: LoginViewModel?=null
    private  var binding: FragmentProfileBinding?=null
    lateinit var sharedPreference: SharedPreference
    val gson = Gson()
    var homeActivity: LandingActivity?=null
    private var referralModel: ReferralModel?=null

    override fun bindDataWithView(viewDataBinding: ViewDataBinding?, savedInstanceState: Bundle?): ViewDataBinding? {
        // Scoped to this fragment, so the LoginViewModel lives as long as the fragment and not the
        // activity.
        viewModel = ViewModelProviders.of(this)[LoginViewModel::class.java]
        binding = viewDataBinding as FragmentProfileBinding
        binding!!.profileAction = this
        return viewDataBinding
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the host activity is not a LandingActivity, and every later use of
        // homeActivity relies on this.
        homeActivity = activity as LandingActivity
        sharedPreference = SharedPreference.getInstance(requireContext())
        // Marks the profile item as checked in the host's bottom bar; each ?. quietly stops if the
        // view, menu or item is missing.
        homeActivity?.findViewById<CurvedBottomNavigationView>(R.id.bottomNavigationView)?.menu?.findItem(
            R.id.profile)?.isChecked = true
        val user_data = sharedPreference.getData("KEY_USER_DATA")
        // Together the two checks send null, empty and whitespace-only values to the server
        // branch, so "  " causes a fetch.
        if(!user_data.isNullOrEmpty() && user_data.isNotBlank()) {
            // Show from preference
            val userData = gson.fromJson(user_data, UserData::class.java)
            if(userData!=null) {
                setView(userData)
            }
        } else
        {
            // Call from server
            viewModel?.getUserInfo()
            // The invite button gets its tint and becomes clickable only once non-null referral
            // data arrives, and referralModel stays null until then.
            viewModel?.referralData?.observe(viewLifecycleOwner, {
                if (it!=null) {
                    referralModel=it
                    binding?.inviteFriend?.backgroundTintList=ContextCompat.getColorStateList(requireContext(), R.color.button_clr)
                    binding?.inviteFriend?.setClickable(true)
                }
            })
            // Reads name, handler and avatar_url directly from the emitted object, whereas setView
            // reads them from userData.user. Empty fields leave the views with whatever they
            // already show.
            viewModel?.getUserResponse?.observe(viewLifecycleOwner, Observer {
                if (it!=null) {
                    with(binding!!){
                        if (!it.name.isNullOrEmpty()) {
                            userName.text=it.name
                        }
                        if (!it.handler.isNullOrEmpty()) {
                            userHandle.text="@${it.handler}"
                        }
                        if(!it.avatar_url.isNullOrEmpty()) {
                            Glide.with(requireContext()).load(it.avatar_url).into(userPic)
                        } else{
                            // With no avatar URL, Glide loads the string held in the default_image
                            // resource instead.
                            Glide.with(requireContext()).load(resources.getString(R.string.default_image)).into(userPic)
                        }
                    }
                }
            })
        }
    }

    /**
     * Fills the views from cached data. The invite button is turned on whatever refer_model holds.
     */
    fun setView(userData: UserData) {
        referralModel=userData.refer_model
        binding?.inviteFriend?.backgroundTintList=ContextCompat.getColorStateList(requireContext(), R.color.button_clr)
        binding?.inviteFriend?.setClickable(true)
        val user = userData.user
        with(binding!!){
            if (!user.name.isNullOrEmpty()) {
                userName.text=user.name
            }
            if (!user.handler.isNullOrEmpty()) {
                userHandle.text="@${user.handler}"
            }
            if(!user.avatar_url.isNullOrEmpty()) {
                Glide.with(requireContext()).load(user.avatar_url).into(userPic)
            } else{
                Glide.with(requireContext()).load(resources.getString(R.string.default_image)).into(userPic)
            }
        }
    }

    /**
     * Returns a new listener on each call, and it dispatches on the clicked view's id; other ids
     * do nothing. The logout branch throws if homeActivity has not been set by onActivityCreated.
     */
    fun onClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.invite_friend -> Functions.goToNextScreen(requireActivity(), ReferActivity::class.java, referralModel, IntentType.NONE)
                R.id.logout_button-> Functions.logOut(homeActivity!!, sharedPreference)
            }
        }
    }

    override fun initViews(): Int {
        return R.layout.fragment_profile
    }
}
