// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityPickupItemEvent extends EntityEvent {

    public EntityPickupItemEvent(LivingEntity entity) {
        super(entity);
    }
}
