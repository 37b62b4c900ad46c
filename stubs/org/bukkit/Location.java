// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;
    private final float yaw;
    private final float pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    /** The unit look vector: yaw 0 faces +z, yaw -90 faces +x, pitch 90 faces down. */
    public Vector getDirection() {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        return new Vector(-Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    /** Moves this location and returns it. */
    public Location add(Vector vector) {
        x += vector.getX();
        y += vector.getY();
        z += vector.getZ();
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    /**
     * Points in different worlds are measured here as if in one; Bukkit throws
     * IllegalArgumentException for that or for a null world.
     */
    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Collection<LivingEntity> getNearbyLivingEntities(double radius) {
        return getNearbyLivingEntities(radius, radius, radius);
    }

    public Collection<LivingEntity> getNearbyLivingEntities(double xRadius, double yRadius, double zRadius) {
        return getNearbyEntitiesByType(LivingEntity.class, xRadius, yRadius, zRadius);
    }

    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> clazz, double radius) {
        return getNearbyEntitiesByType(clazz, radius, radius, radius);
    }

    /** The valid entities of the type whose body (feet to eyes for living ones) reaches into the box. */
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> clazz, double xRadius, double yRadius, double zRadius) {
        List<T> found = new ArrayList<>();
        for (Entity entity : world.getEntities()) {
            Location feet = entity.getLocation();
            double top = entity instanceof LivingEntity living ? living.getEyeLocation().y : feet.y;
            // Sideways only the feet point counts here; Paper tests the entity's whole hitbox, so
            // one whose centre lies just outside is still found there.
            if (clazz.isInstance(entity) && Math.abs(feet.x - x) <= xRadius && Math.abs(feet.z - z) <= zRadius
                    && feet.y - yRadius <= y && y <= top + yRadius) {
                found.add(clazz.cast(entity));
            }
        }
        return found;
    }
}
