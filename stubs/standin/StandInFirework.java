// Stand-in for a Minecraft firework (no Minecraft server or renderer runs here): it records its effects
// and whether it exploded.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Unlike Paper, whose getFireworkMeta returns a copy, this gives back its own meta, so added
 * effects stick without setFireworkMeta.
 */
public class StandInFirework extends StandInEntity implements Firework {
    private FireworkMeta meta = new Meta();
    public boolean exploded;

    public StandInFirework(Location location) {
        super(EntityType.FIREWORK, location);
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
    }

    @Override
    public void detonate() {
        exploded = true;
        remove();
    }

    private static final class Meta implements FireworkMeta {
        private final List<FireworkEffect> effects = new ArrayList<>();

        @Override
        public void addEffect(FireworkEffect effect) {
            effects.add(effect);
        }

        @Override
        public List<FireworkEffect> getEffects() {
            return effects;
        }
    }
}
