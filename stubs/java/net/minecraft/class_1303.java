package net.minecraft;

/** Stand-in for the game's experience orb: spawning one hands its amount to the world. */
public class class_1303 {
    public static void method_31493(class_3218 world, class_243 pos, int amount) {
        world.experience += amount;
    }
}
