/*
 * ObjectBox metadata for EventEntity: its names, entity id 3, five Property descriptors, the id
 * property, an id getter, a cursor factory, and a to-one relation to Meta kept in metaId.
 * EventEntityCursor reads its property ids from here, and MyObjectBox registers __INSTANCE with
 * the store builder.
 */
package com.melrolix.app.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class EventEntity_ implements EntityInfo<EventEntity> {

    public static final Class<EventEntity> __ENTITY_CLASS = EventEntity.class;
    public static final String __DB_NAME = "EventEntity";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "EventEntity";
    public static final CursorFactory<EventEntity> __CURSOR_FACTORY = new EventEntityCursor.Factory();
    static final EventEntityIdGetter __ID_GETTER = new EventEntityIdGetter();
    /**
     * __INSTANCE must be declared before the properties and relation below, since their
     * initializers read it in textual order and would otherwise receive null.
     */
    public final static EventEntity_ __INSTANCE = new EventEntity_();

    /**
     * The second number is the ordinal in __ALL_PROPERTIES and the third the property id: id has
     * ordinal 0 but property id 6, the same 6 as its entry in MyObjectBox.
     */
    public final static Property<EventEntity> id = new Property<>(__INSTANCE, 0, 6, Long.TYPE, "id", true, "id");

    public final static Property<EventEntity> post_id = new Property<>(__INSTANCE, 1, 1, String.class, "post_id");

    public final static Property<EventEntity> event_type = new Property<>(__INSTANCE, 2, 2, String.class, "event_type");

    public final static Property<EventEntity> ts = new Property<>(__INSTANCE, 3, 3, Long.TYPE, "ts");

    public final static Property<EventEntity> metaId = new Property<>(__INSTANCE, 4, 4, Long.TYPE, "metaId", true);

    /**
     * Array order follows the ordinals 0 to 4 given to each property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EventEntity>[] __ALL_PROPERTIES = (Property<EventEntity>[])new Property<?>[]{
            id,
            post_id,
            event_type,
            ts,
            metaId
    };
    public final static Property<EventEntity> __ID_PROPERTY = id;

    @Override
    public Class<EventEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<EventEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EventEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EventEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EventEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /** To-one relation to "Meta". */
    public static final RelationInfo<EventEntity, Meta> meta = new RelationInfo<EventEntity, Meta>(__INSTANCE, Meta_.__INSTANCE,
            metaId, new ToOneGetter<EventEntity>() {
        // Gives the relation access to an entity's ToOne holder, the same one
        // EventEntityCursor.put reads.
        @Override
        public ToOne<Meta> getToOne(EventEntity entity) {
            return entity.getMeta();
        }
    });

    /**
     * Reads the id through the entity's getter; EventEntityCursor.getId delegates here.
     */
    static final class EventEntityIdGetter implements IdGetter<EventEntity> {
        @Override
        public long getId(EventEntity object) {
            return object.getId();
        }
    }

}
