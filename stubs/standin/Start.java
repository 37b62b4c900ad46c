// The start (no Minecraft server runs here): plays one fixed session of the plug-in on the stand-in
// server, doing the server's part, and prints what comes back after each step.
package standin;

import java.io.File;
import java.nio.file.Files;

import fenvanor.crossbow.crossbowIsCool;
import net.md_5.bungee.api.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public final class Start {
    private static StandInServer server;
    private static StandInPlayer player;
    private static LivingEntity mob;
    private static crossbowIsCool listener;

    public static void main(String[] args) throws Exception {
        File plugins = new File("target/plugins");
        server = new StandInServer(plugins);
        server.loadPlugin();
        System.out.println("settings (" + plugins + "/crossbowSettings):\n" + Files.readString(new File(plugins, "crossbowSettings").toPath()));
        listener = (crossbowIsCool) server.listeners.get(0);
        StandInWorld world = server.world;
        // A stone wall 10 blocks east of the player, and a mob standing by it in the line of sight.
        for (int z = -12; z <= 12; z++) {
            for (int y = 64; y <= 67; y++) {
                world.getBlockAt(10, y, z).setType(Material.STONE);
            }
        }
        mob = (LivingEntity) world.spawnEntity(new Location(world, 9.5, 64, 0.5, 0, 0), EntityType.ZOMBIE);
        player = server.join(new Location(world, 0.5, 64, 0.5, -90, 0));
        player.getInventory().setItemInMainHand(new ItemStack(Material.CROSSBOW));

        step("join, crossbow in hand", null, 1);
        step("right-click: single shot at the mob", click(Action.RIGHT_CLICK_AIR), 6);
        step("left-click: switch to triple", click(Action.LEFT_CLICK_AIR), 10);
        step("left-click during the switch", click(Action.LEFT_CLICK_AIR), 12);
        step("right-click: triple volley", click(Action.RIGHT_CLICK_AIR), 6);
        step("right-click while it cools", click(Action.RIGHT_CLICK_AIR), 1);
        step("cooldown counting", null, 40);
        step("cooldown done", null, 50);
        step("left-click: switch to explosion", click(Action.LEFT_CLICK_AIR), 22);
        step("right-click: exploding shot", click(Action.RIGHT_CLICK_AIR), 6);
        step("right-click on a block", click(Action.RIGHT_CLICK_BLOCK), 1);
        step("crossbow shot event", new EntityShootBowEvent(player), 1);
        player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        step("empty hand", null, 1);
        player.leave();
        step("left the server", null, 2);
    }

    private static PlayerInteractEvent click(Action action) {
        return new PlayerInteractEvent(player, action);
    }

    /** Hands the server the event, if any, runs the ticks and prints what came back. */
    private static void step(String what, Event event, int ticks) {
        if (event != null) {
            server.callEvent(event);
        }
        server.tick(ticks);
        long arrows = server.world.getEntities().stream().filter(Arrow.class::isInstance).count();
        long fireworks = server.world.spawned.stream().filter(e -> e instanceof StandInFirework f && f.exploded).count();
        System.out.printf("%-45s | bar: %-30s | sounds: %s | arrows: %d | exploded fireworks: %d | mob health: %.1f | cooldowns: %s%s%n",
                what + " (" + ticks + " ticks)", ChatColor.stripColor(player.actionBar), player.sounds, arrows, fireworks,
                mob.getHealth(), listener.cooldowns.get(player.getUniqueId()), event instanceof Cancellable c ? " | cancelled: " + c.isCancelled() : "");
        player.sounds.clear();
    }
}
