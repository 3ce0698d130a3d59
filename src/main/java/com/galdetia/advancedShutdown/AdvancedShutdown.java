/*
 * Runs a timed server shutdown as a Bukkit plugin: /stopserver starts a task that fires once per
 * second, updates a boss bar for online players and flashes a title and sound in the last five
 * seconds. When the count reaches zero, the task kicks every player and stops the server, while
 * /stopcancel stops the task and removes the bar. Text comes from config translations chosen by
 * the language read at enable. A non-null shutdownTask is the only "countdown running" flag, and
 * it is cleared only by cancelShutdown.
 */
package com.galdetia.advancedShutdown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AdvancedShutdown extends JavaPlugin implements CommandExecutor {

    private BossBar bossBar;
    private BukkitRunnable shutdownTask;
    private int timeLeft;
    /**
     * Starting seconds, kept so progress is timeLeft / initialTime; for example a 60-second start
     * with 30 left gives a bar at 0.5.
     */
    private int initialTime;

    // Текущий язык (по умолчанию en)
    private String lang;

    @Override
    public void onEnable() {
        // The default config is written only if none exists, then loaded; lang is read once here,
        // so a language change needs a re-enable.
        saveDefaultConfig();
        reloadConfig();
        lang = getConfig().getString("language", "en");

        getCommand("stopserver").setExecutor(this);
        getCommand("stopcancel").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("stopserver")) {
            if (!sender.hasPermission("shutdown.admin")) {
                sender.sendMessage(getMsg("msg-no-permission"));
                return true;
            }

            if (shutdownTask != null) {
                sender.sendMessage(getMsg("msg-already-running"));
                return true;
            }

            // With no argument, settings.default-time is used (60 if unset); a non-numeric
            // argument such as "abc" is rejected before any countdown starts.
            int seconds = getConfig().getInt("settings.default-time", 60);
            if (args.length > 0) {
                try {
                    seconds = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "Invalid number!");
                    return true;
                }
            }

            startShutdown(seconds);

            // %time% gets the raw seconds here, not the minute format used on the boss bar.
            String startMsg = getMsg("msg-start")
                    .replace("%time%", String.valueOf(seconds))
                    .replace("%sec_word%", getMsg("word-sec"));
            Bukkit.broadcastMessage(startMsg);
            return true;
        }

        if (command.getName().equalsIgnoreCase("stopcancel")) {
            if (!sender.hasPermission("shutdown.admin")) {
                sender.sendMessage(getMsg("msg-no-permission"));
                return true;
            }
            if (shutdownTask == null) {
                // This text is not taken from translations; "ru" selects the Russian text and any
                // other language gets English.
                sender.sendMessage(ChatColor.RED + (lang.equals("ru") ? "Таймер не запущен!" : "Timer not running!"));
                return true;
            }

            cancelShutdown();
            Bukkit.broadcastMessage(getMsg("msg-cancel"));
            return true;
        }
        return false;
    }

    private void startShutdown(int seconds) {
        this.timeLeft = seconds;
        this.initialTime = seconds;

        // Names are uppercased so config may say "red"; valueOf throws IllegalArgumentException
        // for a name that is not an enum constant.
        BarColor color = BarColor.valueOf(getConfig().getString("bossbar.color", "RED").toUpperCase());
        BarStyle style = BarStyle.valueOf(getConfig().getString("bossbar.style", "SOLID").toUpperCase());

        bossBar = Bukkit.createBossBar(getFormattedTitle(timeLeft), color, style);
        bossBar.setVisible(true);
        // Only players online when the countdown starts are added to the bar.
        Bukkit.getOnlinePlayers().forEach(bossBar::addPlayer);

        shutdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Zero is checked before decrementing, so a 3-second start ticks at 3, 2, 1 and
                // shuts down on the fourth tick, about three seconds in; a start of 0 or less
                // shuts down on the first tick, which also avoids dividing by a zero initialTime.
                if (timeLeft <= 0) {
                    // Kick reason is looked up per language under settings.kick-reason.<lang>,
                    // with & colour codes translated.
                    String reason = getConfig().getString("settings.kick-reason." + lang, "Shutdown");
                    String coloredReason = ChatColor.translateAlternateColorCodes('&', reason);


                    Bukkit.getOnlinePlayers().forEach(p -> p.kickPlayer(coloredReason));
                    Bukkit.shutdown();
                    cancel();
                    return;
                }

                // Clamped to 0..1 because setProgress rejects values outside that range.
                double progress = (double) timeLeft / initialTime;
                bossBar.setProgress(Math.max(0, Math.min(1, progress)));
                bossBar.setTitle(getFormattedTitle(timeLeft));

                if (timeLeft <= 5) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        // Fade-in, stay and fade-out are in ticks: 5, 10 and 5.
                        player.sendTitle(ChatColor.RED + String.valueOf(timeLeft), "", 5, 10, 5);
                        // Воспроизводим стандартный звук
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
                    }
                }
                timeLeft--;
            }
        };
        // Delay 0 runs the first tick at once; a period of 20 ticks is one second at the normal
        // tick rate.
        shutdownTask.runTaskTimer(this, 0L, 20L);
    }

    private void cancelShutdown() {
        if (shutdownTask != null) {
            shutdownTask.cancel();
            shutdownTask = null;
        }
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }
    }

    private String getMsg(String key) {
        String path = "translations." + this.lang + "." + key;
        String prefixPath = "translations." + this.lang + ".prefix";

        String prefix = getConfig().getString(prefixPath, "");
        String message = getConfig().getString(path, "Missing key: " + key);

        // %prefix% is substituted before colour translation so codes in the prefix are translated
        // too; a missing key yields "Missing key: <key>".
        return ChatColor.translateAlternateColorCodes('&', message.replace("%prefix%", prefix));
    }

    private String getFormattedTitle(int totalSeconds) {
        String minWord = getMsg("word-min");
        String secWord = getMsg("word-sec");
        String timeStr;

        // For example, 125 gives m=2, s=5 and "2 min 5 sec", 120 gives "2 min", and 45 gives "45
        // sec", with the translated words in place of min and sec.
        if (totalSeconds >= 60) {
            int m = totalSeconds / 60;
            int s = totalSeconds % 60;
            timeStr = s == 0 ? m + " " + minWord : m + " " + minWord + " " + s + " " + secWord;
        } else {
            timeStr = totalSeconds + " " + secWord;
        }

        String rawTitle = getMsg("bossbar-title");
        return rawTitle.replace("%time%", timeStr);
    }
}
