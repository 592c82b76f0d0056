package net.minecraft;

/** Stand-in for the game's entity: only its type. */
public class class_1297 {
    private final class_1299 type;

    public class_1297(class_1299 type) {
        this.type = type;
    }

    public class_1299 method_5864() {
        return type;
    }
}
