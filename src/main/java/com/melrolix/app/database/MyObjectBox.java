/*
 * Builds the ObjectBox store setup: getModel describes both entities, their properties, the Meta
 * relation and its index as a byte model, and builder hands that model plus the Meta_ and
 * EventEntity_ infos to a BoxStoreBuilder.
 */
package com.melrolix.app.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Meta_.__INSTANCE);
        builder.entity(EventEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each last id equals the highest one used below, with the same paired long: entity 3 is
        // EventEntity, index 1 is the metaId index, and relation 0 means none is declared.
        modelBuilder.lastEntityId(3, 4663062243721298305L);
        modelBuilder.lastIndexId(1, 5081733516026292170L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityMeta(modelBuilder);
        buildEntityEventEntity(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityMeta(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Meta");
        // lastPropertyId repeats the id property's pair, since 6 is the highest property id in
        // this entity.
        entityBuilder.id(2, 8837957535189487587L).lastPropertyId(6, 7327830859853272005L);
        entityBuilder.property("id", 6).id(6, 7327830859853272005L).flags(1);
        entityBuilder.property("post_id", 9).id(1, 3520068195982983293L);
        entityBuilder.property("start_ts", 6).id(2, 8686807236557049762L).flags(4);
        entityBuilder.property("end_rs", 6).id(3, 5269848603068891767L).flags(4);
        entityBuilder.property("seen_percent", 5).id(4, 810471416842961934L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityEventEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EventEntity");
        entityBuilder.id(3, 4663062243721298305L).lastPropertyId(6, 1847606780266288779L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(6, 1847606780266288779L).flags(1);
        entityBuilder.property("post_id", 9).id(1, 1767871030334570461L);
        entityBuilder.property("event_type", 9).id(2, 2563043220262905897L);
        entityBuilder.property("ts", 6).id(3, 4848175934594859002L).flags(4);
        // metaId names the target entity Meta and the relation meta, and carries index 1, the same
        // pair lastIndexId records.
        entityBuilder.property("metaId", "Meta", "meta", 11).id(4, 689285441414699645L).flags(1548)
                .indexId(1, 5081733516026292170L);
        entityBuilder.entityDone();
    }

}
