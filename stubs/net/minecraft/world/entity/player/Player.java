// Stand-in for Minecraft's Player: a living entity with stats.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final Map<String, Integer> stats = new HashMap<>();

    protected Player(Level level) { super(level); }

    /**
     * This stub tallies stats by name, where Minecraft's Player ignores them and leaves that to
     * ServerPlayer.
     */
    public void m_36222_(String stat, int amount) { stats.merge(stat, amount, Integer::sum); }
}
