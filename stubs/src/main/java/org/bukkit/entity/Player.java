// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements HumanEntity, CommandSender {

    private final String name;
    private Location location;
    private String displayName;
    private String listName;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
        this.displayName = name;
        this.listName = name;
    }

    public UUID getUniqueId() {
        // Derived from the name in this stub; Bukkit returns the UUID the server assigned the
        // player.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return listName;
    }

    public void setPlayerListName(String listName) {
        this.listName = listName;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Always false in this stub; Bukkit answers from the player's permissions and op status.
        return false;
    }
}
