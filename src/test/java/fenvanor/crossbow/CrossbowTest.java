/*
 * Drives the crossbowIsCool listener end to end. Each test loads the plug-in into a fresh test
 * server whose plugins folder is a temporary directory. It then joins one player facing east with
 * a crossbow in hand, sends clicks as PlayerInteractEvents and advances the clock with tick.
 * Results are read back from the world (arrows, fireworks, health), from the player (action-bar
 * text with colours stripped, sounds played), from the listener's per-player maps keyed by UUID
 * and from the static weaponDictionary maps. A left click commits the next mode only 22 ticks
 * later, so switchMode waits that long. Each switch steps single → triple → exploding → single.
 */
package fenvanor.crossbow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInFirework;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** The plug-in as a server runs it: loaded through plugin.yml, handed events, ticked. */
class CrossbowTest {
    /**
     * Action-bar text, colours stripped, for triple mode selected and ready to fire; both the
     * mode-switch test and the cooldown test end on it.
     */
    private static final String TRIPLE_READY = " 🔥    •    ➶    •   ➶➶➶";

    /**
     * JUnit makes a new empty folder for each test, so the settings file is absent on the first
     * load and gets the defaults written.
     */
    @TempDir
    File plugins;
    StandInServer server;
    StandInWorld world;
    crossbowIsCool listener;
    StandInPlayer player;

    /**
     * Order matters: the plug-in is loaded before the player joins, and the listener is taken from
     * index 0 because this first load registers it; a test that loads again finds its second
     * listener at index 1.
     */
    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(plugins);
        server.loadPlugin();
        world = server.world;
        listener = (crossbowIsCool) server.listeners.get(0);
        // Facing east (+x), the look direction is (1, 0, 0); the eyes are at (0.5, 65.62, 0.5).
        player = server.join(new Location(world, 0.5, 64, 0.5, -90, 0));
        player.getInventory().setItemInMainHand(new ItemStack(Material.CROSSBOW));
    }

    /**
     * Returns the dispatched event so a test can check whether a handler cancelled it.
     */
    private PlayerInteractEvent click(Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action);
        server.callEvent(event);
        return event;
    }

    /**
     * Waits the full 22 ticks because a left click commits the next mode only on the 22nd; after
     * 21 the old mode still holds, so an earlier click or shot would act in the old mode.
     */
    private void switchMode() {
        click(Action.LEFT_CLICK_AIR);
        server.tick(22);
    }

    /**
     * Keeps the order getEntities gives; the volley test relies on it, reading the arrows as left,
     * middle, right.
     */
    private List<Arrow> arrows() {
        return world.getEntities().stream().filter(Arrow.class::isInstance).map(Arrow.class::cast).toList();
    }

    private LivingEntity mob(double x, double z) {
        return (LivingEntity) world.spawnEntity(new Location(world, x, 64, z, 0, 0), EntityType.ZOMBIE);
    }

    /**
     * Four blocks high, y 64 to 67, so it covers the feet at 64 and the eye row at 65 that arrows
     * fly through; both z bounds are inclusive.
     */
    private void wall(int x, int fromZ, int toZ) {
        for (int z = fromZ; z <= toZ; z++) {
            for (int y = 64; y <= 67; y++) {
                world.getBlockAt(x, y, z).setType(Material.STONE);
            }
        }
    }

    /**
     * Colour codes are stripped so assertions compare only the visible text.
     */
    private String bar() {
        return ChatColor.stripColor(player.actionBar);
    }

    @Test
    void enablingWritesTheDefaultsOnceAndReadsAnExistingFileAsItIs() throws Exception {
        File settings = new File(plugins, "crossbowSettings");
        YamlConfiguration written = YamlConfiguration.loadConfiguration(settings);
        // The keys carry their colon and trailing space as part of the name, which is why the
        // edited YAML below quotes them.
        assertEquals(8, written.getInt("Damage: "));
        assertEquals(15, written.getInt("Explosion damage: "));
        assertEquals(25.0, written.getDouble("Reach: "));
        assertEquals(4.5, written.getDouble("Cooldown (in seconds): "));
        assertEquals(8, weaponDictionary.damageDict.get("CROSSBOW"));

        // With no cooldown key the reload reads 0.0 for it, and the file must come back unchanged,
        // so defaults are not written over a file that exists.
        String edited = "'Damage: ': 3\n'Explosion damage: ': 5\n'Reach: ': 10\n";
        Files.writeString(settings.toPath(), edited);
        server.loadPlugin();
        assertEquals(edited, Files.readString(settings.toPath()));
        assertEquals(3, weaponDictionary.damageDict.get("CROSSBOW"));
        assertEquals(5, weaponDictionary.abilityDamageDict.get("CROSSBOW"));
        assertEquals(10.0, weaponDictionary.reachDict.get("CROSSBOW"));
        assertEquals(0.0, weaponDictionary.abilityCdDict.get("CROSSBOW"));
        // The second load registers a second listener next to the first.
        assertInstanceOf(crossbowIsCool.class, server.listeners.get(1));
    }

    @Test
    void leftClickPlaysTheFramesAndCommitsTheNextModeAtTick22() {
        // One tick first, so the single-mode text is on the bar to compare with.
        server.tick(1);
        String before = player.actionBar;
        click(Action.LEFT_CLICK_AIR);
        server.tick(4);
        assertEquals(TRIPLE_READY, bar());
        assertFalse(player.actionBar.equals(before));
        // A left click while the frames are still playing is refused with the bass-drum sound.
        click(Action.LEFT_CLICK_AIR);
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_BASEDRUM), player.sounds);
        // 4 + 17 = 21 ticks after the click, the old mode still holds; the next tick, the 22nd,
        // commits triple mode.
        server.tick(17);
        assertFalse(listener.isInTripleMode.get(player.getUniqueId()));
        server.tick(1);
        assertTrue(listener.isInTripleMode.get(player.getUniqueId()));
        assertFalse(listener.singleShot.get(player.getUniqueId()));

        switchMode();
        assertTrue(listener.isInExplosionMode.get(player.getUniqueId()));
        switchMode();
        assertTrue(listener.singleShot.get(player.getUniqueId()));
        assertFalse(listener.isInExplosionMode.get(player.getUniqueId()));
    }

    @Test
    void singleShotFiresOneArrowFromTheEyesRemovedAtReach() {
        click(Action.RIGHT_CLICK_AIR);
        List<Arrow> fired = arrows();
        assertEquals(1, fired.size());
        Arrow arrow = fired.get(0);
        // The arrow starts exactly at the eyes and, facing east, moves at (2, 0, 0) a tick.
        assertEquals(0, arrow.getLocation().distance(player.getEyeLocation()), 1e-9);
        assertEquals(2, arrow.getVelocity().getX(), 1e-9);
        assertSame(player, arrow.getShooter());
        assertEquals(AbstractArrow.PickupStatus.DISALLOWED, arrow.getPickupStatus());
        // 2 blocks a tick: 24.05 blocks from the feet after 12 moves, 26.05 after 13.
        server.tick(13);
        // Past Reach after the 13th move, yet still valid here; it has to be gone one tick later.
        assertTrue(arrow.isValid());
        server.tick(1);
        assertFalse(arrow.isValid());
    }

    @Test
    void trackingEndsWhenEveryArrowIsRemovedByAHitBeforeReach() {
        // The other player stands on the firing line at x 5.5, and the mobs sit at x 5.5, z -9.5
        // and 10.5, on the paths of the volley's side arrows, so every arrow in the test ends in a
        // hit rather than at Reach.
        StandInPlayer other = server.join(new Location(world, 5.5, 64, 0.5, 0, 0));
        mob(5.5, -9.5);
        mob(5.5, 10.5);
        click(Action.RIGHT_CLICK_AIR);
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        server.tick(100);
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        server.tick(100);
        assertEquals(0, arrows().size());
        // The single, middle and exploding arrows all reach this player; at 8 a hit that is 20 →
        // 12 → 4 → 0, and health stops at 0.
        assertEquals(0, other.getHealth());
        // Only the two players' action-bar tasks are left.
        assertEquals(2, server.getPendingTasks().size());
    }

    @Test
    void tripleShotFiresASpreadVolleyAtEqualSpeedThenRefusesWhileCooling() {
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        List<Arrow> volley = arrows();
        assertEquals(3, volley.size());
        Location eyes = player.getEyeLocation();
        Vector direction = eyes.getDirection();
        // Side arrows start one block ahead of the eyes and 10 blocks to either side in z; the
        // middle one starts at the eyes.
        assertEquals(0, volley.get(0).getLocation().distance(eyes.clone().add(direction).add(new Vector(0, 0, -10))), 1e-9);
        assertEquals(0, volley.get(1).getLocation().distance(eyes), 1e-9);
        assertEquals(0, volley.get(2).getLocation().distance(eyes.clone().add(direction).add(new Vector(0, 0, 10))), 1e-9);
        // Subtracting 2 × direction must leave a zero vector, so all three fly at (2, 0, 0)
        // whatever their start.
        for (Arrow arrow : volley) {
            assertEquals(0, arrow.getVelocity().add(direction.clone().multiply(-2)).length(), 1e-9);
        }

        // While cooling down, a second shot gives the bass drum and no new arrows.
        click(Action.RIGHT_CLICK_AIR);
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_BASEDRUM), player.sounds);
        assertEquals(3, arrows().size());
        // The side arrows pass Reach from the eyes at tick 12, the middle one only at tick 14.
        server.tick(11);
        assertEquals(3, arrows().size());
        // All three are gone together here, so the middle arrow goes with the side ones rather
        // than at its own Reach.
        server.tick(1);
        assertEquals(0, arrows().size());
    }

    @Test
    void tripleArrowStuckInABlockHurtsWhatIsWithinOneBlockEveryTick() {
        // The left side arrow starts at x 1.5, z -9.5 and sticks in this wall at x 5; the mob's
        // feet are 0.5 short of the wall and 0.7 from the arrow's line in z.
        wall(5, -12, -8);
        LivingEntity mob = mob(4.5, -8.8);
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        server.tick(3);
        // get(0) is the left arrow, the one aimed at the wall.
        assertTrue(arrows().get(0).isInBlock());
        // 8 a tick while stuck: 20 → 12 by now, then 4, then 0.
        assertEquals(12, mob.getHealth());
        server.tick(1);
        assertEquals(4, mob.getHealth());
        server.tick(1);
        assertEquals(0, mob.getHealth());
    }

    @Test
    void explodingShotDetonatesABlueFireworkHurtsTheBoxAndLaunchesThePlayer() {
        wall(3, -12, 12);
        LivingEntity mob = mob(2.5, 2.5);
        switchMode();
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        server.tick(4);
        // Searched in world.spawned, not getEntities, since getEntities lists only valid entities
        // and a detonated firework need not be one.
        StandInFirework firework = world.spawned.stream().filter(StandInFirework.class::isInstance)
                .map(StandInFirework.class::cast).filter(f -> f.exploded).findFirst().orElseThrow();
        FireworkEffect effect = firework.getFireworkMeta().getEffects().get(0);
        assertEquals(FireworkEffect.Type.BALL_LARGE, effect.getType());
        assertEquals(List.of(Color.BLUE, Color.AQUA), effect.getColors());
        // Explosion damage 15 from 20 leaves 5 for the mob and for the player alike, so the player
        // stands inside the damage box too.
        assertEquals(5, mob.getHealth());
        assertEquals(5, player.getHealth());
        assertEquals(0.6, player.getVelocity().getY(), 1e-9);
        assertTrue(bar().startsWith("⌚ 4.4"));

        // Still cooling: refused with the bass drum, and the only arrow left is the first one.
        click(Action.RIGHT_CLICK_AIR);
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_BASEDRUM), player.sounds);
        assertEquals(1, arrows().size());
    }

    @Test
    void explodingArrowThatHitsAMobDetonatesBesideIt() {
        LivingEntity mob = mob(6.5, 0.5);
        switchMode();
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        server.tick(4);
        // 20 - 8 by the hit, then the explosion takes the rest, down to 0.
        assertEquals(0, mob.getHealth());
        assertTrue(world.spawned.stream().anyMatch(f -> f instanceof StandInFirework firework && firework.exploded));
    }

    @Test
    void caveAirIsAirToTheTripleAndTheExplodingShot() {
        // A row of cave air at the eye row, y 65 along z 0 from x -1 to 30, lies along the whole
        // firing line.
        for (int x = -1; x <= 30; x++) {
            world.getBlockAt(x, 65, 0).setType(Material.CAVE_AIR);
        }
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        // 100 ticks cover the volley and its 4.5 s cooldown, 90 ticks, before the next switch.
        server.tick(100);
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        server.tick(2);
        // Had either shot treated cave air as solid, the player's health or a spawned firework
        // would show it; health stays 20 and none is spawned.
        assertEquals(20, player.getHealth());
        assertFalse(world.spawned.stream().anyMatch(StandInFirework.class::isInstance));
    }

    @Test
    void cooldownCountsDownOnTheActionBarToTheReadyText() {
        // A single shot before the switch must leave nothing behind that counts down as well.
        click(Action.RIGHT_CLICK_AIR);
        switchMode();
        click(Action.RIGHT_CLICK_AIR);
        server.tick(2);
        // Two ticks after the shot the bar shows the full 4.5.
        assertEquals(" 🔥    •    ➶    •  4.5 ⌚", bar());
        // A left click while cooling is refused with the bass drum and keeps triple mode.
        click(Action.LEFT_CLICK_AIR);
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_BASEDRUM), player.sounds);
        server.tick(72);
        // 72 ticks at 0.05 s each take the shown 4.5 down to 0.90.
        assertEquals(" 🔥    •    ➶    •  0.90 ⌚", bar());
        server.tick(16);
        assertEquals(TRIPLE_READY, bar());
        // The key is spelled TRIPPLE as the listener stores it; once the countdown ends it reads
        // 0.0.
        assertEquals(0.0, listener.cooldowns.get(player.getUniqueId()).get("TRIPPLE"));
        assertTrue(listener.isInTripleMode.get(player.getUniqueId()));
    }

    @Test
    void actionBarShowsTheModeWithACrossbowAndStopsWhenThePlayerLeaves() {
        server.tick(1);
        // With a crossbow in hand the bar shows the current mode, single here.
        assertEquals("🔥--------✙", bar());
        player.getInventory().setItemInMainHand(new ItemStack(Material.STONE));
        server.tick(1);
        assertEquals("", bar());
        player.leave();
        server.tick(1);
        // Reset one tick after leaving; three more ticks with no write show the bar task has
        // stopped.
        player.actionBar = null;
        server.tick(3);
        assertNull(player.actionBar);
    }

    @Test
    void vanillaCrossbowUseIsCancelledForThePlayerHoldingIt() {
        // Holding a crossbow, a right click on a block and a bow shot by this player are both
        // cancelled.
        assertTrue(click(Action.RIGHT_CLICK_BLOCK).isCancelled());
        EntityShootBowEvent shot = new EntityShootBowEvent(player);
        server.callEvent(shot);
        assertTrue(shot.isCancelled());

        // A mob's shot and a player holding stone are left alone.
        EntityShootBowEvent mobShot = new EntityShootBowEvent(mob(5, 5));
        server.callEvent(mobShot);
        assertFalse(mobShot.isCancelled());
        player.getInventory().setItemInMainHand(new ItemStack(Material.STONE));
        assertFalse(click(Action.RIGHT_CLICK_BLOCK).isCancelled());
    }

    @Test
    void anyArrowHittingALivingEntityTakesDamageOff() {
        LivingEntity mob = mob(5.5, 0.5);
        // The third hit leaves the mob at 0, not below.
        for (double health : new double[] {12, 4, 0}) {
            // Spawned by hand with no shooter set, so the damage does not need a shooting player.
            Arrow arrow = (Arrow) world.spawnEntity(new Location(world, 2, 65, 0.5, 0, 0), EntityType.ARROW);
            arrow.setVelocity(new Vector(1, 0, 0));
            // At 1 block a tick from x 2, the arrow reaches the mob at x 5.5 within 5 ticks and is
            // removed by the hit.
            server.tick(5);
            assertFalse(arrow.isValid());
            assertEquals(health, mob.getHealth());
        }
    }
}
