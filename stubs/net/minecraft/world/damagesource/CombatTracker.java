// Stand-in for Minecraft's CombatTracker: the damage recorded, in order.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

public class CombatTracker {
    public final List<Float> damage = new ArrayList<>();

    public void m_289194_(DamageSource source, float amount) { damage.add(amount); }
}
