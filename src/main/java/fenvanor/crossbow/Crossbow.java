package fenvanor.crossbow;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of the plugin
 */
public final class Crossbow extends JavaPlugin {

    /**
     * Dictionaries must be filled before the listener is registered, so events never see empty
     * maps.
     */
    @Override
    public void onEnable() {
        // Initialize the weapon dictionary and load configuration.
        weaponDictionary.initDictionary();
        // Register the event listener for crossbow custom item usage.
        getServer().getPluginManager().registerEvents(new crossbowIsCool(this), this);
    }

    @Override
    public void onDisable() {
        // No special disable logic needed.
    }
}
