// Stand-in for Bukkit's Bukkit and the server.
package org.bukkit;

import java.io.*;
import java.util.*;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Bukkit {
    public static final Map<String, Player> players = new LinkedHashMap<>();
    public static boolean running;
    private static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (running) {
            while (in.ready()) {
                command(in.readLine());
            }
            BukkitRunnable.tick();
            Thread.sleep(50);
        }
    }

    // A new server: no players, no tasks, and the plugin that plugin.yml names.
    public static void start(File pluginsFolder) throws Exception {
        players.clear();
        BukkitRunnable.tasks.clear();
        running = true;
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Bukkit.class.getResourceAsStream("/plugin.yml")));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.configFile = new File(pluginsFolder, description.getString("name") + "/config.yml");
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            plugin.commands.put(name, new Command(name));
        }
        plugin.onEnable();
    }

    // "join NAME", "op NAME", "NAME: command" (as that player) or "command" (as the console).
    public static void command(String line) {
        String[] words = line.trim().split(" +");
        int i = words[0].endsWith(":") ? 1 : 0;
        CommandSender sender = i == 0 ? new Player("console", true) : players.get(words[0].replace(":", ""));
        Command command = plugin.getCommand(words[i]);
        if (words[0].matches("join|op")) {
            players.put(words[1], new Player(words[1], words[0].equals("op")));
        } else if (sender == null || command == null) {
            System.out.println("Unknown: " + line);
        } else {
            command.execute(sender, words[i], Arrays.copyOfRange(words, i + 1, words.length));
        }
    }

    public static List<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    /**
     * This only prints. Bukkit's version sends the message to every online player and the console,
     * and returns how many received it.
     */
    public static void broadcastMessage(String message) {
        System.out.println("broadcast: " + message);
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        System.out.println("bossbar: " + title + " " + color + " " + style);
        return new BossBar();
    }

    /**
     * This only clears the flag and prints. Bukkit's version stops the whole server.
     */
    public static void shutdown() {
        running = false;
        System.out.println("server stopped");
    }
}
