// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean isValid();

    void remove();

    void setVelocity(Vector velocity);

    Vector getVelocity();
}
