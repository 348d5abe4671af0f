// Stand-in for Minecraft's DamageSource: the attacker, if any, and the damage type's tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity attacker;
    private final Set<String> tags;

    public DamageSource(Entity attacker, String... tags) {
        this.attacker = attacker;
        this.tags = Set.of(tags);
    }

    public Entity m_7639_() { return attacker; }
    public boolean m_269533_(String tag) { return tags.contains(tag); }
}
