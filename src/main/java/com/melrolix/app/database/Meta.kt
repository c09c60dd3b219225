/*
 * ObjectBox entity holding a post's timestamps and seen percentage; EventEntity links to it.
 */
package com.melrolix.app.database

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
open class Meta (
    @Id
    var id:Long=0,
    var post_id:String="",
    var start_ts:Long=0,
    var end_rs:Long=0,
    var seen_percent:Int=0
) {

}
