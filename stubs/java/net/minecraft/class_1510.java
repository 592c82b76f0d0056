package net.minecraft;

/** Stand-in for the game's ender dragon: its death drop runs apart from the usual mob drop. */
public class class_1510 extends class_1309 {
    public class_1510(class_3218 world, int experience) {
        super(new class_1299("minecraft:ender_dragon"), world, experience);
    }

    /** The dragon's death sequence, which drops its experience. */
    public void method_6108() {
        dropExperience();
    }
}
