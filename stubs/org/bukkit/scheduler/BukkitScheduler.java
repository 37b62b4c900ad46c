// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit.scheduler;

import java.util.List;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task after delay ticks (0 meaning the next tick), then every period ticks; a period of 0 runs it once. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    /** The tasks that are still to run. */
    List<BukkitTask> getPendingTasks();
}
