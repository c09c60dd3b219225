/*
 * Integer ids 0 to 6 for data-binding variables; DataBinderMapperImpl.convertBrIdToString turns
 * each back into its name.
 */
package com.melrolix.app;

public class BR {
  public static final int _all = 0;

  public static final int interestClickAction = 1;

  public static final int loginAction = 2;

  public static final int loginMethod = 3;

  public static final int profileAction = 4;

  public static final int searchHandler = 5;

  public static final int videoList = 6;
}
