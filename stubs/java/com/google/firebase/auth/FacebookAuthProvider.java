// Stand-in for Firebase Auth's com.google.firebase.auth.FacebookAuthProvider.
package com.google.firebase.auth;

/**
 * getCredential ignores the token, unlike Firebase's, whose credential keeps it.
 */
public class FacebookAuthProvider {

  private FacebookAuthProvider() {}

  public static AuthCredential getCredential(String accessToken) {
    return new AuthCredential();
  }
}
