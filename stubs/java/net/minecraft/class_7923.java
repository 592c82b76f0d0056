package net.minecraft;

/** Stand-in for the game's registries; field_41177, the entity type registry, gives a type's id. */
public final class class_7923 {
    public static final class_7923 field_41177 = new class_7923();

    public class_2960 method_10221(class_1299 type) {
        return type.id;
    }
}
