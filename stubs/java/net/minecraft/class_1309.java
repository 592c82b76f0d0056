package net.minecraft;

/** Stand-in for the game's living entity: the experience it drops on death into its world. */
public class class_1309 extends class_1297 {
    private final class_3218 world;
    private final int experience;

    public class_1309(class_1299 type, class_3218 world, int experience) {
        super(type);
        this.world = world;
        this.experience = experience;
    }

    public void method_23883(class_1297 attacker) {
        dropExperience();
    }

    void dropExperience() {
        class_1303.method_31493(world, new class_243(0, 0, 0), experience);
    }
}
