// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (sign-in services are not
// rebuilt here): LoginMethodActivity only gets the instance.
package com.google.firebase.auth;

public class FirebaseAuth {

  private static FirebaseAuth instance;

  private FirebaseAuth() {}

  public static synchronized FirebaseAuth getInstance() {
    if (instance == null) instance = new FirebaseAuth();
    return instance;
  }
}
