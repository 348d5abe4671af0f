// The host's part in a short run: the stand-in loader starts the mod before this class is defined,
// then the game fills a ServerLevel and tries the mod's jobs on it. Start: mvn -q compile exec:exec
package example;

import java.util.List;

import net.mcreator.tremorzillaenhanced.EntityDamageHandler;
import net.mcreator.tremorzillaenhanced.EntityHealthUtil;
import net.mcreator.tremorzillaenhanced.ITremorzillaAccessor;
import net.mcreator.tremorzillaenhanced.OnRemove;
import net.mcreator.tremorzillaenhanced.mixins.LivingEntityAccessorMixin;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Wolf;
import tremorzilla.TremorzillaEntity;

public class TremorzillaExample {
    private static final float CRITICAL_VALUE = -60;
    private static final float TREMORZILLA_HEALTH = 12;
    private static final float PLAYER_HIT = 8;

    public static void main(String[] args) {
        ServerLevel level = new ServerLevel();
        TremorzillaEntity tremorzilla = new TremorzillaEntity(level);
        Wolf wolf = new Wolf(level);
        ServerPlayer player = new ServerPlayer(level);
        for (Entity entity : List.of(tremorzilla, wolf, player)) level.addFreshEntity(entity);
        player.setPos(1.5, 0, 0);

        // Another mod's call puts the Tremorzilla in its critical state.
        ITremorzillaAccessor critical = (ITremorzillaAccessor) tremorzilla;
        critical.setCritical(true);
        critical.modifyCriticalValue(CRITICAL_VALUE);
        System.out.println("Tremorzilla critical: " + critical.isCritical() + ", critical value: " + critical.retrieveCriticalValue());

        boolean applied = tremorzilla.addEffect(new MobEffectInstance(new MobEffect("poison")));
        System.out.println("Poison applied to the Tremorzilla: " + applied + ", its effects: "
                + ((LivingEntityAccessorMixin) tremorzilla).getActiveEffects().keySet());
        tremorzilla.m_147240_(0.4, 1, 0);
        System.out.println("Tremorzilla motion after a knockback: " + tremorzilla.deltaMovement);
        tremorzilla.kill();
        System.out.println("Tremorzilla after a kill: in the level " + level.entities.contains(tremorzilla)
                + ", removed " + tremorzilla.isRemoved());
        tremorzilla.m_21153_(TREMORZILLA_HEALTH);
        tremorzilla.tick();
        System.out.println("Tremorzilla health after a tick from " + TREMORZILLA_HEALTH + ": " + tremorzilla.m_21223_());

        EntityDamageHandler.safeHurt(wolf, new DamageSource(player), PLAYER_HIT);
        System.out.println("Wolf after the player's hit of " + PLAYER_HIT + ": health " + EntityHealthUtil.getEntityHealth(wolf)
                + ", motion " + wolf.deltaMovement + ", hurt by " + wolf.lastHurtByPlayer.getClass().getSimpleName());
        OnRemove.execute(wolf);
        System.out.println("Wolf after OnRemove: in the level " + level.entities.contains(wolf));
    }
}
