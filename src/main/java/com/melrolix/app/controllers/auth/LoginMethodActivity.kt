/*
 * Shows the sign-in choices (Facebook, Google or mobile number) and runs each provider's flow
 * until the user reaches the right next screen. The layout gets its button clicks from
 * onClickListener through the binding's loginMethod variable. Results from Google's account
 * chooser and from Facebook's login both come back through onActivityResult. Either provider's
 * token goes to LoginViewModel, and the observers in initObserve react to its LiveData as a chain:
 * login response, then user info, then interests, with each step starting the next request.
 */
package com.melrolix.app.controllers.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.codecrackn.controllers.base.BaseActivity
import com.example.codecrackn.utilty.Functions.dismissDialog
import com.example.codecrackn.utilty.Functions.goToNextScreen
import com.example.codecrackn.utilty.Functions.isNetworkConnected
import com.example.codecrackn.utilty.Functions.setAccessToken
import com.example.codecrackn.utilty.Functions.showDialog
import com.example.codecrackn.utilty.Functions.showToast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.melrolix.app.R
import com.melrolix.app.application.App
import com.melrolix.app.controllers.interest.InterestsActivity
import com.melrolix.app.controllers.profile.AddProfileActivity
import com.melrolix.app.databinding.ActivityLogingMethodBinding
import com.melrolix.app.utilty.IntentType
import com.melrolix.app.utilty.IntentType.FINISH_ALL_PREVIOUS
import com.melrolix.controllers.main.LandingActivity

class LoginMethodActivity : BaseActivity() {
    /**
     * Set only in bindDataWithView, which casts the generic binding to this layout's type.
     */
    private var binding: ActivityLogingMethodBinding? = null
    /**
     * Assigned only in bindDataWithView, so initObserve must run after that call. Otherwise every
     * ?. observer registers nothing, and the !! on getUserInterestResponse throws.
     */
    private var viewModel: LoginViewModel? = null
    var mAuth: FirebaseAuth? = null
    var mGoogleSignInClient: GoogleSignInClient?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is applied before super.onCreate and setContentView, so the window
        // is already fullscreen when the content is laid out.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(this)
        initObserve()
        // A failure to initialise Firebase or the Facebook SDK is only printed. In that case mAuth
        // stays null and the screen still loads.
        try {
            mAuth = FirebaseAuth.getInstance()
            FacebookSdk.sdkInitialize(this)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
        val termAndPolicy = applicationContext.resources.getString(R.string.term_condition)
        val spanTxt = SpannableString(termAndPolicy)
        val privacyPolicyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacy-policy.html"))
                startActivity(browserIntent)
            }
        }
        val termClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/terms-of-service.html"))
                startActivity(browserIntent)
            }

        }
        // Character ranges of the privacy-policy and terms links inside the instruction text
        spanTxt.setSpan(privacyPolicyClick, 71, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanTxt.setSpan(termClick, 48, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val term_policy : TextView = findViewById(R.id.instruction_TV)
        term_policy.text = spanTxt
        // Without LinkMovementMethod, the TextView would ignore taps on the ClickableSpans and
        // neither link would open.
        term_policy.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Returns the layout id that BaseActivity inflates and later passes back as the binding in
     * bindDataWithView.
     */
    override fun initViews(): Int {
        return R.layout.activity_loging_method
    }

    override fun bindDataWithView(viewDataBinding: ViewDataBinding) {
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        this.binding = viewDataBinding as ActivityLogingMethodBinding
        with(viewDataBinding) {
            loginMethod = this@LoginMethodActivity
        }
    }


    /**
     * A single listener serves all three login buttons. Connectivity is checked once, before the
     * id switch, so with no network every button only shows the toast. A view with any other id
     * does nothing while connected.
     */
    fun onClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            if (isNetworkConnected(this@LoginMethodActivity))
                when (view.id) {
                    R.id.login_with_facebook -> {
                        loging_with_FB()
                    }
                    R.id.login_with_google -> {
                        login_with_Google()
                    }
                    R.id.login_with_mobile -> {
                        // Mobile login opens LoginActivity with no payload and IntentType.NONE,
                        // and this activity stays in place.
                        goToNextScreen(this@LoginMethodActivity, LoginActivity::class.java, null, IntentType.NONE)
                    }
                }
            else showToast(this@LoginMethodActivity, "No Internet Connection!!")

        }
    }


    private fun initObserve() {
        // Facebook and Google logins converge here. The token is stored both in preferences and on
        // App, then the profile is fetched: an incomplete one opens profile setup, a complete one
        // leads to the interest request, whose response decides the next screen.
        viewModel?.fbLoginResponse?.observe(this, Observer { data ->
            data?.let {
                setAccessToken(it.access_token, this@LoginMethodActivity)
                App.instance?.accessToken = it.access_token
                viewModel?.getUserInfo()
            }

        })
        viewModel?.googleLoginResponse?.observe(this, Observer { data ->
            data?.let {
                setAccessToken(it.access_token, this@LoginMethodActivity)
                App.instance?.accessToken = it.access_token
                viewModel?.getUserInfo()
            }

        })
        viewModel?.getUserResponse?.observe(this, Observer { data ->
            data?.let {
                // Any null or empty value counts as missing. For example, name "A" with dob ""
                // still goes to AddProfileActivity, and only a user with both fields filled
                // reaches the interest request.
                if(data.name.isNullOrEmpty() || data.dob.isNullOrEmpty()){
                    goToNextScreen(this@LoginMethodActivity, AddProfileActivity::class.java, data, FINISH_ALL_PREVIOUS)
                }else {
                    viewModel?.getUserInterest()
                }

            }

        })
        viewModel!!.getUserInterestResponse.observe(this, Observer { data ->
            data?.let {
                // Only the list size matters. With 0 interests the user goes to InterestsActivity
                // to pick some; with 3, for example, the user goes to LandingActivity. The
                // interest data is passed along in both cases.
                when (data.interests.size) {
                    0 -> {
                        goToNextScreen(this@LoginMethodActivity, InterestsActivity::class.java, data, FINISH_ALL_PREVIOUS)
                    }
                    else -> {
                        goToNextScreen(this@LoginMethodActivity, LandingActivity::class.java, data, FINISH_ALL_PREVIOUS)
                    }
                }
            }
        })
        viewModel?.loading?.observe(this, Observer {
            // The dialog text is read from dialogMsg at the moment loading turns true, so
            // dialogMsg has to be set before loading is.
            if (it) showDialog(this@LoginMethodActivity, viewModel?.dialogMsg?.value) else dismissDialog()
        })
        viewModel?.error?.observe(this, Observer {
            showToast(this@LoginMethodActivity, it)
        })
    }

    /**
     * The sign-in options are rebuilt on every call, and they request an ID token and an email. If
     * Google already has a cached signed-in account, its ID token is sent straight to the view
     * model without showing any UI. Otherwise the account chooser is launched under RC_SIGN_IN.
     */
    fun login_with_Google() {

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
               .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        val acct = GoogleSignIn.getLastSignedInAccount(this)

        if (acct != null) {
            val personId = acct.id
            // Calling toString on a null String? gives the text "null", which is why the check
            // below tests for both "" and "null".
            val personGivenName = acct.givenName.toString() + ""
            val personFamilyName = acct.familyName.toString() + ""
            val idToken = acct.idToken
            // When the cached account has no ID token, the let block is skipped and no login
            // request is made.
            val personEmail = idToken?.let { handleGoogleLogin(it) }
            var personPhoto = ""
            if (acct.photoUrl != null) {
                personPhoto = acct.photoUrl.toString()
            }
            var _username = personGivenName
            if (personGivenName == "" || personGivenName == "null") _username = resources.getString(R.string.app_name)
            val _userFullName = personFamilyName
        } else {
            val signInIntent: Intent? = mGoogleSignInClient?.getSignInIntent()
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

    }
    companion object{
        /**
         * This request code tells Google sign-in results apart from Facebook's in
         * onActivityResult.
         */
        const val RC_SIGN_IN = 123
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result that is not RC_SIGN_IN is forwarded to the Facebook callback manager. That
        // manager is null until loging_with_FB has run, so the ?. call drops such results before
        // then.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogelSignInResult(task)
        } else {
            mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * This handles the result of the chooser started in login_with_Google. Only the account's ID
     * token moves the flow on, by going through handleGoogleLogin to googleLoginResponse.
     */
    private fun handleGoogelSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException on failure or cancellation, and that case is logged
            // and shown.
            val account = task.getResult(ApiException::class.java)

            if (account != null) {
                val personId = account.id
                val personGivenName = account.givenName.toString() + ""
                val personFamilyName = account.familyName.toString() + ""
                val idToken = account.idToken
                // A null ID token means nothing is sent to the view model, and no screen change
                // follows.
                val personEmail = idToken?.let { handleGoogleLogin(it) }
                var personPhoto = ""
                if (account.photoUrl != null) {
                    personPhoto = account.photoUrl.toString()
                }
                var _username = personGivenName
                // When the given name is missing, the app name is used as the username.
                if (personGivenName == "" || personGivenName == "null") _username = this.resources.getString(R.string.app_name)
                val _userFullName = personFamilyName

            }
        } catch (e: ApiException) {
            Log.w("Error message", "signInResult:failed code=" + e.statusCode)
            showToast(this@LoginMethodActivity, "Login Error " + e.statusCode)

        }
    }

    /**
     * Created anew on each Facebook login attempt, and read by onActivityResult for every request
     * code other than RC_SIGN_IN.
     */
    private var mCallbackManager: CallbackManager? = null
    /**
     * Starts the Facebook login with the public_profile and email permissions. It then creates the
     * callback manager and registers the callback that receives the outcome from LoginManager.
     */
    fun loging_with_FB() {

        LoginManager.getInstance()
                .logInWithReadPermissions(this, listOf("public_profile", "email"));

        FacebookSdk.sdkInitialize(applicationContext)
        // Callback manager that receives the Facebook login result
        mCallbackManager = CallbackManager.Factory.create()


        LoginManager.getInstance()
                .registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        // Only the access token string is used, and it goes on through
                        // handleFacebookAccessToken to the view model.
                        handleFacebookAccessToken(loginResult.accessToken)
                        Log.d("resp_token", "" + loginResult.accessToken.toString())
                    }

                    // A cancelled or failed login only shows a toast, and no view model request is
                    // made.
                    override fun onCancel() {
                        showToast(this@LoginMethodActivity, "Login Cancel")
                    }

                    override fun onError(error: FacebookException) {
                        Log.d("resp", "" + error.toString())
                        showToast(this@LoginMethodActivity, "Login Error" + error)
                    }

                })
    }

    /**
     * Sends the raw Facebook token string to the view model. Its response arrives through the
     * fbLoginResponse observer in initObserve.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(token.token)
        Log.d("resp_token", "Facebook access token received")
        viewModel?.fbLoginRespone(token.token)
    }

    /**
     * The Google ID token is passed on unchanged. The backend's reply comes back through the
     * googleLoginResponse observer.
     */
    private fun handleGoogleLogin(token: String) {
        Log.e("resp_token", "Google ID token received")
        viewModel?.googleLoginRespone(token)
    }

}
