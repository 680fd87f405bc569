/*
 * Reads messages from the live plugin configuration on every call, so a reload changes them
 * without rebuilding this object.
 */
package ru.galvilio.galvilioAFK;

public class LanguageManager {
    
    private final GalvilioAFK plugin;
    
    public LanguageManager(GalvilioAFK plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Returns messages.<key> from config.yml, or the key itself when it is missing.
     */
    public String get(String key) {
        return plugin.getConfig().getString("messages." + key, key);
    }
}
