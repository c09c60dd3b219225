/*
 * Holds the visited user found under a profile reply's "data" key, empty by default.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserProfileResponse(

    @Expose
    @SerializedName("visitedUser")
    val visitedUser: VisitedUser = VisitedUser()
)
