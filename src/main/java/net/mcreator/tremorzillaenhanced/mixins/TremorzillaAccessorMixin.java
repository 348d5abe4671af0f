/*
 * Mixes plain per-entity fields into the Tremorzilla class so any Tremorzilla can be cast to
 * ITremorzillaAccessor. Getters return the fields, the two modify methods add to their field
 * instead of replacing it, and forceSetTarget sets the mob's target and records that target's
 * UUID. The fields start at Java defaults: not critical, both floats 0, no forced target.
 */
package net.mcreator.tremorzillaenhanced.mixins;

import java.util.Optional;
import java.util.UUID;

import net.mcreator.tremorzillaenhanced.ITremorzillaAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;

import tremorzilla.TremorzillaEntity;

/**
 * Gives every Tremorzilla the critical state that TremorzillaEvent and TremorzillaEntityMixin read
 * through ITremorzillaAccessor.
 */
@Mixin(TremorzillaEntity.class)
public abstract class TremorzillaAccessorMixin implements ITremorzillaAccessor {
	private boolean critical;
	private float criticalValue;
	private float criticalPoint;
	private int lastHurtTime;
	/**
	 * Starts as Optional.empty rather than null, so callers can test for a forced target without a
	 * null check.
	 */
	private Optional<UUID> forcedTargetUUID = Optional.empty();
	private boolean allowSetTarget;

	@Override
	public boolean isCritical() {
		return critical;
	}

	@Override
	public void setCritical(boolean enabled) {
		this.critical = enabled;
	}

	@Override
	public float retrieveCriticalValue() {
		return criticalValue;
	}

	@Override
	public void modifyCriticalValue(float add) {
		// Accumulates: starting from 0, adding -30 and then 10 leaves -20. This class has no
		// setter, so going back to a value means adding the difference.
		this.criticalValue += add;
	}

	@Override
	public float retrieveCriticalPoint() {
		return criticalPoint;
	}

	@Override
	public void modifyCriticalPoint(float increment) {
		this.criticalPoint += increment;
	}

	@Override
	public int getLastHurtTime() {
		return lastHurtTime;
	}

	@Override
	public void setLastHurtTime(int time) {
		this.lastHurtTime = time;
	}

	/**
	 * Restarts the invulnerability counter at 20, as a new hit does in EntityDamageHandler.
	 */
	@Override
	public void refreshInvulnerability() {
		((Entity)(Object) this).f_19802_ = 20;
	}

	@Override
	public Optional<UUID> getForcedTargetUUID() {
		return forcedTargetUUID;
	}

	@Override
	public void setForcedTargetUUID(Optional<UUID> forcedTargetUUID) {
		this.forcedTargetUUID = forcedTargetUUID;
	}

	@Override
	public boolean isAllowSetTarget() {
		return allowSetTarget;
	}

	@Override
	public void setAllowSetTarget(boolean allowSetTarget) {
		this.allowSetTarget = allowSetTarget;
	}

	/**
	 * The cast through Object compiles because the mixin class is not declared a Mob; at run time
	 * this is the Tremorzilla itself. The target must not be null, since its UUID is read right
	 * after it is set.
	 */
	@Override
	public void forceSetTarget(LivingEntity target) {
		((Mob)(Object) this).m_6710_(target);
		this.forcedTargetUUID = Optional.of(target.m_20148_());
	}
}
