// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential: what
// FacebookAuthProvider.getCredential gives; the app uses nothing of it.
package com.google.firebase.auth;

public class AuthCredential {

  AuthCredential() {}
}
