/*
 * Drives the plug-in through the stand-in server with console lines and checks what they print.
 */
package ru.galvilio.galvilioAFK;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GalvilioAFKTest {
    
    /**
     * A fresh folder per test acts as the plugins folder, so GalvilioAFK/config.yml is written
     * anew each time.
     */
    @TempDir
    File folder;
    private Server server;
    
    @BeforeEach
    void start() throws Exception {
        // Each test builds its own server, which becomes the one Bukkit.getOnlinePlayers reads,
        // and enables the plug-in from the test classpath's plugin.yml.
        server = new Server(folder);
        server.load(getClass().getClassLoader());
    }
    
    /** Runs console lines, then ticks, and returns what they printed. */
    private String run(int ticks, String... lines) throws Exception {
        // Player messages, console replies and list lines all go to System.out, so it is swapped
        // here and restored in finally even when a line throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // All lines run before any tick, so tasks they schedule run during the ticks that
            // follow.
            for (String line : lines) server.run(line);
            for (int i = 0; i < ticks; i++) server.tick();
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
    
    /**
     * A plain text replace: an absent from leaves the file unchanged without error, and the edit
     * takes effect only after /afk reload.
     */
    private void edit(String from, String to) throws Exception {
        Path config = folder.toPath().resolve("GalvilioAFK/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }
    
    @Test
    void startWritesConfigAndRegistersAfk() throws Exception {
        assertTrue(new File(folder, "GalvilioAFK/config.yml").isFile());
        assertEquals("§cOnly players can use this command.\n", run(0, "/afk"));
    }
    
    @Test
    void joinColorsNamesByWorld() throws Exception {
        // Default world colours: world gives §a, world_nether §c and lobby §f, on both display and
        // list names.
        assertEquals("A world §aA §aA\nB world_nether §cB §cB\nC lobby §fC §fC\n",
                run(0, "join A", "join B world_nether", "join C lobby", "list"));
        edit("change-afk-color-worlds: true", "change-afk-color-worlds: false");
        assertTrue(run(0, "/afk reload", "join B world_nether", "list").contains("B world_nether §fB §fB"));
    }
    
    @Test
    void afkTogglesManualIcon() throws Exception {
        run(0, "join Alice");
        // The first /afk adds the ⌛ icon with a §7 name; the second restores the plain coloured
        // name.
        assertEquals("[Alice] §7You are now AFK.\nAlice world §a⌛§7Alice §a⌛§7Alice\n", run(0, "cmd Alice /afk", "list"));
        assertEquals("[Alice] §7You are no longer AFK.\nAlice world §aAlice §aAlice\n", run(0, "cmd Alice /afk", "list"));
    }
    
    @Test
    void idlePlayerGetsTimeoutIcon() throws Exception {
        // Twenty ticks with time-to-afk at 300 leave the name alone; after setting 0 and
        // reloading, twenty ticks bring the ⌚ icon.
        assertEquals("Alice world §aAlice §aAlice\n", run(20, "join Alice") + run(0, "list"));
        edit("time-to-afk: 300", "time-to-afk: 0");
        run(20, "/afk reload");
        assertEquals("Alice world §a⌚§7Alice §a⌚§7Alice\n", run(0, "list"));
    }
    
    @Test
    void activityEndsAfkButJitterCancelledMovesAndAfkCommandsDoNot() throws Exception {
        run(0, "join Alice", "cmd Alice /afk");
        // Chat comes off the main thread, so it ends AFK by a task on the next tick.
        assertEquals("", run(0, "fire Alice AsyncPlayerChatEvent"));
        assertEquals("[Alice] §7You are no longer AFK.\n", run(1));
        // Each case re-enters AFK first; the pitch-only move shows that turning the head counts as
        // activity.
        for (String activity : new String[] {"move Alice 0.01 0 0", "move Alice 0 0 0 0 5", "cmd Alice /spawn",
                "fire Alice PlayerFishEvent", "fire Alice InventoryDragEvent",
                "fire Alice EntityShootBowEvent", "fire Alice PlayerDeathEvent"}) {
            run(0, "cmd Alice /afk");
            assertTrue(run(0, activity).contains("[Alice] §7You are no longer AFK."), activity);
        }
        Player alice = server.getPlayer("Alice");
        PlayerMoveEvent cancelled = new PlayerMoveEvent(alice, alice.getLocation(), new Location(alice.getWorld(), 9, 9, 9, 0, 0));
        cancelled.setCancelled(true);
        // A 0.001 step and the player's own /AFK reload, refused and matched regardless of case,
        // must both leave AFK on.
        run(0, "cmd Alice /afk", "move Alice 0.001 0 0", "cmd Alice /AFK reload");
        // A cancelled move, fired straight at the listeners toward a far-off point, must not end
        // AFK either.
        server.callEvent(cancelled);
        assertTrue(GalvilioAFK.getInstance().getAfkManager().isAFK(alice));
    }
    
    @Test
    void worldChangeRedrawsNames() throws Exception {
        // The AFK icon survives the world change while the colour becomes the nether's §c; the
        // replace drops the AFK notice.
        assertEquals("Alice world_nether §c⌛§7Alice §c⌛§7Alice\nBob world_nether §cBob §cBob\n",
                run(0, "join Alice", "join Bob", "cmd Alice /afk", "world Alice world_nether", "world Bob world_nether", "list")
                        .replace("[Alice] §7You are now AFK.\n", ""));
    }
    
    @Test
    void tabCompletionOffersReload() throws Exception {
        // r offers reload; x offers nothing, which prints an empty line.
        assertEquals("reload\n\n", run(0, "join Alice", "tab Alice afk r", "tab Alice afk x"));
    }
    
    @Test
    void reloadRereadsConfigOnlyWithPermission() throws Exception {
        run(0, "join Alice");
        edit("§7You are now AFK.", "AFK!");
        // Players hold no permissions here, so the reload is refused and the edited message is not
        // yet used.
        assertEquals("[Alice] §cYou don't have permission to do that.\n[Alice] §7You are now AFK.\n",
                run(0, "cmd Alice /afk reload", "cmd Alice /afk"));
        // The console may reload, after which the edited text appears; the replace drops the
        // un-AFK notice in between.
        assertEquals("§aGalvilioAFK config reloaded.\n[Alice] AFK!\n", run(0, "cmd Alice /afk", "/afk reload", "cmd Alice /afk")
                .replace("[Alice] §7You are no longer AFK.\n", ""));
    }
    
    @Test
    void otherPluginsReadAfkState() throws Exception {
        run(0, "join Alice", "cmd Alice /afk");
        Player alice = server.getPlayer("Alice");
        AFKManager afkManager = GalvilioAFK.getInstance().getAfkManager();
        // Sleeping 5 ms guarantees a duration of at least 5.
        Thread.sleep(5);
        assertTrue(afkManager.isAFK(alice) && afkManager.isManualAFK(alice) && afkManager.getAFKDurationMillis(alice) >= 5);
        run(0, "quit Alice");
        assertFalse(afkManager.isAFK(alice));
    }
}
