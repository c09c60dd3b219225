/*
 * One user-interest entry with nested InterestInfo; without annotations, default Gson naming uses
 * property names, including capitalized "Interest", as keys.
 */
package com.melrolix.app.model.data

import com.melrolix.app.model.Model

data class UserInterests(
    var id:Int,
    var createdAt:String,
    var updatedAt:String,
    var userId:Int,
    var interestId:Int,
    var Interest:InterestInfo
):Model()
