// Stand-in for Minecraft's Wolf: a mob that is tame once it has an owner.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Wolf extends Mob {
    public LivingEntity owner;

    public Wolf(Level level) { super(level); }

    public boolean m_21824_() { return owner != null; }
    public LivingEntity m_269323_() { return owner; }
}
