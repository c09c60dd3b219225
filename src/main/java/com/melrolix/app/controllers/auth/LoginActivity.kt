/*
 * Runs a two-step phone login: the first press of the login button requests an OTP for the typed
 * number, and the next press sends the typed code with the token from that request. Observers on
 * the view model then carry the flow. A successful submit stores the access token and asks for the
 * user's profile. An incomplete profile leads to profile setup, and a complete one leads to the
 * interest list, which chooses between the interests screen and the landing screen. The otpWasSend
 * flag decides which step the button takes, and any edit to the number clears it.
 */
package com.melrolix.app.controllers.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.example.codecrackn.controllers.base.BaseActivity
import com.example.codecrackn.model.data.GetOTPData
import com.example.codecrackn.model.requests.OTPSubmit
import com.example.codecrackn.utilty.EditTextType
import com.example.codecrackn.utilty.Functions
import com.hbb20.CountryCodePicker
import com.melrolix.app.R
import com.melrolix.app.application.App
import com.melrolix.app.controllers.interest.InterestsActivity
import com.melrolix.app.controllers.profile.AddProfileActivity
import com.melrolix.app.databinding.ActivityLoginBinding
import com.melrolix.app.utilty.IntentType
import com.melrolix.controllers.main.LandingActivity

@Suppress("OverridingDeprecatedMember")
class LoginActivity : BaseActivity() {

    /**
     * Assigned in bindDataWithView; every observer registration in initObserve dereferences it
     * with !!.
     */
    private var viewModel: LoginViewModel? = null
    private var binding: ActivityLoginBinding? = null
    /**
     * number and otp mirror the two input fields as text-watcher callbacks fire.
     */
    private var number: String = ""
    private var otp: String = ""
    private var token: String = ""
    /**
     * Filled by a successful OTP request; the submit step reads the mobile number, country code
     * and otp_token from it.
     */
    var getOtpData: GetOTPData? = null
    /**
     * When false, the login button requests an OTP; when true, it submits the code. Only the OTP
     * response observer sets it, and edits to the number field reset it.
     */
    var otpWasSend: Boolean = false
    private var countryCode: CountryCodePicker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initObserve uses viewModel with !!, and bindDataWithView assigns it, so the binding step
        // must already have run when initObserve is called.
        setContentView(this)
        initObserve()
        // Observers read the picker only when a response arrives, which happens after this lookup.
        countryCode = findViewById(R.id.country_picker)
    }

    override fun initViews(): Int {
        return R.layout.activity_login
    }

    override fun bindDataWithView(viewDataBinding: ViewDataBinding) {
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        binding = viewDataBinding as ActivityLoginBinding
        // The layout reaches this activity's handlers through loginAction.
        binding!!.loginAction = this
    }

    private fun initObserve() {
        viewModel!!.requestOTPResponse.observe(this, Observer { data ->
            data?.let {
                // The response is stamped with the number and country code in use now, and the
                // later submit sends exactly these values.
                data.mobile_number = number
                data.country_code = countryCode!!.selectedCountryCode
                println("Mobile number <><><> " + data.mobile_number)
                otpWasSend = true
                binding!!.otpLayout.visibility = View.VISIBLE
                getOtpData = data
                // Clearing the PIN field drops any code typed for an earlier request.
                binding!!.txtPin.setText(null as CharSequence?)
                binding!!.inputNmbr.clearFocus()
                Functions.showToast(this@LoginActivity, "OTP Sent Successfully!")

            }
        })

        viewModel!!.getUserResponse.observe(this, Observer {
            it?.let {
                // A user without a name or date of birth goes to profile setup first; a complete
                // profile goes on to the interest request.
                if (it.name.isNullOrEmpty() || it.dob.isNullOrEmpty()) {
                    Functions.goToNextScreen(this@LoginActivity, AddProfileActivity::class.java, it, IntentType.FINISH_ALL_PREVIOUS)
                } else {
                    viewModel!!.getUserInterest()
                }
            }
        })

        viewModel!!.submitOTPResponse.observe(this, Observer { submitOTPData ->
            submitOTPData?.let {
                Functions.setAccessToken(it.access_token, this@LoginActivity)
                App.instance!!.accessToken = it.access_token
                // The token is stored before the profile request, which runs with the new
                // session.
                viewModel!!.getUserInfo()
            }
        })

        viewModel!!.getUserInterestResponse.observe(this, Observer { userInterestInfo ->
            userInterestInfo?.let {
                // An empty interest list sends the user to pick interests, and a non-empty one
                // goes to the landing screen. Like profile setup, both targets finish all previous
                // screens.
                if (userInterestInfo.interests.size == 0) {
                    Functions.goToNextScreen(this@LoginActivity, InterestsActivity::class.java, it, IntentType.FINISH_ALL_PREVIOUS)
                } else {
                    Functions.goToNextScreen(this@LoginActivity, LandingActivity::class.java, it, IntentType.FINISH_ALL_PREVIOUS)
                }
            }
        })

        // true shows the shared progress dialog, and false dismisses it.
        viewModel!!.loading.observe(this, Observer { flag ->
            if (flag) {
                Functions.showDialog(this@LoginActivity)
            } else {
                Functions.dismissDialog()
            }
        })

        viewModel!!.error.observe(this, Observer {
            Functions.showToast(this@LoginActivity, it)
        })
    }

    /**
     * The close button finishes the activity. The login button either requests or submits an OTP,
     * depending on otpWasSend, and resend requests a fresh OTP only after a first one was sent.
     */
    fun onClickListener(): View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.close_btn -> {
                finish()
            }
            R.id.tv_login -> {
                Functions.hideSoftKeyboard(this@LoginActivity)
                // Both steps check the input first, and then connectivity, before any request is
                // made.
                if (!otpWasSend) {
                    if (isValidNumber()) {
                        if (Functions.isNetworkConnected(this)) {
                            viewModel?.getOTPResponse(countryCode!!.selectedCountryCode, number)
                        } else {
                            Functions.showToast(this@LoginActivity, "No Internet Connection!!")
                        }
                    }
                } else {
                    if (isValid(otp)) {
                        if (Functions.isNetworkConnected(this)) {
                            // The number and OTP go as typed, so leading zeros are kept.
                            viewModel?.submitOTPResponse(OTPSubmit(getOtpData!!.mobile_number, otp, getOtpData!!.otp_token, getOtpData!!.country_code))
                        } else {
                            Functions.showToast(this@LoginActivity, "No Internet Connection!!")
                        }
                    }
                }
            }
            R.id.resend_btn -> {
                Functions.hideSoftKeyboard(this@LoginActivity)
                // Resending uses the current number and picker selection, so the observer
                // overwrites getOtpData with the new token.
                if (Functions.isNetworkConnected(this@LoginActivity)) {
                    if (otpWasSend) {
                        viewModel?.getOTPResponse(countryCode!!.selectedCountryCode, number)
                    } else {
                        Functions.showToast(this, "First request for OTP by Continue button")
                    }
                } else {
                    Functions.showToast(this, "No Internet Connection!!")
                }
            }
        }
    }

    /**
     * Each watcher updates the field it belongs to, then recolours the login button from the
     * number length. For example, "12345" (5 characters) tints the button and enables it, while
     * "1234" leaves it grey.
     */
    fun textWatcher(editTextType: EditTextType): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                when (editTextType) {
                    EditTextType.Number -> {
                        // Any edit to the number hides the OTP section and puts the button back to
                        // the request step, so a changed number needs a new OTP.
                        otpWasSend = false
                        binding!!.otpLayout.visibility = View.GONE
                        number = charSequence.toString()
                    }
                    EditTextType.OTP -> {
                        otp = charSequence.toString()
                        // At six characters the keyboard is hidden, which matches the minimum
                        // length isValid requires.
                        if (otp.length == 6) Functions.hideSoftKeyboard(this@LoginActivity)
                    }
                    else -> {}
                }
                try {
                    if (number.isNotEmpty() && number.length > 4) {
                        binding!!.tvLogin.backgroundTintList = ContextCompat.getColorStateList(applicationContext, R.color.button_clr)
                        binding!!.tvLogin.isEnabled = true
                    } else {
                        binding!!.tvLogin.backgroundTintList = ContextCompat.getColorStateList(applicationContext, R.color.grey)
                    }
                } catch (e: Exception) {
                    binding!!.tvLogin.backgroundTintList = ContextCompat.getColorStateList(applicationContext, R.color.grey)
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        }
    }

    /**
     * Reads the otp field. An empty value or one under 6 characters shows a toast and returns
     * false, so "12345" fails and "123456" passes.
     */
    private fun isValid(otp: String): Boolean {
        if (TextUtils.isEmpty(this.otp)) {
            Functions.showToast(this, "Please enter valid otp")
            return false
        } else if (this.otp.length < 6) {
            Functions.showToast(this, "Please enter valid otp")
            return false
        }
        return true
    }

    /**
     * An empty number or one under 4 characters shows a toast and fails, so "123" fails and "1234"
     * passes.
     */
    private fun isValidNumber(): Boolean {
        if (TextUtils.isEmpty(number)) {
            Functions.showToast(this, "Please enter valid number")
            return false
        } else if (number.length < 4) {
            Functions.showToast(this, "Please enter valid number")
            return false
        }
        return true
    }

}
