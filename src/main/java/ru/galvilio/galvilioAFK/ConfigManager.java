/*
 * Reads settings from the live plugin configuration on every call, so a reload takes effect
 * without rebuilding this object.
 */
package ru.galvilio.galvilioAFK;

public class ConfigManager {
    
    private final GalvilioAFK plugin;
    
    public ConfigManager(GalvilioAFK plugin) {
        this.plugin = plugin;
    }
    
    public int getAFKTime() {
        return plugin.getConfig().getInt("time-to-afk", 300);
    }
    
    public boolean useWorldColors() {
        return plugin.getConfig().getBoolean("change-afk-color-worlds", true);
    }
    
    /**
     * Looks up colors.<world>, then colors.standart, then a fixed code; with world colors turned
     * off, it returns the fixed code directly.
     */
    public String getWorldColor(String worldName) {
        if (!useWorldColors()) return "§f";
        return plugin.getConfig().getString("colors." + worldName, 
               plugin.getConfig().getString("colors.standart", "§f"));
    }
    
    public String getAFKColor(String worldName) {
        // Uses the same keys as getWorldColor; only the fallback code differs.
        if (!useWorldColors()) return "§8";
        return plugin.getConfig().getString("colors." + worldName, 
               plugin.getConfig().getString("colors.standart", "§8"));
    }
    
    public void reload() {
        plugin.reloadConfig();
    }
}
