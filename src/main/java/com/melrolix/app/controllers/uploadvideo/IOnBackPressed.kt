package com.melrolix.app.controllers.uploadvideo

/**
 * Contract for a component that is asked about a back press and answers with a Boolean.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
