// Stand-in for Minecraft's CriteriaTriggers: the two damage triggers; each records its name on the player.
package net.minecraft.advancements;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class CriteriaTriggers {
    public static final EntityHurtPlayerTrigger f_10574_ = new EntityHurtPlayerTrigger();
    public static final PlayerHurtEntityTrigger f_10573_ = new PlayerHurtEntityTrigger();

    /**
     * Both triggers here ignore every argument but the player, whereas Minecraft matches
     * advancement criteria against all of them.
     */
    public static class EntityHurtPlayerTrigger {
        public void m_35174_(ServerPlayer player, DamageSource source, float dealt, float taken, boolean blocked) {
            player.triggered.add("entity_hurt_player");
        }
    }

    public static class PlayerHurtEntityTrigger {
        public void m_60112_(ServerPlayer player, Entity entity, DamageSource source, float dealt, float taken, boolean blocked) {
            player.triggered.add("player_hurt_entity");
        }
    }
}
