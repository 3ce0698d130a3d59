// Stand-in for Bukkit's BukkitRunnable and scheduler.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public static final List<BukkitRunnable> tasks = new ArrayList<>();
    private long wait;
    private long period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        wait = Math.max(1, delay);
        this.period = period;
        tasks.add(this);
    }

    /**
     * Does nothing for an unscheduled task. Bukkit's version throws IllegalStateException.
     */
    public void cancel() {
        tasks.remove(this);
    }

    public static void tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (--task.wait == 0) {
                task.wait = task.period;
                task.run();
            }
        }
    }
}
