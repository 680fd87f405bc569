// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs this task on the server thread after delay ticks, then every period ticks. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }

    /** Runs this task once on the server thread at the next tick. */
    public void runTask(Plugin plugin) {
        plugin.getServer().schedule(this, 1, 0);
    }
}
