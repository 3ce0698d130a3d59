/*
 * Tests the shutdown plugin through the stub server by typing console or player commands,
 * advancing scheduler ticks and matching everything printed to standard output. Before each test,
 * the server restarts in a fresh temporary plugins folder, and Alice joins as a plain player and
 * Bob as an op. System.out is redirected into a buffer before the server starts. Each run call
 * returns and clears the buffer, so a test sees only the output since the previous call.
 */
package com.galdetia.advancedShutdown;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class AdvancedShutdownTest {
    @TempDir
    File plugins;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        // The buffer is swapped in before start, so anything onEnable prints is caught and then
        // thrown away by the run(0) call below.
        System.setOut(new PrintStream(out, true, UTF_8));
        Bukkit.start(plugins);
        run(0, "join Alice", "op Bob");
    }

    // Types the lines, runs the ticks, returns what was shown.
    String run(int ticks, String... lines) {
        for (String line : lines) {
            Bukkit.command(line);
        }
        while (ticks-- > 0) {
            BukkitRunnable.tick();
        }
        String text = out.toString(UTF_8);
        out.reset();
        return text;
    }

    @Test
    void stopServer() {
        // The invalid number and the second start are both refused. 5/6 of the bar left prints as
        // 0.83, the progress shown just before the 5-second title.
        String shown = run(120, "Alice: stopserver", "stopserver x", "stopserver 6", "stopserver 5");
        assertTrue(shown.matches("Alice sees: .*No permission!\nconsole sees: §cInvalid number!\n(?s).*Stop in 6 sec!\n"
                + "console sees: .*Already running!\n.*0.83\nbossbar title: §cStop in 5 sec\nAlice title: §c5 \n"
                + "Alice hears.*"));
        // Ten titles that start with a digit split the text into 11 pieces.
        assertEquals(11, shown.split("title: §c\\d").length);
        // The kicks come in join order because the stub keeps players in a LinkedHashMap.
        assertEquals("Alice kicked: §cServer stopped.\nBob kicked: §cServer stopped.\nserver stopped\n", run(1));
    }

    @Test
    void stopCancel() {
        // All commands run before any tick. The pattern ending at "Timer not running!" proves the
        // cancelled timer printed nothing in 2000 ticks.
        assertTrue(run(2000, "Bob: stopserver", "Alice: stopcancel", "stopcancel", "stopcancel").matches(
                "(?s).*Stop in 60 sec!\nAlice sees: .*No permission!\nbossbar removed\n"
                + "broadcast: .*Cancelled.\nconsole sees: §cTimer not running!\n"));
    }

    @Test
    void russian() throws Exception {
        Path config = plugins.toPath().resolve("AdvancedShutdown/config.yml");
        Files.writeString(config, Files.readString(config).replace("language: en", "language: ru"));
        Bukkit.start(plugins);
        // 1301 ticks matches the 120 plus 1 used for 6 seconds above: 20 ticks a second for 65
        // seconds, then one more tick for the kick.
        assertTrue(run(1301, "join Alice", "stopserver 65").matches("(?s).*§eСтоп через 65 сек!.*через 1 мин 5 сек\n"
                + ".*через 1 мин\n.*Alice kicked: §cСервер выключен.\nserver stopped\n"));
    }
}
