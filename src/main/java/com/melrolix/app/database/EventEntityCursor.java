/*
 * ObjectBox cursor that writes EventEntity objects. The Factory builds one from a transaction and
 * native cursor handle; put first stores a pending Meta target through a separate Meta cursor,
 * then sends the fields to the native collect call with property ids cached from EventEntity_, and
 * writes the returned id back.
 */
package com.melrolix.app.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for "EventEntity".
 */
@SuppressWarnings("unused")
public final class EventEntityCursor extends Cursor<EventEntity> {
    /** For internal use only. */
    static final class Factory implements CursorFactory<EventEntity> {
        @Override
        public Cursor<EventEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EventEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final EventEntity_.EventEntityIdGetter ID_GETTER = EventEntity_.__ID_GETTER;

    private final static int __ID_post_id = EventEntity_.post_id.id;
    private final static int __ID_event_type = EventEntity_.event_type.id;
    private final static int __ID_ts = EventEntity_.ts.id;
    private final static int __ID_metaId = EventEntity_.metaId.id;

    public EventEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, EventEntity_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(EventEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(EventEntity entity) {
        // meta to-one relation
        ToOne<Meta> meta = entity.getMeta();
        // The related Meta is stored first so that its target id is set before it is read into
        // metaId below; the target cursor is closed in finally even if that put throws.
        if (meta != null && meta.internalRequiresPutTarget()) {
            Cursor<Meta> targetCursor = getRelationTargetCursor(Meta.class);
            try {
                meta.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String post_id = entity.getPost_id();
        // A null string is paired with property id 0, which leaves its slot unused.
        int __id1 = post_id != null ? __ID_post_id : 0;
        String event_type = entity.getEvent_type();
        int __id2 = event_type != null ? __ID_event_type : 0;

        // Slots come in id/value pairs: three strings, one byte array, three longs, three ints, a
        // float and a double; ts and the meta target id fill two of the long slots.
        long id = collect313311(cursor, entity.getId(), 3, __id1, post_id, __id2, event_type, 0, null, 0, null, __ID_ts,
                entity.getTs(), __ID_metaId, entity.getMeta().getTargetId(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        entity.setId(id);

        // Leaves the entity holding the cursor's store reference after the put.
        attachEntity(entity);
        return id;
    }
    private void attachEntity(EventEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
