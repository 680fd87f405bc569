/*
 * Acts as the plugin entry point. It writes the default config if absent and builds the config,
 * language and AFK managers. It then wires the afk command, the activity and world-change
 * listeners, and a repeating timeout check to one shared AFKManager. The static instance and the
 * getters expose these managers to other code once onEnable has run.
 */
package ru.galvilio.galvilioAFK;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import ru.galvilio.galvilioAFK.commands.AFKCommand;
import ru.galvilio.galvilioAFK.commands.AFKTabCompleter;
import ru.galvilio.galvilioAFK.listeners.AFKListener;
import ru.galvilio.galvilioAFK.listeners.WorldChangeListener;

public final class GalvilioAFK extends JavaPlugin {

    private static GalvilioAFK instance;
    private AFKManager afkManager;
    private ConfigManager configManager;
    private LanguageManager languageManager;

    @Override
    public void onEnable() {
        instance = this;
        
        // Must run before ConfigManager reads any values, so that a first start has a config file.
        saveDefaultConfig();
        
        configManager = new ConfigManager(this);
        languageManager = new LanguageManager(this);
        
        // Built before the command and listeners, which all receive this same instance.
        afkManager = new AFKManager(this, configManager, languageManager);
        
        PluginCommand afkCommand = getCommand("afk");
        if (afkCommand != null) {
            afkCommand.setExecutor(new AFKCommand(afkManager, languageManager, configManager));
            afkCommand.setTabCompleter(new AFKTabCompleter());
        } else {
            getLogger().warning("Error");
        }
        
        getServer().getPluginManager().registerEvents(new AFKListener(afkManager), this);
        getServer().getPluginManager().registerEvents(new WorldChangeListener(afkManager), this);
        
        // Runs the first check after 20 ticks and then every 20 ticks, which is once a second at
        // the normal tick rate.
        new BukkitRunnable() {
            @Override
            public void run() {
                afkManager.checkAFKTimeouts();
            }
        }.runTaskTimer(this, 20L, 20L);

        getLogger().info("GalvilioAFK enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("GalvilioAFK disabled!");
    }
    
    public AFKManager getAfkManager() {
        return afkManager;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public LanguageManager getLanguageManager() {
        return languageManager;
    }
    
    public static GalvilioAFK getInstance() {
        return instance;
    }
}
