// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient: gives
// the Intent of the sign-in screen, which the app starts for result (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

  private final GoogleSignInOptions options;

  GoogleSignInClient(GoogleSignInOptions options) {
    this.options = options;
  }

  public Intent getSignInIntent() {
    return new Intent(GoogleSignIn.ACTION)
        .putExtra(GoogleSignIn.EXTRA_ACCOUNT, GoogleSignIn.DEFAULT_ACCOUNT)
        .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
        .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
  }
}
