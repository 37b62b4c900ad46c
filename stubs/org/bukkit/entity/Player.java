// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity {
    UUID getUniqueId();

    PlayerInventory getInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean isOnline();

    Spigot spigot();

    class Spigot {
        /**
         * Throws here, where Spigot sends the message.
         */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("the server sends messages");
        }
    }
}
