// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit;

import java.io.File;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        // This replaces any earlier server, where Bukkit throws once one is set.
        Bukkit.server = server;
    }

    public static File getPluginsFolder() {
        return server.getPluginsFolder();
    }
}
