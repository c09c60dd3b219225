// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (sign-in
// services are not rebuilt here). The result reaches the app as the real one does:
// - GoogleSignInClient.getSignInIntent gives an Intent with action
//   "com.google.android.gms.auth.STAND_IN_SIGN_IN" and extras "account" (the account that signs in,
//   "user@example.com" unless changed), "server_client_id" and "request_email" (from the options);
//   the app starts it for result under its own RC_SIGN_IN (123). Nothing resolves it: the user (or
//   a test: shadowOf(activity).receiveResult(thatIntent, RESULT_OK, thatIntent)) hands it back.
// - getSignedInAccountFromIntent(data) gives a real play-services Task: for that intent, an account
//   whose idToken is "google:<account>" (when an ID token was asked for), email the account (when
//   asked for), given name the part before '@'; for no data (a cancelled screen gives none) or an
//   intent that is not the sign-in one, a Task failed with ApiException 12501 (sign-in cancelled).
// - getLastSignedInAccount gives the last account signed in so in this process (null at first).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

  static final String ACTION = "com.google.android.gms.auth.STAND_IN_SIGN_IN";
  static final String EXTRA_ACCOUNT = "account";
  static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
  static final String EXTRA_REQUEST_EMAIL = "request_email";
  static final String DEFAULT_ACCOUNT = "user@example.com";
  private static final int SIGN_IN_CANCELLED = 12501;

  private static volatile GoogleSignInAccount lastSignedIn;

  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return lastSignedIn;
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || !ACTION.equals(data.getAction())) {
      return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
    }
    String account = data.getStringExtra(EXTRA_ACCOUNT);
    if (account == null || account.isEmpty()) account = DEFAULT_ACCOUNT;
    int at = account.indexOf('@');
    GoogleSignInAccount signedIn = new GoogleSignInAccount(
        "google-" + account,
        at > 0 ? account.substring(0, at) : account,
        null,
        data.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null ? "google:" + account : null,
        null,
        data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false) ? account : null);
    lastSignedIn = signedIn;
    return Tasks.forResult(signedIn);
  }
}
