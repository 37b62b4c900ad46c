/*
 * Turns a crossbow held in the main hand into a weapon with three modes: left clicks cycle single,
 * triple and explosive fire through a 22-tick action bar animation, and right clicks fire the
 * current mode. Per-player state lives in the UUID-keyed maps, which interactions seeds the first
 * time a player uses the weapon. Scheduled BukkitRunnables write animation frames and cooldown
 * readouts into shootModeString, and a timer started on join copies that text to the action bar
 * every tick. A mode change is refused while canSwitchMode is false or either cooldown is above 0,
 * so a running countdown always finds the mode it started in. Vanilla crossbow shots by players
 * are cancelled, and every arrow that hits a living entity takes extra health off it through
 * setHealth.
 */
package fenvanor.crossbow;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Bukkit calls these handlers on the server thread, and the tasks they schedule through plugin run
 * there too. All state is held in the public maps below, keyed by player UUID.
 */
public class crossbowIsCool implements Listener {
       /**
        * Owning plugin. Every runTaskLater and runTaskTimer call in this class schedules its task
        * under it.
        */
       public final Crossbow plugin;

       public crossbowIsCool(Crossbow plugin) {
              this.plugin = plugin;
       }

       /**
        * Exactly one of isInExplosionMode, isInTripleMode and singleShot is meant to be true for a
        * player. The mode cycle at tick 22 always sets all three together to keep that so.
        */
       public HashMap<UUID, Boolean> isInExplosionMode = new HashMap<>();
       /**
        * Current action bar text for each player. Animation frames and the cooldown countdown
        * overwrite it. setactionBar reads it every tick and stores a placeholder for a player who
        * holds a crossbow before any entry exists.
        */
       public HashMap<UUID, String> shootModeString = new HashMap<>();
       public HashMap<UUID, Boolean> isInTripleMode = new HashMap<>();
       public HashMap<UUID, Boolean> singleShot = new HashMap<>();
       /**
        * Set to false for the 22 ticks of a mode change animation, so a second left click cannot
        * queue another set of frame tasks on top of the first. Only the tick 22 task sets it back
        * to true.
        */
       public HashMap<UUID, Boolean> canSwitchMode = new HashMap<>();
       /**
        * Remaining cooldown per player, stored under the keys "EXPLOSION" and "TRIPPLE". A shot
        * sets it to abilityCdDict's "CROSSBOW" value, and the countdown takes 0.1 off every 2
        * ticks. That makes 1.0 last about 20 ticks, one second at 20 ticks per second. A value of
        * 0 or below means the mode is ready.
        */
       public HashMap<UUID, HashMap<String, Double>> cooldowns = new HashMap<>();

       @EventHandler
       public void interactions(PlayerInteractEvent event) {
              Player player = event.getPlayer();
              Action action = event.getAction();
              ItemStack itemInHand = player.getInventory().getItemInMainHand();

              // The main-hand item's type must equal the entry stored under "CROSSBOW" in
              // weaponDictionary.materialDict.
              if (itemInHand.getType().equals(weaponDictionary.materialDict.get("CROSSBOW"))) {
                     // Cancelling right clicks on blocks stops both the held item and the clicked
                     // block from being used. Clicks in the air are not cancelled here.
                     if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                            event.setCancelled(true);
                     }
                     // ---------------------------------initialize
                     singleShot.putIfAbsent(player.getUniqueId(), true);
                     isInTripleMode.putIfAbsent(player.getUniqueId(), false);
                     isInExplosionMode.putIfAbsent(player.getUniqueId(), false);
                     canSwitchMode.putIfAbsent(player.getUniqueId(), true);
                     cooldowns.putIfAbsent(player.getUniqueId(), new HashMap<>());
                     cooldowns.get(player.getUniqueId()).putIfAbsent("EXPLOSION", (double) 0);
                     cooldowns.get(player.getUniqueId()).putIfAbsent("TRIPPLE", (double) 0);
                     // ---------------------------------

                     if (action.isLeftClick()) { // change mode
                            // A switch needs two things: no animation running, and both cooldowns
                            // at 0. Requiring both cooldowns keeps the mode fixed while a
                            // countdown task is running, because that task picks which key to
                            // decrement from the current mode.
                            if (canSwitchMode.get(player.getUniqueId())) {
                                   boolean isExpReady = cooldowns.get(player.getUniqueId()).get("EXPLOSION") <= 0;
                                   boolean isTriReady = cooldowns.get(player.getUniqueId()).get("TRIPPLE") <= 0;
                                   if (isExpReady && isTriReady) {
                                          // Locked before any frame is scheduled, so the lock is
                                          // already in place when the next click arrives.
                                          canSwitchMode.put(player.getUniqueId(), false);
                                          // The tasks from tick 3 to tick 19 only redraw
                                          // shootModeString. The mode flags change only at tick
                                          // 22, so each frame takes the branch of the mode being
                                          // left. Across the frames, the colours move the
                                          // highlight from that mode's slot toward the next mode's
                                          // slot.
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.RED + " \uD83D\uDD25" + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •   ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    ➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •   ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 3L);
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.RED + " \uD83D\uDD25" + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •   ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    ➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •   ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 6L);
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •   ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    " + ChatColor.YELLOW + "➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + "    •  " + ChatColor.GREEN + " ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 9L);
                                          // This frame uses the same three branches as the other
                                          // frames. Only the placement of the colour codes differs
                                          // between frames.
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •   ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    " + ChatColor.YELLOW + "➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + "    •  " + ChatColor.GREEN + " ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 12L);
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •   ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.YELLOW + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + "    •  " + ChatColor.GREEN + " ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 13L);
                                          // A second frame is also queued for tick 13. It reads
                                          // the same unchanged flags as the one before it.
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    ➶" + ChatColor.DARK_GRAY + "    •   ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.RED + " \uD83D\uDD25" + ChatColor.DARK_GRAY + "    •    ➶" + "    •  " + ChatColor.GREEN + " ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 13L);
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    ➶" + ChatColor.DARK_GRAY + "    •   ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.RED + " \uD83D\uDD25" + ChatColor.DARK_GRAY + "    •    ➶" + "    •   ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 16L);
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    ➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •   ➶➶➶");
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.RED + " \uD83D\uDD25" + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                        }
                                                 }
                                          }.runTaskLater(plugin, 19L);
                                          // At tick 22 the mode advances: single becomes triple,
                                          // triple becomes explosion, and explosion goes back to
                                          // single. For example, a player in single shot who
                                          // left-clicks is in triple mode 22 ticks later.
                                          // Explosion is tested first, but with only one flag true
                                          // the order of the tests does not change the outcome.
                                          new BukkitRunnable() {
                                                 @Override
                                                 public void run() {
                                                        if (isInExplosionMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + ChatColor.YELLOW + "    •    ➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                               isInTripleMode.put(player.getUniqueId(), false);
                                                               isInExplosionMode.put(player.getUniqueId(), false);
                                                               singleShot.put(player.getUniqueId(), true);
                                                        } else if (isInTripleMode.get(player.getUniqueId())) {
                                                               shootModeString.put(player.getUniqueId(), ChatColor.RED + " \uD83D\uDD25" + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •  " + ChatColor.DARK_GRAY + " ➶➶➶");
                                                               isInTripleMode.put(player.getUniqueId(), false);
                                                               isInExplosionMode.put(player.getUniqueId(), true);
                                                               singleShot.put(player.getUniqueId(), false);
                                                        } else if (singleShot.get(player.getUniqueId())) {
                                                               // This frame shows the triple slot as the new
                                                               // highlighted mode, matching the flags written just
                                                               // below.
                                                               shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •   ➶➶➶");
                                                               isInTripleMode.put(player.getUniqueId(), true);
                                                               isInExplosionMode.put(player.getUniqueId(), false);
                                                               singleShot.put(player.getUniqueId(), false);
                                                        }

                                                        // The unlock comes after the new mode is stored, so
                                                        // any later click reads the new mode.
                                                        canSwitchMode.put(player.getUniqueId(), true);
                                                 }
                                          }.runTaskLater(plugin, 22L);
                                   } else {
                                          // Refused because a cooldown is still running. Nothing
                                          // is scheduled.
                                          player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASEDRUM, 2f, 1f);
                                   }
                            } else {
                                   // Refused because an animation is already running.
                                   player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASEDRUM, 2f, 1f);
                            }
                     } else if (action.isRightClick()) { // shoot special arrow
                            if (singleShot.get(player.getUniqueId())) {
                                   // Single shot has no cooldown, so it returns before the
                                   // countdown task below, which would otherwise run on and count
                                   // down the next mode's cooldown a second time.
                                   Arrow arrow = spawnArrow(player.getEyeLocation(), player.getEyeLocation().getDirection(), player);
                                   // Checks the single arrow every tick and removes it once it is
                                   // at least reach away from pLoc. pLoc is a clone of the
                                   // player's feet location, taken when the task is created, so
                                   // moving afterwards does not shift the range. For example, with
                                   // a reach of 30, an unobstructed arrow fired at 2 blocks per
                                   // tick is removed after roughly 15 ticks, a few more once drag
                                   // slows it.
                                   new BukkitRunnable() {
                                          final Location pLoc = player.getLocation().clone();

                                          @Override
                                          public void run() {
                                                 if (arrow.isValid()) {
                                                        // reachDict's "CROSSBOW" value is read on every run
                                                        // rather than stored in the task.
                                                        if (arrow.getLocation().distance(pLoc) >= weaponDictionary.reachDict.get("CROSSBOW")) {
                                                               arrow.remove();
                                                               this.cancel();
                                                        }
                                                 } else {
                                                        // An arrow removed sooner, by a hit or by
                                                        // despawning, ends the tracking too.
                                                        this.cancel();
                                                 }
                                          }
                                   }.runTaskTimer(plugin, 0, 1);
                                   return;
                            } else if (isInTripleMode.get(player.getUniqueId())) {
                                   // Triple fire needs the triple cooldown at 0. The cooldown is
                                   // stored after the arrows spawn and before the countdown task
                                   // below is scheduled, so the task's first frame shows the full
                                   // value.
                                   if (cooldowns.get(player.getUniqueId()).get("TRIPPLE") <= 0) {
                                          spawnArrows(player);
                                          cooldowns.get(player.getUniqueId()).put("TRIPPLE", weaponDictionary.abilityCdDict.get("CROSSBOW"));
                                   } else {
                                          player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASEDRUM, 2f, 1f);
                                          // This return matters. Falling through would start
                                          // another countdown task, and the cooldown would then
                                          // drop twice as fast.
                                          return;
                                   }
                            } else if (isInExplosionMode.get(player.getUniqueId())) {

                                   // Explosive fire follows the same order as triple fire: spawn
                                   // first, then start tracking, then set the cooldown, then start
                                   // the countdown.
                                   if (cooldowns.get(player.getUniqueId()).get("EXPLOSION") <= 0) {
                                          Arrow arrow = spawnArrow(player.getEyeLocation(), player.getEyeLocation().getDirection(), player);
                                          // Follows the explosive arrow every tick, removing it at
                                          // the same range as a single shot. It detonates at most
                                          // once, because the task cancels itself right after a
                                          // detonation.
                                          new BukkitRunnable() {
                                                 final Location pLoc = player.getLocation().clone();

                                                 @Override
                                                 public void run() {
                                                        if (arrow.isValid()) {
                                                               if (arrow.getLocation().distance(pLoc) >= weaponDictionary.reachDict.get("CROSSBOW")) {
                                                                      arrow.remove();
                                                                      this.cancel();
                                                               }
                                                        } else {
                                                               // An arrow removed by a hit ends the tracking;
                                                               // the check below still runs this once, so one
                                                               // that hit a mob detonates beside it.
                                                               this.cancel();
                                                        }
                                                        // The arrow detonates when it is stuck in a block,
                                                        // inside any non-air block (cave air is air), or
                                                        // within 1 block of a Mob. Players do not trigger it.
                                                        if (arrow.isInBlock() || !arrow.getLocation().getBlock().getType().isAir() || !arrow.getLocation().getNearbyEntitiesByType(Mob.class, 1).isEmpty()) {
                                                               player.getWorld().spawnEntity(arrow.getLocation(), EntityType.FIREWORK);
                                                               // The spawned firework gets a large blue and aqua
                                                               // ball effect and is detonated at once, right where
                                                               // the arrow is.
                                                               Firework f = player.getWorld().spawn(arrow.getLocation(), Firework.class);
                                                               FireworkMeta fm = f.getFireworkMeta();
                                                               fm.addEffect(FireworkEffect.builder().flicker(false).trail(false).with(FireworkEffect.Type.BALL_LARGE).withColor(Color.BLUE, Color.AQUA).build());
                                                               f.setFireworkMeta(fm);
                                                               f.detonate();
                                                               // Every living entity within 3 blocks of the arrow
                                                               // on each axis loses abilityDamageDict's "CROSSBOW"
                                                               // value, including the shooter if they stand that
                                                               // close. For example, with 8 as that value, a mob at
                                                               // 20 health ends at 12 and one at 5 ends at 0.
                                                               for (LivingEntity ent : arrow.getLocation().getNearbyLivingEntities(3, 3, 3)) {
                                                                      if (ent instanceof Player) {
                                                                             player.setVelocity(player.getLocation().getDirection().add(new Vector(0, 0.6, 0)));
                                                                      }
                                                                      // setHealth changes health directly, so armour,
                                                                      // damage events and hurt effects do not apply. It
                                                                      // refuses a value below 0, so health stops at 0.
                                                                      ent.setHealth(Math.max(0, ent.getHealth() - weaponDictionary.abilityDamageDict.get("CROSSBOW")));
                                                               }
                                                               this.cancel();
                                                        }
                                                 }
                                          }.runTaskTimer(plugin, 0, 1);
                                          // Set before the countdown task below is scheduled, so
                                          // that task starts from the full cooldown.
                                          cooldowns.get(player.getUniqueId()).put("EXPLOSION", weaponDictionary.abilityCdDict.get("CROSSBOW"));
                                   } else {
                                          player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASEDRUM, 2f, 1f);
                                          // As in the triple branch, returning keeps a second
                                          // countdown task from starting while one is already
                                          // running.
                                          return;
                                   }
                            }
                            // --------------------------------------------------cooldown
                            new BukkitRunnable() {
                                   @Override
                                   public void run() {
                                          if (isInExplosionMode.get(player.getUniqueId())) {
                                                 BigDecimal cd = BigDecimal.valueOf(cooldowns.get(player.getUniqueId()).get("EXPLOSION"));
                                                 // The value is rounded to 2 significant digits for
                                                 // display only; the stored double keeps its
                                                 // floating-point error. For example,
                                                 // 2.7000000000000002 shows as 2.7,
                                                 // 0.09999999999999987 shows as 0.10, and 12.5 shows
                                                 // as 13.
                                                 cd = cd.round(new MathContext(2, RoundingMode.HALF_UP));
                                                 shootModeString.put(player.getUniqueId(), ChatColor.RED + "⌚ " + cd + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •   ➶➶➶");
                                                 cooldowns.get(player.getUniqueId()).put("EXPLOSION", cooldowns.get(player.getUniqueId()).get("EXPLOSION") - 0.1);
                                                 // Repeated subtraction of 0.1 rarely lands on
                                                 // exactly 0, so the value is set to 0 as soon as it
                                                 // reaches or passes 0. The readiness checks then see
                                                 // a clean 0, and the ready frame replaces the
                                                 // countdown.
                                                 if (cooldowns.get(player.getUniqueId()).get("EXPLOSION") <= 0) {
                                                        cooldowns.get(player.getUniqueId()).put("EXPLOSION", (double) 0);
                                                        shootModeString.put(player.getUniqueId(), ChatColor.RED + " \uD83D\uDD25" + "    •    " + ChatColor.DARK_GRAY + "➶" + "    •   ➶➶➶");
                                                        this.cancel();
                                                 }
                                          } else if (isInTripleMode.get(player.getUniqueId())) {
                                                 BigDecimal cd = BigDecimal.valueOf(cooldowns.get(player.getUniqueId()).get("TRIPPLE"));
                                                 cd = cd.round(new MathContext(2, RoundingMode.HALF_UP));
                                                 // In triple mode the countdown appears at the right
                                                 // end, in the triple slot, instead of at the left as
                                                 // in explosion mode.
                                                 shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •  " + cd + " ⌚");
                                                 cooldowns.get(player.getUniqueId()).put("TRIPPLE", cooldowns.get(player.getUniqueId()).get("TRIPPLE") - 0.1);
                                                 if (cooldowns.get(player.getUniqueId()).get("TRIPPLE") <= 0) {
                                                        shootModeString.put(player.getUniqueId(), ChatColor.DARK_GRAY + " \uD83D\uDD25" + "    •    ➶" + ChatColor.GREEN + "    •   ➶➶➶");
                                                        cooldowns.get(player.getUniqueId()).put("TRIPPLE", (double) 0);
                                                        this.cancel();
                                                 }
                                          }

                                   }
                            }.runTaskTimer(plugin, 0, 2);
                     }
              }
       }

       /**
        * Fires three parallel arrows from the eye location and tracks all of them in one task. The
        * side offsets add plus or minus 10 on the world z axis to the unit look vector. Facing
        * east, (1,0,0), the left arrow spawns 1 block east and 10 blocks toward negative z. Facing
        * toward negative z, (0,0,-1), the offsets become (0,0,-11) and (0,0,9), both lying on the
        * line of fire.
        */
       private void spawnArrows(Player player) {
              Location playerLocation = player.getEyeLocation();
              Vector direction = playerLocation.getDirection();

              // Vector.add and Location.add change the object they are called on and return it, so
              // the offsets and the side spawn points are worked out on copies.
              Vector leftOffset = direction.clone().add(new Vector(0, 0, -10));
              Vector rightOffset = direction.clone().add(new Vector(0, 0, 10));

              Arrow leftArrow = spawnArrow(playerLocation.clone().add(leftOffset), direction, player);
              // The middle arrow spawns at playerLocation itself. That object stays unchanged,
              // because the side positions were added to clones.
              Arrow middleArrow = spawnArrow(playerLocation, direction, player);
              Arrow rightArrow = spawnArrow(playerLocation.clone().add(rightOffset), direction, player);
              new BukkitRunnable() {
                     // The range is measured from the eye location.
                     final Location pLoc = playerLocation.clone();
                     // The reach is read once when the task is created and holds for the whole
                     // flight.
                     final double maxDistance = weaponDictionary.reachDict.get("CROSSBOW");
                     @Override
                     public void run() {
                            // Damage repeats every tick while an arrow sits in a block (cave air
                            // is air), down to 0 health. Only the first matching arrow, in middle,
                            // left, right order, deals damage in a given tick.
                            if (middleArrow.isInBlock() || !middleArrow.getLocation().getBlock().getType().isAir()) {
                                   // Takes in every living entity within radius 1 of the arrow,
                                   // including the shooter if they are that close. Each loses
                                   // damageDict's "CROSSBOW" value.
                                   for (LivingEntity ent : middleArrow.getLocation().getNearbyLivingEntities(1)) {
                                          ent.setHealth(Math.max(0, ent.getHealth() - weaponDictionary.damageDict.get("CROSSBOW")));
                                   }
                            } else if (leftArrow.isInBlock() || !leftArrow.getLocation().getBlock().getType().isAir()) {
                                   for (LivingEntity ent : leftArrow.getLocation().getNearbyLivingEntities(1)) {
                                          ent.setHealth(Math.max(0, ent.getHealth() - weaponDictionary.damageDict.get("CROSSBOW")));
                                   }
                            } else if (rightArrow.isInBlock() || !rightArrow.getLocation().getBlock().getType().isAir()) {
                                   for (LivingEntity ent : rightArrow.getLocation().getNearbyLivingEntities(1)) {
                                          ent.setHealth(Math.max(0, ent.getHealth() - weaponDictionary.damageDict.get("CROSSBOW")));
                                   }
                            }
                            // Each arrow is measured from the eye location on its own, and the
                            // first one to reach maxDistance removes all three. The isValid guard
                            // skips arrows that are already gone, so a removed arrow's last
                            // location cannot end the volley.
                            if (leftArrow.isValid()) {
                                   if (leftArrow.getLocation().distance(pLoc) >= maxDistance) {
                                          leftArrow.remove();
                                          middleArrow.remove();
                                          rightArrow.remove();
                                          this.cancel();
                                   }
                            }
                            if (middleArrow.isValid()) {
                                   if (middleArrow.getLocation().distance(pLoc) >= maxDistance) {
                                          leftArrow.remove();
                                          middleArrow.remove();
                                          rightArrow.remove();
                                          this.cancel();
                                   }
                            }
                            if (rightArrow.isValid()) {
                                   if (rightArrow.getLocation().distance(pLoc) >= maxDistance) {
                                          leftArrow.remove();
                                          middleArrow.remove();
                                          rightArrow.remove();
                                          this.cancel();
                                   }
                            }
                            // Tracking also ends once all three are removed sooner, by hits or by
                            // despawning.
                            if (!leftArrow.isValid() && !middleArrow.isValid() && !rightArrow.isValid()) {
                                   this.cancel();
                            }
                     }
              }.runTaskTimer(plugin, 0, 1);
       }

       /**
        * Spawns a plain arrow at location, owned by player, and launches it along direction. Fired
        * arrows cannot be picked up, so they cannot be collected as items.
        */
       private Arrow spawnArrow(Location location, Vector direction, Player player) {
              Arrow arrow = (Arrow) location.getWorld().spawnEntity(location, EntityType.ARROW);
              // With the shooter set, events such as ProjectileHitEvent report the player as the
              // arrow's source.
              arrow.setShooter(player);
              // multiply scales the vector it is called on, so a copy is doubled: twice the unit
              // look direction, in blocks per tick.
              arrow.setVelocity(direction.clone().multiply(2));
              arrow.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
              return arrow;
       }

       @EventHandler
       private void cancelOriginalCrossbow(EntityShootBowEvent event) {
              if (event.getEntity() instanceof Player) {
                     if (((Player) event.getEntity()).getInventory().getItemInMainHand().getType().equals(Material.CROSSBOW)) {
                            event.setCancelled(true);
                     }
              }
       }

       @EventHandler
       public void onProjectileHit(ProjectileHitEvent e) {
              // This applies to every arrow that hits a living entity, not only this plugin's
              // arrows. It comes on top of the normal arrow damage, bypassing armour through
              // setHealth, which refuses a value below 0.
              if (e.getEntity().getType().equals(EntityType.ARROW) && e.getHitEntity() instanceof LivingEntity) {
                     LivingEntity ent = (LivingEntity) e.getHitEntity();
                     // Uses damageDict's "CROSSBOW" value, the same amount that triple arrows deal
                     // each tick while stuck in a block.
                     ent.setHealth(Math.max(0, ent.getHealth() - weaponDictionary.damageDict.get("CROSSBOW")));
              }
       }

       // -----------------------------------------------------actionbar
       @EventHandler
       public void actionBar(PlayerJoinEvent e) {
              new BukkitRunnable() {
                     @Override
                     public void run() {
                            // The player is taken from the join event on every run, so this check
                            // stops the timer once that player is no longer online.
                            if (!e.getPlayer().isOnline()) this.cancel();
                            setactionBar(e.getPlayer());
                     }
              }.runTaskTimer(plugin, 0, 1);
       }

       /**
        * While a crossbow is held, shows shootModeString, first storing a placeholder for a player
        * who has no entry yet. Otherwise only the colour reset is sent. Sending every tick keeps
        * the text on screen, since the client fades action bar text after a short time.
        */
       public void setactionBar(Player p) {
              StringBuilder component = new StringBuilder();
              // This check compares against Material.CROSSBOW directly, rather than the
              // materialDict entry used by interactions.
              if (p.getInventory().getItemInMainHand().getType().equals(Material.CROSSBOW)) {
                     shootModeString.putIfAbsent(p.getUniqueId(), ChatColor.LIGHT_PURPLE + "\uD83D\uDD25" + ChatColor.STRIKETHROUGH + "----" + ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH + "----" + ChatColor.RESET + ChatColor.DARK_GRAY + "✙");
                     component = new StringBuilder(shootModeString.get(p.getUniqueId()));
              }

              // fromLegacyText turns the ChatColor section-sign codes into styled components. The
              // leading RESET clears any formatting before the text.
              p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("" + ChatColor.RESET + component));
       }
}
