/*
 * Empty public class with no fields or methods.
 */
package com.melrolix.app;

public class DataBindingInfo {
}
