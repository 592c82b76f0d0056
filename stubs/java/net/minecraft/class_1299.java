package net.minecraft;

/** Stand-in for the game's entity type, which here carries the id the registry gives for it. */
public final class class_1299 {
    final class_2960 id;

    public class_1299(String id) {
        this.id = new class_2960(id);
    }
}
