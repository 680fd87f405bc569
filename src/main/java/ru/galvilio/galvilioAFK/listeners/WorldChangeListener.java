/*
 * After a player arrives in another world, asks AFKManager to redraw their name, so the AFK icon
 * or the normal name takes that world's configured color.
 */
package ru.galvilio.galvilioAFK.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

import ru.galvilio.galvilioAFK.AFKManager;

public class WorldChangeListener implements Listener {
    
    private final AFKManager afkManager;
    
    public WorldChangeListener(AFKManager afkManager) {
        this.afkManager = afkManager;
    }
    
    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        afkManager.updateAfterWorldChange(event.getPlayer());
    }
}
