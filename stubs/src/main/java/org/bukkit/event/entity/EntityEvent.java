// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {

    private final LivingEntity entity;

    protected EntityEvent(LivingEntity entity) {
        this.entity = entity;
    }

    /**
     * Bukkit's version returns Entity, not LivingEntity.
     */
    public LivingEntity getEntity() {
        return entity;
    }
}
