// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInAccount: the
// signed-in account (idToken "google:<account>", the form the backend replacement accepts).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Holds an account's values, set once by GoogleSignIn; unlike the play-services class, it has no
 * getDisplayName, getAccount or granted scopes.
 */
public class GoogleSignInAccount {

  private final String id;
  private final String givenName;
  private final String familyName;
  private final String idToken;
  private final Uri photoUrl;
  private final String email;

  GoogleSignInAccount(String id, String givenName, String familyName, String idToken, Uri photoUrl,
      String email) {
    this.id = id;
    this.givenName = givenName;
    this.familyName = familyName;
    this.idToken = idToken;
    this.photoUrl = photoUrl;
    this.email = email;
  }

  public String getId() {
    return id;
  }

  public String getGivenName() {
    return givenName;
  }

  public String getFamilyName() {
    return familyName;
  }

  public String getIdToken() {
    return idToken;
  }

  public Uri getPhotoUrl() {
    return photoUrl;
  }

  public String getEmail() {
    return email;
  }
}
