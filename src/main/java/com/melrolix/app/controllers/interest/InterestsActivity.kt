/*
 * Shows the server's interests as checkable chips with remote icons, and sends the checked ones
 * once at least three are chosen. onCreate hands the layout to the base class, and
 * bindDataWithView gets the view model, starts the fetch and builds chips from whatever list is
 * already held. initObserve then reacts to the view model's LiveData: the list reply builds the
 * chips, a successful update opens LandingActivity, and loading and error drive the dialog and
 * toasts. initObserve dereferences viewModel, so bindDataWithView must have run before it.
 */
package com.melrolix.app.controllers.interest

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.codecrackn.controllers.base.BaseActivity
import com.example.codecrackn.utilty.Functions
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.melrolix.app.R
import com.melrolix.app.databinding.ActivityInterestsBinding
import com.melrolix.app.model.data.InterestData
import com.melrolix.app.model.data.InterestItem
import com.melrolix.app.model.data.UpdateInterestData
import com.melrolix.app.model.requests.InterestUpdateRequest
import com.melrolix.app.utilty.IntentType
import com.melrolix.controllers.main.LandingActivity

class InterestsActivity : BaseActivity() {
    internal var binding: ActivityInterestsBinding? = null
    private var viewModel: InterestViewModel? = null
    /**
     * This stays null until the first non-null interest reply. Because of that, the initChips call
     * in bindDataWithView builds nothing, and the chips are built from the observer.
     */
    var interestList : ArrayList<InterestItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(this)
        initObserve()
    }
    override fun initViews(): Int {
        return R.layout.activity_interests
    }

    override fun bindDataWithView(viewDataBinding: ViewDataBinding) {
        // ViewModelProviders.of(this) returns the same InterestViewModel after a configuration
        // change, so earlier replies are kept.
        viewModel = ViewModelProviders.of(this).get(InterestViewModel::class.java)
        binding = viewDataBinding as ActivityInterestsBinding
        // The request starts before any observer is attached. LiveData hands its latest value to
        // an observer when it attaches, so an early reply is still seen.
        viewModel!!.getInterest()
        binding!!.interestClickAction = this
        initChips()

    }
    fun initChips() {

        if (interestList != null && interestList!!.isNotEmpty()){
            // A single counter is shared by every icon callback. With 5 items, whichever load
            // finishes fifth, whether it succeeds or fails, makes the group visible.
            var count = 0

            for (item  in interestList!!){

                // The group stays hidden while icons load, and only the Glide callbacks below show
                // it again.
                binding!!.rvInterest.visibility = View.GONE
                // Passing the group with attachToRoot false gives the chip the group's layout
                // params without adding it to the group; addView at the end of the loop adds it.
                val chip : Chip = layoutInflater.inflate(
                    R.layout.item_chips,
                    findViewById<ChipGroup>(R.id.rv_interest), false
                ).findViewById<Chip>(R.id.chips_item_filter)
                chip.text = item.label
                // The chip id is the interest id, so checkedChipIds returns interest ids, which go
                // straight into InterestUpdateRequest. The ids must be unique within the group.
                chip.id = item.id

                Glide.with(this)
                    .asBitmap()
                    .load(item.icon_url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            chip.chipIcon = BitmapDrawable(resource)
                            // Show the group once every chip's icon load has finished
                            if (++count == interestList!!.size)
                                binding!!.rvInterest.visibility = View.VISIBLE
                        }

                        // A failed icon counts as finished too, so the group is still shown.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if (++count == interestList!!.size)
                                binding!!.rvInterest.visibility = View.VISIBLE
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })

                chip.textSize = 20F
                // Only checkable chips count toward the group's checkedChipIds.
                chip.isCheckable = true
                chip.isChipIconVisible = true

                chip.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {

                        // The checked state has already flipped by the time a click listener runs,
                        // so a newly checked chip hides its icon and an unchecked one shows it
                        // again.
                        chip.isChipIconVisible = !chip.isChecked
                        val filterChipGroup =
                            findViewById<ChipGroup>(R.id.rv_interest).checkedChipIds
                        // The Next button is enabled only at three or more checked chips. For
                        // example, two checked turns it grey and disabled, and checking a third
                        // restores the button colour and enables it.
                        if (filterChipGroup.size < 3) {
                            binding!!.nextTV.backgroundTintList = ContextCompat.getColorStateList(
                                applicationContext,
                                R.color.grey
                            )
                            binding!!.nextTV.isEnabled = false
                        } else {
                            binding!!.nextTV.backgroundTintList = ContextCompat.getColorStateList(
                                applicationContext,
                                R.color.button_clr
                            )
                            binding!!.nextTV.isEnabled = true

                        }
                    }
                })

                findViewById<ChipGroup>(R.id.rv_interest).addView(chip)
            }
        }
    }

    private fun initObserve() {
        viewModel!!.interestResponse.observe(this, object : Observer<InterestData?> {
            override fun onChanged(interestData: InterestData?) {
                // Null data is skipped, and so is any reply after the chips are built (a recreated
                // screen gets the retained reply, then its own request's), leaving the chip group
                // as it was.
                if (interestData != null && interestList == null) {
                    interestList = interestData.interests
                    initChips()
                }
            }
        })
        // A successful update replaces the back stack with LandingActivity.
        viewModel!!.updateInterestResponse.observe(this, object : Observer<UpdateInterestData?> {
            override fun onChanged(interestData: UpdateInterestData?) {
                if (interestData != null) {

                    Functions.goToNextScreen(this@InterestsActivity, LandingActivity::class.java,null, IntentType.FINISH_ALL_PREVIOUS)
                }
            }
        })
        viewModel!!.loading.observe(this, object : Observer<Boolean?> {
            override fun onChanged(aBoolean: Boolean?) {
                if (aBoolean==true){
                    Functions.showDialog(this@InterestsActivity)
                }else{
                    Functions.dismissDialog()
                }
            }
        })
        viewModel!!.error.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                // An error value is shown as a toast as it is, even if it is null.
                Functions.showToast(this@InterestsActivity,s)
            }
        })
    }

    /**
     * Returns one listener that routes clicks by view id.
     */
    fun onClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.next_TV -> {
                        // Connectivity is checked first, so when offline the count check never
                        // runs.
                        if (Functions.isNetworkConnected(this@InterestsActivity)) {
                            val filterChipGroup =
                                findViewById<ChipGroup>(R.id.rv_interest).checkedChipIds
                            if (filterChipGroup.size < 3) {
                                Functions.showToast(
                                    this@InterestsActivity,
                                    "Please select atleast 3."
                                )
                            } else {
                                // The checked ids are the interest ids, because each chip's id was
                                // set from item.id.
                                viewModel!!.updateInterestResponse(InterestUpdateRequest(filterChipGroup))
                            }
                        } else {
                            Functions.showToast(
                                this@InterestsActivity,
                                "No Internet Connection!"
                            )
                        }
                    }
                    R.id.chips_item_filter -> {
                        val filterChipGroup =
                            findViewById<ChipGroup>(R.id.rv_interest).checkedChipIds
                        if (filterChipGroup.size < 3) {
                            binding!!.nextTV.backgroundTintList = ContextCompat.getColorStateList(
                                applicationContext,
                                R.color.grey
                            )
                            binding!!.nextTV.isEnabled = true
                        } else {
                            binding!!.nextTV.backgroundTintList = ContextCompat.getColorStateList(
                                applicationContext,
                                R.color.button_clr
                            )
                            binding!!.nextTV.isEnabled = false

                        }
                    }
                    // Skip opens LandingActivity without sending any interests.
                    R.id.skip_btn -> {
                        Functions.goToNextScreen(this@InterestsActivity, LandingActivity::class.java,null, IntentType.FINISH_ALL_PREVIOUS)
                    }
                }
            }
        }
    }
}
