/*
 * ObjectBox cursor that writes Meta objects: put sends the fields to the native collect call with
 * property ids cached from Meta_ and writes the returned id back onto the entity.
 */
package com.melrolix.app.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "Meta".
 */
@SuppressWarnings("unused")
public final class MetaCursor extends Cursor<Meta> {
    /** For internal use only. */
    static final class Factory implements CursorFactory<Meta> {
        @Override
        public Cursor<Meta> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MetaCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final Meta_.MetaIdGetter ID_GETTER = Meta_.__ID_GETTER;

    private final static int __ID_post_id = Meta_.post_id.id;
    private final static int __ID_start_ts = Meta_.start_ts.id;
    private final static int __ID_end_rs = Meta_.end_rs.id;
    private final static int __ID_seen_percent = Meta_.seen_percent.id;

    public MetaCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, Meta_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(Meta entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Meta entity) {
        String post_id = entity.getPost_id();
        // A null post_id gets property id 0, leaving that string slot unused.
        int __id1 = post_id != null ? __ID_post_id : 0;

        // start_ts, end_rs and seen_percent fill the three long slots, so the int seen_percent is
        // widened to long; string slots two and three stay empty.
        long id = collect313311(cursor, entity.getId(), 3, __id1, post_id, 0, null, 0, null, 0, null, __ID_start_ts,
                entity.getStart_ts(), __ID_end_rs, entity.getEnd_rs(), __ID_seen_percent, entity.getSeen_percent(), 0, 0,
                0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Unlike EventEntityCursor, no store reference is attached to the entity after the put.
        entity.setId(id);

        return id;
    }
}
