package net.minecraft;

import java.io.PrintStream;
import java.util.function.Supplier;

/** Stand-in for the game's command source: a permission level, and the output its feedback and errors go to. */
public class class_2168 {
    private final int level;
    private final PrintStream output;

    public class_2168(int level, PrintStream output) {
        this.level = level;
        this.output = output;
    }

    public boolean method_9259(int required) {
        return level >= required;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.println(feedback.get());
    }

    public void method_9213(class_2561 error) {
        output.println(error);
    }
}
