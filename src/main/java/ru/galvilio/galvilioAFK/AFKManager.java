/*
 * Tracks each player's activity and AFK state in maps keyed by UUID, and rewrites display and
 * tab-list names to show either a world color or an AFK icon. Listeners call setActive on
 * activity, and a repeating task calls checkAFKTimeouts to mark idle players as AFK. setAFK and
 * unsetAFK keep the state maps and the names in step. Join and quit calls create and clear a
 * player's entries. Names saved on entering AFK are reused when the icon is redrawn after a world
 * change.
 */
package ru.galvilio.galvilioAFK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.galvilio.galvilioAFK.utils.ColorUtils;

public class AFKManager {
    
    private final GalvilioAFK plugin;
    private final ConfigManager configManager;
    private final LanguageManager languageManager;
    
    /**
     * Time of the last recorded activity in epoch millis; a player without an entry counts as just
     * active in checkAFKTimeouts.
     */
    private final Map<UUID, Long> lastActivity = new HashMap<>();
    private final Map<UUID, Boolean> isAFK = new HashMap<>();
    private final Map<UUID, Boolean> manualAFK = new HashMap<>();
    private final Map<UUID, Long> afkStartTime = new HashMap<>();
    /**
     * Names captured on entering AFK serve as the base for the icon, so the icon is drawn over the
     * plain name rather than stacked on an earlier iconed one.
     */
    private final Map<UUID, String> originalDisplayName = new HashMap<>();
    private final Map<UUID, String> originalListName = new HashMap<>();
    
    public AFKManager(GalvilioAFK plugin, ConfigManager configManager, LanguageManager languageManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.languageManager = languageManager;
    }
    
    /**
     * Any recorded activity refreshes the timestamp and ends AFK, whether it began manually or by
     * timeout.
     */
    public void setActive(Player player) {
        UUID uuid = player.getUniqueId();
        lastActivity.put(uuid, System.currentTimeMillis());
        
        if (isAFK(player)) {
            unsetAFK(player);
        }
    }
    
    public void setAFK(Player player, boolean manual) {
        UUID uuid = player.getUniqueId();
        
        // Returning early when already AFK keeps the first start time and manual flag instead of
        // overwriting them.
        if (isAFK(player)) return;
        
        isAFK.put(uuid, true);
        manualAFK.put(uuid, manual);
        afkStartTime.put(uuid, System.currentTimeMillis());
        
        // Saving must come first, because addAFKIcon reads the saved names from the maps.
        saveOriginalName(player);
        addAFKIcon(player, manual);
        
        player.sendMessage(languageManager.get("afk-enabled"));
    }
    
    public void unsetAFK(Player player) {
        UUID uuid = player.getUniqueId();
        
        if (!isAFK(player)) return;
        
        // The flag is cleared before restoreOriginalName, since updateNormalName returns early
        // while the player still counts as AFK.
        isAFK.put(uuid, false);
        manualAFK.put(uuid, false);
        afkStartTime.remove(uuid);
        
        restoreOriginalName(player);
        
        player.sendMessage(languageManager.get("afk-disabled"));
    }
    
    private void saveOriginalName(Player player) {
        UUID uuid = player.getUniqueId();
        // Only the first capture is kept, so a repeated call cannot replace the plain name with an
        // iconed one.
        if (!originalDisplayName.containsKey(uuid)) {
            originalDisplayName.put(uuid, player.getDisplayName());
            originalListName.put(uuid, player.getPlayerListName());
        }
    }
    
    private void addAFKIcon(Player player, boolean manual) {
        UUID uuid = player.getUniqueId();
        // Manual and timeout AFK get different icons.
        String icon = manual ? "⌛" : "⌚";
        String iconColor = configManager.getAFKColor(player.getWorld().getName());
        
        String oldDisplay = originalDisplayName.get(uuid);
        String oldTab = originalListName.get(uuid);
        
        player.setDisplayName(ColorUtils.createAFKName(oldDisplay, iconColor, icon));
        player.setPlayerListName(ColorUtils.createAFKName(oldTab, iconColor, icon));
    }
    
    /**
     * The saved names are dropped, not reapplied; the shown name is rebuilt from the world color
     * and the account name.
     */
    private void restoreOriginalName(Player player) {
        originalDisplayName.remove(player.getUniqueId());
        originalListName.remove(player.getUniqueId());
        updateNormalName(player);
    }
    
    public boolean isAFK(Player player) {
        return isAFK.getOrDefault(player.getUniqueId(), false);
    }
    
    public boolean isManualAFK(Player player) {
        return manualAFK.getOrDefault(player.getUniqueId(), false);
    }
    
    public long getAFKDurationMillis(Player player) {
        if (!isAFK(player)) return 0;
        // With no start time recorded, the default is the current time, so the result is zero.
        return System.currentTimeMillis() - afkStartTime.getOrDefault(player.getUniqueId(), System.currentTimeMillis());
    }
    
    public void checkAFKTimeouts() {
        long currentTime = System.currentTimeMillis();
        
        for (Player player : Bukkit.getOnlinePlayers()) {
            UUID uuid = player.getUniqueId();
            long lastActive = lastActivity.getOrDefault(uuid, currentTime);
            
            // Example: time-to-afk 300 gives 300000 ms, so a player last active at t who is not
            // yet AFK is marked AFK on the first check at or after t + 300000.
            if (!isAFK(player) && (currentTime - lastActive) >= configManager.getAFKTime() * 1000L) {
                setAFK(player, false);
            }
        }
    }
    
    public void playerJoined(Player player) {
        UUID uuid = player.getUniqueId();
        lastActivity.put(uuid, System.currentTimeMillis());
        // Explicit false entries let updateNormalName below run for a fresh join.
        isAFK.put(uuid, false);
        manualAFK.put(uuid, false);
        
        updateNormalName(player);
    }
    
    public void playerLeft(Player player) {
        UUID uuid = player.getUniqueId();
        
        lastActivity.remove(uuid);
        isAFK.remove(uuid);
        manualAFK.remove(uuid);
        afkStartTime.remove(uuid);
        originalDisplayName.remove(uuid);
        originalListName.remove(uuid);
    }
    
    public void updateAfterWorldChange(Player player) {
        if (isAFK(player)) {
            // Redraws the icon with the new world's AFK color over the names saved when AFK began.
            addAFKIcon(player, isManualAFK(player));
        } else {
            updateNormalName(player);
        }
    }
    
    public void updateNormalName(Player player) {
        if (isAFK(player)) return;
        
        String color = configManager.getWorldColor(player.getWorld().getName());
        String name = color + player.getName();
        
        player.setDisplayName(name);
        player.setPlayerListName(name);
    }
}
