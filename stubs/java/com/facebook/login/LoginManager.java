// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (sign-in services are not
// rebuilt here). The result reaches the app as the real one does, through its onActivityResult:
// - logInWithReadPermissions starts, FOR RESULT under Facebook's request code 64206, an Intent with
//   action "com.facebook.login.STAND_IN_LOGIN" and extras "account" (the account that signs in,
//   "user@example.com" unless changed) and "permissions" (the list asked for). Nothing resolves it:
//   the user (or a test: shadowOf(activity).receiveResult(thatIntent, RESULT_OK, thatIntent)) hands
//   the intent back as the result.
// - The activity passes the result to CallbackManager.onActivityResult, which calls the callback
//   registered here: RESULT_OK with data -> onSuccess(LoginResult), whose AccessToken token is
//   "fb:<account>" (the form the backend replacement accepts); data with an "error" extra ->
//   onError(FacebookException(error)); RESULT_CANCELED or no data -> onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

  private static final int REQUEST_CODE = 64206;
  private static final String ACTION = "com.facebook.login.STAND_IN_LOGIN";
  private static final String EXTRA_ACCOUNT = "account";
  private static final String DEFAULT_ACCOUNT = "user@example.com";

  private static LoginManager instance;

  private LoginManager() {}

  public static synchronized LoginManager getInstance() {
    if (instance == null) instance = new LoginManager();
    return instance;
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    Intent intent = new Intent(ACTION)
        .putExtra(EXTRA_ACCOUNT, DEFAULT_ACCOUNT)
        .putStringArrayListExtra("permissions",
            permissions == null ? new ArrayList<>() : new ArrayList<>(permissions));
    try {
      activity.startActivityForResult(intent, REQUEST_CODE);
    } catch (ActivityNotFoundException e) {
      Log.w("LoginManager", "no sign-in screen: " + e);
    }
  }

  public void registerCallback(CallbackManager callbackManager,
      FacebookCallback<LoginResult> callback) {
    if (!(callbackManager instanceof CallbackManagerImpl) || callback == null) return;
    ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
      if (resultCode != Activity.RESULT_OK || data == null) {
        callback.onCancel();
      } else if (data.getStringExtra("error") != null) {
        callback.onError(new FacebookException(data.getStringExtra("error")));
      } else {
        String account = data.getStringExtra(EXTRA_ACCOUNT);
        if (account == null || account.isEmpty()) account = DEFAULT_ACCOUNT;
        callback.onSuccess(new LoginResult(new AccessToken("fb:" + account)));
      }
      return true;
    });
  }
}
