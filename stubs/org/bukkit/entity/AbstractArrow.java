// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
    enum PickupStatus {
        ALLOWED, DISALLOWED
    }

    boolean isInBlock();

    PickupStatus getPickupStatus();

    void setPickupStatus(PickupStatus status);
}
