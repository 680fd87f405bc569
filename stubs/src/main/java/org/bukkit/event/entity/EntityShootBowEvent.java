// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityShootBowEvent extends EntityEvent {

    public EntityShootBowEvent(LivingEntity entity) {
        super(entity);
    }
}
