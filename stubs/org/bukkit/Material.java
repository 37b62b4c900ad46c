// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, CROSSBOW, STONE;

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR;
    }
}
