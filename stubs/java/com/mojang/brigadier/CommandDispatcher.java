package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;

/** Stand-in for Brigadier's dispatcher: the nameless root node that commands are registered below. */
public class CommandDispatcher<S> extends ArgumentBuilder<S> {
    public CommandDispatcher() {
        super("", null);
    }

    public void register(ArgumentBuilder<S> command) {
        then(command);
    }
}
