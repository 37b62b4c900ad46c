// Stand-in for a Minecraft mob (no Minecraft server runs here): it stands where it was spawned.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;

public class StandInMob extends StandInLiving implements Mob {
    public StandInMob(Location location) {
        super(EntityType.ZOMBIE, location);
    }
}
