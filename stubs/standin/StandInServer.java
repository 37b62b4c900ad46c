// Stand-in for a Paper server (no Minecraft server runs here): it loads a plug-in through plugin.yml,
// hands it events, runs its tasks a tick at a time and moves the arrows of its one world.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final StandInWorld world = new StandInWorld();
    /** The registered listeners, in the order they were registered. */
    public final List<Listener> listeners = new ArrayList<>();
    private final File pluginsFolder;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the classpath, creates the class that main names and enables it. */
    public Plugin loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        Plugin plugin = (Plugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        // onLoad is never called before onEnable here, unlike on a server.
        plugin.onEnable();
        return plugin;
    }

    public StandInPlayer join(Location location) {
        StandInPlayer player = new StandInPlayer(location);
        world.spawned.add(player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Each tick runs the tasks due in it, in the order they were scheduled, then moves the arrows. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.due == currentTick) {
                    task.runnable.run();
                    if (task.period > 0) {
                        task.due += task.period;
                    } else {
                        task.cancel();
                    }
                }
            }
            tasks.removeIf(Task::isCancelled);
            world.moveArrows();
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Calls every @EventHandler method, private ones too, whose parameter type the event is. */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    try {
                        // Priority and ignoreCancelled are ignored, and a failing handler throws;
                        // a server logs it and goes on.
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        // A period of 0 runs once here; a server repeats it every tick.
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<>(tasks);
        pending.removeIf(BukkitTask::isCancelled);
        return pending;
    }

    private static final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
