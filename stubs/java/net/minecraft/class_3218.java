package net.minecraft;

/** Stand-in for the game's server world: it only records the experience spawned into it. */
public class class_3218 {
    public int experience;
}
