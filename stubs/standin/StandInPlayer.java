// Stand-in for a Minecraft player (no Minecraft server or client runs here): it keeps what the server
// sends it, for the start and the tests to read.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInLiving implements Player {
    private final UUID uniqueId = UUID.randomUUID();
    private ItemStack itemInMainHand = new ItemStack(Material.AIR);
    private boolean online = true;
    /** The sounds played to this player, in order. */
    public final List<Sound> sounds = new ArrayList<>();
    /** The last action-bar text sent, in the legacy format (colour codes kept); null before the first. */
    public String actionBar;

    public StandInPlayer(Location location) {
        super(EntityType.PLAYER, location);
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public PlayerInventory getInventory() {
        return new PlayerInventory() {
            @Override
            public ItemStack getItemInMainHand() {
                return itemInMainHand;
            }

            @Override
            public void setItemInMainHand(ItemStack item) {
                itemInMainHand = item;
            }
        };
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound is kept.
        sounds.add(sound);
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                if (position == ChatMessageType.ACTION_BAR) {
                    actionBar = TextComponent.toLegacyText(components);
                }
            }
        };
    }

    public void leave() {
        // Calls no PlayerQuitEvent, unlike a server.
        online = false;
        remove();
    }
}
