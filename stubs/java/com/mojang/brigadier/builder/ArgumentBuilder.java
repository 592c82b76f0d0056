package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Brigadier's literal (no type) and argument builders, and the node they build. */
public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    /** Runs the input below this node; a child whose requirement fails is treated as absent. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> values = new HashMap<>();
        ArgumentBuilder<S> node = this;
        // Runs of spaces are tolerated after trimming, while Brigadier needs exactly one space
        // between words.
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S> next = null;
            CommandSyntaxException invalid = null;
            // Children are tried in registration order and the first that parses wins, while
            // Brigadier prefers a literal matching the word over any argument.
            for (ArgumentBuilder<S> child : node.children) {
                if (!child.requirement.test(source)) {
                    continue;
                }
                try {
                    if (child.type != null) {
                        values.put(child.name, child.type.parse(word));
                    } else if (!child.name.equals(word)) {
                        continue;
                    }
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    invalid = e;
                }
            }
            if (next == null) {
                throw invalid != null ? invalid : new CommandSyntaxException("Unknown command at '" + word + "': " + input);
            }
            node = next;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, values));
    }
}
