package net.minecraft;

/** Stand-in for the game's registries: field_41177 is the entity type registry. */
public final class class_7923 {
    public static final EntityTypes field_41177 = new EntityTypes();

    /** Gives an entity type's id. */
    public static final class EntityTypes {
        public class_2960 method_10221(class_1299 type) {
            return type.id;
        }
    }
}
