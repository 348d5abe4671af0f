// Stand-in for Minecraft's DamageTypeTags: the two tags the mod checks, by name.
package net.minecraft.tags;

public class DamageTypeTags {
    public static final String f_273918_ = "bypasses_cooldown";
    public static final String f_268718_ = "no_anger";
}
