/*
 * Empty BaseObservable subclass; extending view models gain property-change notification.
 */
package com.melrolix.app.controllers.base;

import androidx.databinding.BaseObservable;

public class BaseViewModel extends BaseObservable {
}
