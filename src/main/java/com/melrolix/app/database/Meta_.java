/*
 * ObjectBox metadata for Meta: its names, entity id 2, five Property descriptors, the id property,
 * an id getter and a cursor factory. MetaCursor reads property ids from here, and MyObjectBox
 * registers __INSTANCE with the builder; unlike EventEntity_, no relation is declared.
 */
package com.melrolix.app.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Meta_ implements EntityInfo<Meta> {

    public static final Class<Meta> __ENTITY_CLASS = Meta.class;
    public static final String __DB_NAME = "Meta";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Meta";
    public static final CursorFactory<Meta> __CURSOR_FACTORY = new MetaCursor.Factory();
    static final MetaIdGetter __ID_GETTER = new MetaIdGetter();
    /**
     * Declared before the properties, whose initializers read __INSTANCE in textual order.
     */
    public final static Meta_ __INSTANCE = new Meta_();

    /**
     * Ordinal 0 but property id 6, matching the id(6, ...) call for Meta's id in MyObjectBox; the
     * other four properties use ids 1 to 4.
     */
    public final static Property<Meta> id = new Property<>(__INSTANCE, 0, 6, Long.TYPE, "id", true, "id");

    public final static Property<Meta> post_id = new Property<>(__INSTANCE, 1, 1, String.class, "post_id");

    public final static Property<Meta> start_ts = new Property<>(__INSTANCE, 2, 2, Long.TYPE, "start_ts");

    public final static Property<Meta> end_rs = new Property<>(__INSTANCE, 3, 3, Long.TYPE, "end_rs");

    /**
     * The only Integer-typed property; MetaCursor still passes it through a long slot.
     */
    public final static Property<Meta> seen_percent = new Property<>(__INSTANCE, 4, 4, Integer.TYPE, "seen_percent");

    @SuppressWarnings("unchecked")
    public final static Property<Meta>[] __ALL_PROPERTIES = (Property<Meta>[])new Property<?>[]{
            id,
            post_id,
            start_ts,
            end_rs,
            seen_percent
    };
    public final static Property<Meta> __ID_PROPERTY = id;

    @Override
    public Class<Meta> getEntityClass() {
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
    public Property<Meta>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Meta> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Meta> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Meta> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through the entity's getter; MetaCursor.getId delegates here.
     */
    static final class MetaIdGetter implements IdGetter<Meta> {
        @Override
        public long getId(Meta object) {
            return object.getId();
        }
    }

}
