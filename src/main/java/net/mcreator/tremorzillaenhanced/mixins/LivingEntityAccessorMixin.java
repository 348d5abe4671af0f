/*
 * Opens LivingEntity's private health data key, damage bookkeeping, death state, active effects
 * and three sound methods to outside code through Mixin accessors and invokers, so callers can
 * read or overwrite damage and death state directly.
 */
package net.mcreator.tremorzillaenhanced.mixins;

import java.util.Map;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessorMixin {
	/**
	 * Mixin supplies this static accessor's body when the mixin is applied, so callers get the
	 * DATA_HEALTH_ID key that LivingEntity uses for health in its synched data.
	 */
	@Accessor("DATA_HEALTH_ID")
	static EntityDataAccessor<Float> HEALTH() {
		return null;
	}

	@Accessor("lastHurt")
	float getLastHurt();

	@Accessor("lastHurt")
	void setLastHurt(float amount);

	@Accessor("noActionTime")
	void setNoActionTime(int time);

	@Accessor("lastHurtByPlayerTime")
	void setLastHurtByPlayerTime(int time);

	@Accessor("lastHurtByPlayer")
	void setLastHurtByPlayer(Player player);

	@Accessor("lastDamageSource")
	void setLastDamageSource(DamageSource source);

	@Accessor("lastDamageStamp")
	void setLastDamageStamp(long stamp);

	@Accessor("dead")
	boolean isDead();

	@Accessor("dead")
	void setDead(boolean dead);

	@Accessor("deathScore")
	int getDeathScore();

	@Accessor("activeEffects")
	Map<MobEffect, MobEffectInstance> getActiveEffects();

	@Accessor("lastDamageStamp")
	long getLastDamageStamp();

	@Accessor("lastDamageSource")
	DamageSource getLastDamageSource();

	/**
	 * Invokers call LivingEntity's own protected methods, so subclass overrides still decide the
	 * death sound, the volume and the hurt sound.
	 */
	@Invoker("getDeathSound")
	SoundEvent invokeGetDeathSound();

	@Invoker("getSoundVolume")
	float invokeGetSoundVolume();

	@Invoker("playHurtSound")
	void invokePlayHurtSound(DamageSource source);
}
