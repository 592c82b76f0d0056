/*
 * A word outside the pattern becomes NaN and fails the range check, so it gets the range message
 * where Brigadier reports an invalid number.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's double argument: a decimal number within its bounds. */
public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        // Digits, sign and point only: no NaN, Infinity or exponent.
        double value = word.matches("-?[0-9]*\\.?[0-9]+") ? Double.parseDouble(word) : Double.NaN;
        if (!(value >= minimum && value <= maximum)) {
            throw new CommandSyntaxException("Expected a number from " + minimum + " to " + maximum + ": " + word);
        }
        return value;
    }
}
