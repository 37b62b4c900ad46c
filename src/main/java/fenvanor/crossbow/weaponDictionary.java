package fenvanor.crossbow;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The dictionary for all weapon-related stuff
 */
public class weaponDictionary {
    /**
     * Material Dictionary, matched weapon category to the original material
     */
    public static final HashMap<String, Material> materialDict = new HashMap<>();

    /**
     * Weapon category Dictionary, matched weapon item lore with weapon category
     */
    public static final HashMap<String, String> weaponCategoryDict = new HashMap<>();

    /**
     * Weapon melee damage Dictionary, matched weapon category to melee damage value
     */
    public static final HashMap<String, Integer> damageDict = new HashMap<>();

    /**
     * Weapon ability damage Dictionary, matched weapon category to ability damage value
     */
    public static final HashMap<String, Integer> abilityDamageDict = new HashMap<>();

    /**
     * Weapon reach Dictionary, matched weapon category to reach value
     */
    public static final HashMap<String, Double> reachDict = new HashMap<>();

    /**
     * Weapon ability cooldown Dictionary, matched weapon category to ability cooldown value
     */
    public static final HashMap<String, Double> abilityCdDict = new HashMap<>();

    /**
     * Fills the static maps keyed by "CROSSBOW". Calling it again re-reads the file and overwrites
     * the same entries, so the maps do not grow.
     */
    public static void initDictionary()
    {
        // Load or create the configuration file for the crossbow.
        File config = new File(Bukkit.getPluginsFolder() + "/crossbowSettings");

        // Loads before the existence check. A missing file gives an empty configuration rather
        // than an error, so the defaults can be set on it.
        YamlConfiguration pluginLang = YamlConfiguration.loadConfiguration(config);

        // Defaults are written only when no file exists, so an existing file that lacks a key is
        // left as it is.
        if(!config.exists()) {
            // The keys include the colon and trailing space, and every get below must use the
            // exact same string.
            pluginLang.set("Damage: ", 8);
            pluginLang.set("Explosion damage: ", 15);
            pluginLang.set("Reach: ", 25.0d);
            pluginLang.set("Cooldown (in seconds): ", 4.5d);

            try {
                pluginLang.save(config);
            }
            catch (IOException e) {
                // Failed to write default config, continuing with defaults in memory
            }
        }

        // Populate dictionaries with values from the configuration.
        materialDict.put("CROSSBOW", Material.CROSSBOW);

        weaponCategoryDict.put("CROSSBOW", "CROSSBOW");

        // A key absent from the loaded file reads as 0 here and 0.0 in the double lookups below.
        abilityDamageDict.put("CROSSBOW", pluginLang.getInt("Explosion damage: "));

        damageDict.put("CROSSBOW", pluginLang.getInt("Damage: "));

        reachDict.put("CROSSBOW", pluginLang.getDouble("Reach: "));

        abilityCdDict.put("CROSSBOW", pluginLang.getDouble("Cooldown (in seconds): "));
    }
}
