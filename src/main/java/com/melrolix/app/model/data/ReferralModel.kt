/*
 * Groups referral display values: image, title, message, code and share text, with no Gson
 * annotations.
 */
package com.melrolix.app.model.data

import com.melrolix.app.model.Model

data class ReferralModel(
    val refer_image: String,
    val title: String,
    val message: String,
    val refer_code: String,
    val share_message: String
    ) : Model()
