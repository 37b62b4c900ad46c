// Stand-in for a living Minecraft entity (no Minecraft server runs here): health 20, eyes 1.62 above the feet.
// Like a server, it refuses a negative health.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

public class StandInLiving extends StandInEntity implements LivingEntity {
    private double health = 20;

    public StandInLiving(EntityType type, Location location) {
        super(type, location);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        // A server also refuses health above the maximum.
        if (health < 0) {
            throw new IllegalArgumentException("health " + health + " is below 0");
        }
        this.health = health;
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(new Vector(0, 1.62, 0));
    }
}
