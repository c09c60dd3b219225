/*
 * Stores events in ObjectBox, each linked to a Meta. Once more than five are stored, it queues a
 * PostMetaSend job that waits for a network connection. ObjectBox.init must run before this object
 * is first used, because eventBox reads boxStore when the object is created.
 */
package com.melrolix.app.database

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.melrolix.app.work.PostMetaSend
import io.objectbox.Box

object EventOperation {

  val eventBox: Box<EventEntity> =
    ObjectBox.boxStore.boxFor(EventEntity::class.java)


  fun event_put(eventEntity: EventEntity, meta: Meta) {
    // The target is set before put so that the link is saved along with the event.
    eventEntity.meta.target = meta
    eventBox.put(eventEntity)
    push_event_toServer()
  }

  fun event_getAll(): List<EventEntity> = eventBox.all

  fun event_removeById(id: Long) {
    eventBox.remove(id)
  }
  fun event_removeAll() {
    eventBox.removeAll()
    eventBox.panicModeRemoveAll()
  }

  fun event_Count(): Long {
    return eventBox.count()
  }

  fun push_event_toServer() {
    // This runs after every put, so each put made while more than five events are stored queues
    // another request.
    if (event_Count() > 5) {

      val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
      var work = OneTimeWorkRequest.Builder(PostMetaSend::class.java)
        .setConstraints(constraints)

      WorkManager.getInstance().enqueue(work.build())
    }
  }


}
