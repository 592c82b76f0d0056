package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.PrintStream;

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
 * Stand-in for the server's console, loaded with the game by Server: starts the mod, then reads
 * lines. kill, dragon and orb print the experience that reached the world; any other line is a
 * command from the console (op level 4).
 */
public final class Console {
    public static void run(JsonArray entrypoints, BufferedReader input, PrintStream output) throws Exception {
        for (JsonElement entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        class_2168 console = new class_2168(4, output);

        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            // A new world per line makes each printed total cover only that line, while the game
            // keeps one world throughout.
            class_3218 world = new class_3218();
            try {
                switch (words[0]) {
                    case "kill" -> entity(words[1], world, Integer.parseInt(words[2]))
                            .method_23883(words.length > 3 ? entity(words[3], world, 0) : null);
                    case "dragon" -> new class_1510(world, Integer.parseInt(words[1])).method_6108();
                    case "orb" -> class_1303.method_31493(world, new class_243(0, 0, 0), Integer.parseInt(words[1]));
                    default -> {
                        if (!line.isBlank()) {
                            dispatcher.execute(line, console);
                        }
                        continue;
                    }
                }
                output.println("Experience: " + world.experience);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                output.println("Usage: kill <entity id> <xp> [player | <attacker id>], dragon <xp>, orb <xp>");
            } catch (CommandSyntaxException e) {
                output.println(e.getMessage());
            }
        }
    }

    private static class_1309 entity(String id, class_3218 world, int experience) {
        return new class_2960(id).toString().equals("minecraft:player")
                ? new class_1657(world, experience)
                : new class_1309(new class_1299(id), world, experience);
    }
}
