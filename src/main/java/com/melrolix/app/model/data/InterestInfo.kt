/*
 * Carries an interest's label, icon URL and id, without Gson annotations or timestamps.
 */
package com.melrolix.app.model.data

import com.melrolix.app.model.Model

data class InterestInfo(
    var label: String,
    var icon_url: String,
    var id: Int,
) : Model()
