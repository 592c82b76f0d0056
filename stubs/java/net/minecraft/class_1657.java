package net.minecraft;

/** Stand-in for the game's player. */
public class class_1657 extends class_1309 {
    public class_1657(class_3218 world, int experience) {
        super(new class_1299("minecraft:player"), world, experience);
    }
}
