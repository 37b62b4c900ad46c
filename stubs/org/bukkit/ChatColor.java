// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit;

/** Written into text as the section sign and its code, as the legacy chat format reads it. */
public enum ChatColor {
    RED('c'), DARK_GRAY('8'), YELLOW('e'), GREEN('a'), LIGHT_PURPLE('d'), STRIKETHROUGH('m'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
