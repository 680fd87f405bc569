// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryDragEvent extends InventoryInteractEvent {

    public InventoryDragEvent(HumanEntity whoClicked) {
        super(whoClicked);
    }
}
