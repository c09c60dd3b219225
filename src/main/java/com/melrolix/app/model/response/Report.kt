/*
 * Bundles a user id, a report flag and a reason text into one report record.
 */
package com.melrolix.app.model.response

data class Report(val user_id: Int, val report: Boolean, val reason: String)
