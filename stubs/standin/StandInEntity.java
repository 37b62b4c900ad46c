// Stand-in for a Minecraft entity (no Minecraft server runs here). Locations and vectors are copied on
// the way in and out, as a server does, since both change in place.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    private final EntityType type;
    /** Moved in place by a flying arrow. */
    protected final Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean valid = true;

    public StandInEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void remove() {
        valid = false;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }
}
