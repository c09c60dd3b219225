/*
 * Event record for post_id at ts, with meta kept as an untyped Gson JsonObject whose shape this
 * type does not fix.
 */
package com.melrolix.app.model.requests

import com.google.gson.JsonObject

data class PostEvent (val post_id: String,
                      val event: String,
                      val ts: Long,
                      val meta: JsonObject
)
