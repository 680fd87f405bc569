// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBucketEmptyEvent extends PlayerEvent {

    public PlayerBucketEmptyEvent(Player player) {
        super(player);
    }
}
