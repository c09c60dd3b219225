/*
 * Holds start_ts, end_rs and seen_percent; without annotations, serializers use these property
 * names as keys.
 */
package com.melrolix.app.model.requests

data class MetaData(var start_ts: Long,
                    var end_rs: Long,
                    var seen_percent: Int
)
