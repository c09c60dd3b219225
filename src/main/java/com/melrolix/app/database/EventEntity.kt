package com.melrolix.app.database

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
data class EventEntity(
    @Id var id: Long = 0,
    var post_id: String = "",
    var event_type: String = "",
    var ts: Long = 0
) {
  /**
   * Relation to one Meta; event_put sets its target before storing.
   */
  var meta: ToOne<Meta> = ToOne(this, EventEntity_.meta)

  /**
   * The store that put this entity (set by EventEntityCursor), through which meta is resolved.
   */
  @JvmField
  @Transient
  var __boxStore: BoxStore? = null
}
