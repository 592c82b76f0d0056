package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

/**
 * Stand-in for the server's console, loaded with the game: starts the mod's entrypoints, registers
 * the commands, then reads one line at a time: kill, dragon and orb drop experience and print what
 * reached the world; any other line is a command from the console (op level 4).
 */
public final class Console {
    private static final String USAGE =
            "Usage: kill <entity id> <experience> [player | <attacker id>], dragon <experience>, orb <experience>";

    public static void run(ClassLoader game, List<String> entrypoints, BufferedReader input, PrintStream output)
            throws ReflectiveOperationException, IOException {
        for (String entrypoint : entrypoints) {
            ((ModInitializer) game.loadClass(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        class_2168 console = new class_2168(4, output);

        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            class_3218 world = new class_3218();
            try {
                switch (words[0]) {
                    case "" -> {
                        continue;
                    }
                    case "kill" -> {
                        int amount = Integer.parseInt(words[2]);
                        class_1309 victim = entity(words[1], world, amount);
                        victim.method_23883(words.length > 3 ? entity(words[3], world, 0) : null);
                    }
                    case "dragon" -> new class_1510(world, Integer.parseInt(words[1])).method_6108();
                    case "orb" -> class_1303.method_31493(world, new class_243(0, 0, 0), Integer.parseInt(words[1]));
                    default -> {
                        dispatcher.execute(line, console);
                        continue;
                    }
                }
                output.println("Experience: " + world.experience);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                output.println(USAGE);
            } catch (CommandSyntaxException e) {
                output.println(e.getMessage());
            }
        }
    }

    /** A player for "player" or minecraft:player, else a mob of that type. */
    private static class_1309 entity(String id, class_3218 world, int experience) {
        return new class_2960(id).toString().equals("minecraft:player")
                ? new class_1657(world, experience)
                : new class_1309(new class_1299(id), world, experience);
    }
}
