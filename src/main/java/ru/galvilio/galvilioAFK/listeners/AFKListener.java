/*
 * Turns player actions into activity for AFKManager. Join and quit create and drop a player's
 * state, and most other handled events call setActive, which refreshes the idle timer and ends
 * AFK. Handlers marked ignoreCancelled skip events that another plugin cancelled, so a blocked
 * action does not count; the chat, totem and death handlers have no such flag. Entity and
 * inventory events are narrowed to players before the cast. Movement is compared against a small
 * threshold, so tiny position jitter is ignored while turning the head still counts.
 */
package ru.galvilio.galvilioAFK.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.scheduler.BukkitRunnable;

import ru.galvilio.galvilioAFK.AFKManager;
import ru.galvilio.galvilioAFK.GalvilioAFK;

public class AFKListener implements Listener {
    
    private final AFKManager afkManager;
    
    public AFKListener(AFKManager afkManager) {
        this.afkManager = afkManager;
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        afkManager.playerJoined(event.getPlayer());
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        afkManager.playerLeft(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Lowercasing makes the prefix test case-insensitive, so /AFK and /Afk are excluded as
        // well.
        String message = event.getMessage().toLowerCase();
        
        // Commands beginning with /afk are not counted as activity, so they never reach setActive
        // and end AFK; the prefix test also skips any longer command name that starts with those
        // letters.
        if (!message.startsWith("/afk")) {
            afkManager.setActive(event.getPlayer());
        }
    }
    
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // Chat arrives off the main thread, so the state maps and names are changed by a task on it.
        Player player = event.getPlayer();
        new BukkitRunnable() {
            @Override
            public void run() {
                afkManager.setActive(player);
            }
        }.runTask(GalvilioAFK.getInstance());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onItemHeld(PlayerItemHeldEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onSwap(PlayerSwapHandItemsEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onSneak(PlayerToggleSneakEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onSprint(PlayerToggleSprintEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onConsume(PlayerItemConsumeEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onBucketFill(PlayerBucketFillEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        afkManager.setActive(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        // Inventory events report a HumanEntity, so only Player instances are passed on.
        if (event.getWhoClicked() instanceof Player) {
            afkManager.setActive((Player) event.getWhoClicked());
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            afkManager.setActive((Player) event.getWhoClicked());
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        // Pickup fires for any living entity, so non-player pickers are ignored.
        if (event.getEntity() instanceof Player) {
            afkManager.setActive((Player) event.getEntity());
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onShoot(EntityShootBowEvent event) {
        if (event.getEntity() instanceof Player) {
            afkManager.setActive((Player) event.getEntity());
        }
    }
    
    /**
     * Resurrection by a totem counts as activity, and it counts even if the event was cancelled.
     */
    @EventHandler
    public void onTotem(EntityResurrectEvent event) {
        if (event.getEntity() instanceof Player) {
            afkManager.setActive((Player) event.getEntity());
        }
    }
    
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        afkManager.setActive(event.getEntity());
    }
    
    /**
     * MONITOR priority runs after other plugins have settled the event, and ignoreCancelled drops
     * moves they cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        // getTo can be null, and then there is nothing to compare.
        if (event.getTo() == null) {
            return;
        }
        
        // 0.00001 is a squared distance, so the threshold is about 0.0032 blocks. A step of 0.01
        // gives 0.0001 and counts, while a shift of 0.001 gives 0.000001 and does not.
        if (event.getFrom().distanceSquared(event.getTo()) > 0.00001) {
            afkManager.setActive(event.getPlayer());
            return;
        }
        
        // Standing still while turning the head changes only yaw or pitch, and that still counts
        // as activity.
        if (event.getFrom().getYaw() != event.getTo().getYaw() || event.getFrom().getPitch() != event.getTo().getPitch()) {
            afkManager.setActive(event.getPlayer());
        }
    }
}
