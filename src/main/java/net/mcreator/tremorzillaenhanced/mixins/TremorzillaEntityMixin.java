/*
 * Keeps an entity that implements ITremorzillaAccessor in the world while isCritical() is true and
 * retrieveCriticalValue() is negative. In that state, hooks at the head of kill, discard, remove,
 * setRemoved, killedEntity, setId and setUUID cancel the call, and isRemoved is made to return
 * false. At the head of tick the level callback is wrapped so that removal notices sent through it
 * are dropped under the same test, and a living entity's m_21223_ value is lifted to the absolute
 * critical value.
 */
package net.mcreator.tremorzillaenhanced.mixins;

import net.mcreator.tremorzillaenhanced.ITremorzillaAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class TremorzillaEntityMixin {

	/**
	 * Used only by the callback wrapper, to log each dropped removal notice.
	 */
	private static final Logger LOGGER = LogManager.getLogger();

	@Shadow(remap = true)
	public Vec3 position;

	/**
	 * Shadowed so onTick can swap this entity's callback for a wrapper that sees notices first.
	 */
	@Shadow(remap = true)
	private EntityInLevelCallback levelCallback;

	@Shadow(remap = true)
	public abstract void setPos(double pX, double pY, double pZ);

	@Shadow(remap = true)
	public abstract void setBoundingBox(AABB pBoundingBox);

	@Shadow(remap = true)
	public abstract AABB makeBoundingBox();

	/**
	 * Cancelling at HEAD skips the whole of kill; the test is re-read on each call, so a critical
	 * value of -1 blocks the call while 0 or 5 lets kill run.
	 */
	@Inject(method = "kill", at = @At("HEAD"), cancellable = true)
	private void preventKill(CallbackInfo ci) {
		Entity self = (Entity)(Object) this;
		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				ci.cancel();
			}
		}
	}

	@Inject(method = "killedEntity" ,at = @At("HEAD"), cancellable = true)
	private void preventKilled(ServerLevel pServerLevel, LivingEntity pEntity, CallbackInfoReturnable<Boolean> cir){
		Entity self = (Entity)(Object) this;
		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				cir.cancel();
			}
		}
	}

	@Inject(method = "discard", at = @At("HEAD"), cancellable = true)
	private void preventDiscard(CallbackInfo ci) {
		Entity self = (Entity)(Object) this;
		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				ci.cancel();
			}
		}
	}

	/**
	 * Blocking remove and setRemoved too covers paths that reach removal without going through
	 * kill or discard.
	 */
	@Inject(method = "remove", at = @At("HEAD"), cancellable = true)
	private void preventRemoval(Entity.RemovalReason reason, CallbackInfo ci) {
		Entity self = (Entity)(Object)this;

		// 仅拦截 Tremorzilla 的移除
		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				ci.cancel();
			}
		}
	}


	@Inject(method = "setRemoved", at = @At("HEAD"), cancellable = true)
	private void preventSetRemoved(CallbackInfo ci) {
		Entity self = (Entity)(Object)this;

		// 仅拦截 Tremorzilla 的移除
		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				ci.cancel();
			}
		}
	}

	/**
	 * Outside the critical state the original isRemoved runs and may still report true.
	 */
	@Inject(method = "isRemoved", at = @At("HEAD"), cancellable = true)
	private void forceNotRemoved(CallbackInfoReturnable<Boolean> cir) {
		Entity self = (Entity)(Object)this;

		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				cir.setReturnValue(false);
			}
		}
	}

	@Inject(method = "setId", at = @At("HEAD"), cancellable = true)
	private void preventSetId(CallbackInfo ci) {
		Entity self = (Entity)(Object) this;
		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				ci.cancel();
			}
		}
	}

	@Inject(method = "setUUID", at = @At("HEAD"), cancellable = true)
	private void preventSetUUID(CallbackInfo ci) {
		Entity self = (Entity)(Object) this;
		if (self instanceof ITremorzillaAccessor tremorzilla) {
			if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
				ci.cancel();
			}
		}
	}

	@Inject(method = "tick", at = @At("HEAD"))
	private void onTick(CallbackInfo ci) {
		// 包装关卡回调, 以便拦截移除通知
		if (this.levelCallback != EntityInLevelCallback.f_156799_ && !(this.levelCallback instanceof TremorzillaCallbackWrapper)) {
			this.levelCallback = new TremorzillaCallbackWrapper(this.levelCallback, (Entity) (Object) this);
		}

		Entity self = (Entity)(Object) this;

		if (self instanceof ITremorzillaAccessor tremorzilla) {
			// No floor is applied unless critical with a negative critical value, as in every other hook.
			if (!tremorzilla.isCritical() || tremorzilla.retrieveCriticalValue() >= 0) return;

			// 临界状态逻辑
			if (self instanceof LivingEntity living) {
				// The absolute value turns the negative critical value into a floor, e.g. -50
				// gives 50: a value of 30 is raised to 50 after refreshInvulnerability, while 60
				// stays as it is.
				float healthFloor = Math.abs(tremorzilla.retrieveCriticalValue());
				float livingHealth = living.m_21223_();

				if (livingHealth < healthFloor) {
					tremorzilla.refreshInvulnerability();
					living.m_21153_(healthFloor);
				}
			}
		}
	}


	/**
	 * Forwards to the callback it replaced, keeping the entity so the critical test uses its state
	 * at the moment each notice comes in.
	 */
	private static class TremorzillaCallbackWrapper implements EntityInLevelCallback {
		private final EntityInLevelCallback original;
		private final Entity entity;

		public TremorzillaCallbackWrapper(EntityInLevelCallback original, Entity entity) {
			this.original = original;
			this.entity = entity;
		}

		@Override
		public void m_142472_(Entity.RemovalReason reason) {
			if (entity instanceof ITremorzillaAccessor tremorzilla) {
				if (tremorzilla.isCritical() && tremorzilla.retrieveCriticalValue() < 0) {
					LOGGER.info("阻止临界状态的 Tremorzilla 被移除");
					// 完全阻止移除操作
					return;
				}
			}
			// Reached only outside the critical state or for entities without
			// ITremorzillaAccessor.
			original.m_142472_(reason);
		}


		/**
		 * Always forwarded unchanged; only m_142472_ is filtered.
		 */
		@Override
		public void m_142044_() {
			original.m_142044_();
		}
	}
}
