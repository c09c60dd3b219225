// Stand-in for the Facebook SDK's com.facebook.AccessToken: the token a login gives
// ("fb:<account>" from the stand-in LoginManager, the form the backend replacement accepts).
package com.facebook;

public class AccessToken {

  private final String token;

  public AccessToken(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
