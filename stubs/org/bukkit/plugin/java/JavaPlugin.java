// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bspfsystems.yamlconfiguration.file.*;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    public final Map<String, Command> commands = new HashMap<>();
    public File configFile;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (!configFile.exists()) {
                Files.copy(in, configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    /**
     * Returns null until reloadConfig runs. Bukkit's version loads the file on the first call.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }
}
