// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit;

public final class Color {
    public static final Color BLUE = new Color();
    public static final Color AQUA = new Color();

    private Color() {
    }
}
