// Stand-in for Minecraft's Level: the client-side flag, and the sounds and events it sends out, kept in order.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class Level {
    public final boolean f_46443_;
    public final List<String> events = new ArrayList<>();

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    public void m_269196_(Entity entity, DamageSource source) { events.add("damage_event"); }
    public void m_7605_(Entity entity, byte event) { events.add("entity_event " + event); }
}
