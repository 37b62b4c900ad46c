// Stand-in for a Minecraft arrow (no Minecraft server runs here): it flies straight, with no gravity.
package standin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInArrow extends StandInEntity implements Arrow {
    private ProjectileSource shooter;
    private boolean inBlock;
    private PickupStatus pickupStatus = PickupStatus.ALLOWED;

    public StandInArrow(Location location) {
        super(EntityType.ARROW, location);
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }

    @Override
    public void setShooter(ProjectileSource shooter) {
        this.shooter = shooter;
    }

    @Override
    public boolean isInBlock() {
        return inBlock;
    }

    @Override
    public PickupStatus getPickupStatus() {
        return pickupStatus;
    }

    @Override
    public void setPickupStatus(PickupStatus pickupStatus) {
        this.pickupStatus = pickupStatus;
    }

    /**
     * One tick's flight, in steps of at most a tenth of a block so that a fast arrow passes nothing: it
     * sticks in the first block that is not air, or hits the first living entity other than its shooter
     * within half a block, which the server reports with a ProjectileHitEvent before removing the arrow.
     */
    void fly() {
        if (inBlock) {
            return;
        }
        Vector velocity = getVelocity();
        int steps = (int) Math.ceil(velocity.length() / 0.1);
        Vector step = new Vector(velocity.getX() / steps, velocity.getY() / steps, velocity.getZ() / steps);
        for (int i = 0; i < steps; i++) {
            location.add(step);
            if (!location.getBlock().getType().isAir()) {
                // No ProjectileHitEvent here, unlike a server, which reports block hits too.
                inBlock = true;
                return;
            }
            for (LivingEntity hit : location.getNearbyLivingEntities(0.5)) {
                if (hit != shooter) {
                    // The hit entity takes no damage, unlike on a server.
                    Bukkit.getServer().getPluginManager().callEvent(new ProjectileHitEvent(this, hit));
                    remove();
                    return;
                }
            }
        }
    }
}
