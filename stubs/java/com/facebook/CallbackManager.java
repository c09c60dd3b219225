// Stand-in for the Facebook SDK's com.facebook.CallbackManager: the activity hands its
// onActivityResult on to it, and it calls the FacebookCallback registered for that request code
// (LoginManager.registerCallback). True when the result was one of its own.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {
    public static CallbackManager create() {
      return new CallbackManagerImpl();
    }
  }
}
