// Stand-in for a Minecraft world (no Minecraft server runs here): its entities and the blocks set in it.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class StandInWorld implements World {
    /** Every entity that joined or was spawned, in that order, removed ones too. */
    public final List<Entity> spawned = new ArrayList<>();
    /** The blocks set by Block.setType; every other block is air. */
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        StandInEntity entity = switch (type) {
            case ARROW -> new StandInArrow(location);
            case FIREWORK -> new StandInFirework(location);
            case ZOMBIE -> new StandInMob(location);
            default -> throw new IllegalArgumentException("a " + type + " joins, it is not spawned");
        };
        spawned.add(entity);
        return entity;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // Any class but Firework gives a zombie here; a server spawns the class asked for.
        return clazz.cast(spawnEntity(location, clazz == Firework.class ? EntityType.FIREWORK : EntityType.ZOMBIE));
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = List.of(x, y, z);
        return new Block() {
            @Override
            public Material getType() {
                return blocks.getOrDefault(key, Material.AIR);
            }

            @Override
            public void setType(Material type) {
                blocks.put(key, type);
            }
        };
    }

    @Override
    public List<Entity> getEntities() {
        return spawned.stream().filter(Entity::isValid).toList();
    }

    void moveArrows() {
        for (Entity entity : getEntities()) {
            if (entity instanceof StandInArrow arrow && arrow.isValid()) {
                arrow.fly();
            }
        }
    }
}
