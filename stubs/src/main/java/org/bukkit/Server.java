// Stand-in for the Minecraft server: loads plugins/*.jar, ticks 20 times a second and turns console lines into events and commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager {

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    private record Timer(Runnable task, long start, long period) {
    }

    final Map<String, Player> players = new LinkedHashMap<>();
    private final File pluginsFolder;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Timer> timers = new ArrayList<>();
    private final ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private long ticks;
    private boolean running = true;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server(new File("plugins"));
        for (File jar : server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            in.lines().forEach(server.lines::add);
            server.lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            server.tick();
            Thread.sleep(50);
        }
        server.plugins.forEach(JavaPlugin::onDisable);
    }

    /** Enables the plug-in whose plugin.yml the loader holds. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put(command.toString(), new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugins.add(plugin);
        // This stub enables the plugin right after loading it and never calls onLoad; Bukkit first
        // loads every plugin, calling onLoad, then enables them.
        plugin.onEnable();
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        // Exact, case-sensitive lookup here; Bukkit's getPlayer also accepts a case-insensitive
        // name prefix.
        return players.get(name);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here; Bukkit also registers private @EventHandler
        // methods declared by the listener class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) handlers.add(new Handler(listener, method, annotation));
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    public void callEvent(Event event) throws Exception {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)
                    && !(event.isCancelled() && handler.annotation().ignoreCancelled())) {
                // An exception thrown by a handler escapes here wrapped in
                // InvocationTargetException and skips the remaining handlers; Bukkit logs it and
                // goes on to the next handler.
                handler.method().invoke(handler.listener(), event);
            }
        }
    }

    public void schedule(Runnable task, long delay, long period) {
        timers.add(new Timer(task, ticks + delay, period));
    }

    public void tick() {
        for (String line; (line = lines.poll()) != null; ) {
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("Error in '" + line + "': " + e);
            }
        }
        ticks++;
        for (Timer timer : new ArrayList<>(timers)) {
            if (ticks >= timer.start() && (timer.period() == 0 ? timers.remove(timer)
                    : (ticks - timer.start()) % timer.period() == 0)) timer.task().run();
        }
    }

    /** Runs a console line, as README.md lists them. */
    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                World world = new World(words.length > 2 ? words[2] : "world");
                player = new Player(words[1], new Location(world, 0, 64, 0, 0, 0));
                players.put(words[1], player);
                callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> callEvent(new PlayerQuitEvent(players.remove(words[1])));
            case "move" -> {
                Location from = player.getLocation();
                float[] d = new float[5];
                for (int i = 2; i < words.length; i++) d[i - 2] = Float.parseFloat(words[i]);
                Location to = new Location(from.world, from.x + d[0], from.y + d[1], from.z + d[2], from.yaw + d[3], from.pitch + d[4]);
                PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
                callEvent(event);
                if (!event.isCancelled()) player.teleport(to);
            }
            case "world" -> {
                Location at = player.getLocation();
                player.teleport(new Location(new World(words[2]), at.x, at.y, at.z, at.yaw, at.pitch));
                callEvent(new PlayerChangedWorldEvent(player));
            }
            case "cmd" -> {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.trim().split("\\s+", 3)[2]);
                callEvent(event);
                if (!event.isCancelled()) dispatch(player, event.getMessage().substring(1));
            }
            case "fire" -> {
                Class<?> type = handlers.stream().map(handler -> handler.method().getParameterTypes()[0])
                        .filter(listened -> listened.getSimpleName().equals(words[2])).findFirst().orElseThrow();
                // Events fired here run on the calling thread, AsyncPlayerChatEvent included,
                // which Bukkit usually fires off the main thread.
                callEvent((Event) type.getConstructors()[0].newInstance(player));
            }
            case "tab" -> System.out.println(String.join(" ",
                    commands.get(words[2]).tabComplete(player, words[2], Arrays.copyOfRange(words, 3, words.length))));
            case "list" -> players.values().forEach(p -> System.out.println(
                    p.getName() + " " + p.getWorld().getName() + " " + p.getDisplayName() + " " + p.getPlayerListName()));
            case "stop" -> running = false;
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown console line");
                dispatch(console, line.substring(1));
            }
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
