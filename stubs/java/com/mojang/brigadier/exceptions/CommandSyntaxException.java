package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's syntax error: an unknown, incomplete or invalid command, with a readable message. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
