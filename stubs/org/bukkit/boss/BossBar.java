// Stand-in for Bukkit's BossBar: each change is shown.
package org.bukkit.boss;

import org.bukkit.entity.Player;

/**
 * Each method only prints, and no bar is shown.
 */
public class BossBar {
    public void setVisible(boolean visible) {
        System.out.println("bossbar visible: " + visible);
    }

    public void addPlayer(Player player) {
        System.out.println("bossbar shown to " + player.name());
    }

    public void setProgress(double progress) {
        System.out.printf("bossbar progress: %.2f%n", progress);
    }

    public void setTitle(String title) {
        System.out.println("bossbar title: " + title);
    }

    public void removeAll() {
        System.out.println("bossbar removed");
    }
}
