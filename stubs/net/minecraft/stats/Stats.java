// Stand-in for Minecraft's Stats: the one stat the mod awards, by name.
package net.minecraft.stats;

public class Stats {
    public static final String f_12929_ = "damage_dealt_absorbed";
}
