// Stand-in for Bukkit's Player, and the console: an op has every permission.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public record Player(String name, boolean op) implements CommandSender {
    private void show(String text) {
        System.out.println(name + " " + text);
    }

    public void sendMessage(String message) {
        show("sees: " + message);
    }

    /**
     * Ignores the name: an op gets true for any permission, while Bukkit also checks permission
     * grants and defaults.
     */
    public boolean hasPermission(String name) {
        return op;
    }

    public void kickPlayer(String message) {
        Bukkit.players.remove(name);
        show("kicked: " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("hears: " + sound);
    }

    public Location getLocation() {
        return new Location();
    }
}
