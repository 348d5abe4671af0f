/*
 * Applies damage to a LivingEntity through a fixed sequence of steps, and only when
 * m_9236_().f_46443_ and m_21224_() are both false. The order is: pre-damage steps, the damage
 * calculation, hurt effects, the health write, post-damage triggers, and then a death sequence if
 * the health read back is 0 or less. Health is read and written through EntityHealthUtil, and
 * hidden fields are reached through the mixin accessors. Two flags set by chained builders change
 * the run: disableEffects suppresses events, sounds and knockback, and specialHandling rewrites
 * health to 0 after a confirmed death. The static entry points build a new handler for every call.
 */
package net.mcreator.tremorzillaenhanced;

import net.mcreator.tremorzillaenhanced.mixins.LivingEntityAccessorMixin;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class EntityDamageHandler {
    /**
     * The entity every step reads and changes; a handler serves only this one target.
     */
    private final LivingEntity entity;
    /**
     * When true, skips LivingAttackEvent, LivingHurtEvent, knockback, both sounds and the hurt
     * game event. Health, absorption, stats, criteria, m_6703_/m_6598_ and the death-path game
     * event still run.
     */
    private boolean disableEffects;
    private boolean specialHandling;

    // 构造函数，初始化实体对象
    public EntityDamageHandler(LivingEntity entity) {
        // Both flags start false, so a plain handler runs every step.
        this.entity = entity;
    }

    // 禁用伤害效果的方法
    public EntityDamageHandler disableEffects(boolean disable) {
        this.disableEffects = disable;
        // Returns this so flags can be chained before processDamage, as specialHurt and forceHurt
        // do.
        return this;
    }

    // 标记实体为特殊处理状态的方法
    public EntityDamageHandler markSpecialHandling(boolean special) {
        this.specialHandling = special;
        return this;
    }

    // 主要伤害处理方法，处理实体受到伤害的逻辑
    public void processDamage(DamageSource source, float amount) {
        // 如果实体在服务器端且没有死亡，则继续处理伤害
        if (!entity.m_9236_().f_46443_ && !entity.m_21224_()) {
            // calculateRealDamage must run before the effects, because it updates f_19802_ and
            // lastHurt and can cancel the hit altogether.
            handlePreDamageActions(source, amount); // 处理伤害前的行动
            float finalAmount = calculateRealDamage(source, amount); // 计算最终伤害值
            // For example, a hit of 4 against absorption 6 leaves 0 and returns here. Then no
            // animation, health write or death check happens, though the absorption stat was
            // already credited.
            if (finalAmount <= 0.0F) return; // 如果最终伤害值小于等于0，则不进行伤害处理

            applyDamageEffects(source, finalAmount); // 应用伤害效果
            applyDamageToEntity(source, finalAmount); // 对实体应用伤害
            handlePostDamageActions(source, finalAmount); // 处理伤害后的行动

            // 如果实体生命值小于等于0，则触发死亡序列
            if (EntityHealthUtil.getEntityHealth(entity) <= 0.0F) {
                // Health is re-read through EntityHealthUtil. applyDamageToEntity clamps the write
                // at 0.0F, so a lethal hit normally arrives here at exactly 0.
                triggerDeathSequence(source);
            }
        }
    }

    // 处理伤害前的行动，包括设置无动作时间、发布攻击事件等
    private void handlePreDamageActions(DamageSource source, float amount) {
        // 如果实体正在睡觉，则将其唤醒
        if (entity.m_5803_()) {
            entity.m_5796_();
        }

        // 设置实体的无动作时间为0
        LivingEntityAccessorMixin accessor = (LivingEntityAccessorMixin) entity;
        // The no-action time is reset on every processed hit, including ones that
        // calculateRealDamage later reduces to 0.
        accessor.setNoActionTime(0);

        // 如果没有禁用伤害效果，则发布攻击事件
        if (!disableEffects) {
            // Posted with the raw amount, before the invulnerability window and absorption are
            // applied.
            LivingAttackEvent attackEvent = new LivingAttackEvent(entity, source, amount);
            MinecraftForge.EVENT_BUS.post(attackEvent);
        }
    }

    // 计算实体受到的实际伤害值
    private float calculateRealDamage(DamageSource source, float amount) {
        LivingEntityAccessorMixin accessor = (LivingEntityAccessorMixin) entity;
        // The amount recorded by the previous accepted hit, used as the baseline inside the
        // window.
        float lastHurt = accessor.getLastHurt();
        float processedAmount = amount;

        // 根据伤害类型和无敌时间调整伤害值
        if (this.entity.f_19802_ > 10 && !source.m_269533_(DamageTypeTags.f_273918_)) {
            // Inside the window (f_19802_ above 10), and for sources without tag f_273918_, only
            // the excess counts. With lastHurt 6, a hit of 4 returns 0, while a hit of 10 deals 4
            // and records 10.
            if (amount <= lastHurt) {
                return 0.0F;
            } else {
                processedAmount = amount - lastHurt;
                accessor.setLastHurt(amount);
            }
        } else {
            // Outside the window, or for a tagged source, the full amount counts and becomes
            // lastHurt. f_19802_ is set to 20, so a later call that still finds it above 10 takes
            // the excess branch.
            accessor.setLastHurt(amount);
            this.entity.f_19802_ = 20;
        }

        // 如果实体有吸收值，则先减少吸收值
        float absorption = this.entity.m_6103_();
        // Absorption 3 against 5 damage gives absorbed 3, leaves 2 damage and sets absorption to
        // 0. Absorption 8 against 5 leaves absorption 3 and no damage.
        float absorbed = Math.min(absorption, processedAmount);
        processedAmount -= absorbed;
        this.entity.m_7911_(absorption - absorbed);

        // 如果有吸收值，则更新统计数据
        if (absorbed > 0.0F && absorbed < Float.MAX_VALUE) {
            // The stat is recorded in tenths, so 2.5 absorbed adds 25 to an attacking
            // ServerPlayer's f_12929_. The Float.MAX_VALUE bound keeps unbounded absorption from
            // being credited.
            Entity attacker = source.m_7639_();
            if (attacker instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_36222_(Stats.f_12929_, Math.round(absorbed * 10.0F));
            }
        }

        // 如果还有剩余伤害且未禁用伤害效果，则发布受伤事件
        if (processedAmount > 0.0F && !disableEffects) {
            LivingHurtEvent hurtEvent = new LivingHurtEvent(entity, source, processedAmount);
            MinecraftForge.EVENT_BUS.post(hurtEvent);
        }

        return processedAmount;
    }

    // 对实体应用伤害值
    private void applyDamageToEntity(DamageSource source, float amount) {
        float currentHealth = EntityHealthUtil.getEntityHealth(entity);
        // With 5 health and 8 damage, Math.max gives 0 rather than -3.
        float newHealth = Math.max(0.0F, currentHealth - amount);

        // 设置实体的新生命值
        EntityHealthUtil.setEntityHealth(entity, newHealth);
        // newHealth is also handed to m_21153_ after the EntityHealthUtil write.
        entity.m_21153_(newHealth);

        // 更新战斗伤害跟踪器
        entity.m_21231_().m_289194_(source, amount);

        // 如果未禁用伤害效果，则触发游戏事件
        if (!disableEffects) {
            // Only this hurt game event follows disableEffects; the one in
            // executeVanillaDeathLogic does not.
            entity.m_146850_(GameEvent.f_223706_);
        }
    }

    // 应用伤害效果，包括受伤动画、声音等
    private void applyDamageEffects(DamageSource source, float amount) {
        // 设置实体的受伤动画时间
        this.entity.f_20916_ = this.entity.f_20917_ = 10;
        // These timers and m_267771_(1.5F) run even under disableEffects.
        this.entity.f_267362_.m_267771_(1.5F);

        Entity attacker = source.m_7639_();
        if (attacker != null && !disableEffects) {
            // These are the horizontal offsets from the target to the attacker, passed to
            // m_147240_ with strength 0.4 and to m_269405_.
            double deltaX = attacker.m_20185_() - this.entity.m_20185_();
            double deltaZ = attacker.m_20189_() - this.entity.m_20189_();

            // 防止完全重叠时产生未定义结果
            if (deltaX * deltaX + deltaZ * deltaZ < 0.0001) {
                // When the squared offset is below 0.0001, each delta is replaced with a random
                // value between -0.01 and 0.01.
                deltaX = (Math.random() - Math.random()) * 0.01;
                deltaZ = (Math.random() - Math.random()) * 0.01;
            }

            // 对实体施加击退效果
            this.entity.m_147240_(0.4F, deltaX, deltaZ);
            this.entity.m_269405_(deltaX, deltaZ);
        }

        // 如果未禁用伤害效果，则播放受伤声音
        if (!disableEffects) {
            ((LivingEntityAccessorMixin) this.entity).invokePlayHurtSound(source);
        }

        // 如果有攻击者，则设置最后一次伤害来源
        if (attacker != null) {
            // This block ignores disableEffects. m_6703_ is skipped for sources tagged f_268718_.
            if (attacker instanceof LivingEntity livingAttacker && !source.m_269533_(DamageTypeTags.f_268718_)) {
                this.entity.m_6703_(livingAttacker);
            }

            // Players are credited directly. A wolf with m_21824_() true passes credit to its
            // m_269323_ owner if that owner is a Player, and any other attacker gets no m_6598_
            // call.
            if (attacker instanceof Player player) {
                this.entity.m_6598_(player);
            } else if (attacker instanceof Wolf wolf && wolf.m_21824_()) {
                LivingEntity owner = wolf.m_269323_();
                if (owner instanceof Player playerOwner) {
                    this.entity.m_6598_(playerOwner);
                }
            }
        }
    }

    // 处理伤害后的行动，包括广播伤害事件等
    private void handlePostDamageActions(DamageSource source, float amount) {
        // Runs before processDamage's death check, so the killing hit also reaches m_269196_ and
        // the criteria.
        entity.m_9236_().m_269196_(entity, source);
        handlePlayerAchievements(source, amount);
    }

    // 处理玩家成就相关逻辑
    private void handlePlayerAchievements(DamageSource source, float amount) {
        // 如果实体是玩家，则触发相关成就
        if (entity instanceof ServerPlayer serverPlayer) {
            // This trigger fires when the damaged entity is a ServerPlayer and ignores
            // disableEffects; both triggers get 0.0F and false as their last arguments.
            CriteriaTriggers.f_10574_.m_35174_(serverPlayer, source, amount, 0.0F, false);
        }

        // 如果有攻击者且是玩家，则触发相应成就
        Entity attacker = source.m_7639_();
        if (attacker instanceof ServerPlayer serverPlayer) {
            // This trigger fires when the source's m_7639_ is a ServerPlayer, crediting that
            // player for this hit.
            CriteriaTriggers.f_10573_.m_60112_(serverPlayer, entity, source, amount, 0.0F, false);
        }
    }

    // 触发死亡序列，如果实体死亡则执行相关操作
    private void triggerDeathSequence(DamageSource source) {
        executeVanillaDeathLogic(source); // 执行实体的死亡逻辑

        // 如果标记了特殊处理，则设置实体生命值为0
        if (specialHandling && ((LivingEntityAccessorMixin) entity).isDead()) {
            // Runs only when isDead() holds after the death logic, so a death that did not take
            // leaves health as the damage wrote it.
            EntityHealthUtil.setEntityHealth(entity, 0.0F);
        }
    }

    // 执行实体死亡的基本逻辑，包括播放声音、更新动画等
    private void executeVanillaDeathLogic(DamageSource source) {
        // 播放实体的死亡声音
        SoundEvent deathSound = ((LivingEntityAccessorMixin) entity).invokeGetDeathSound();
        // The sound is skipped when the accessor returns null or effects are disabled.
        if (deathSound != null && !disableEffects) {
            float volume = ((LivingEntityAccessorMixin) entity).invokeGetSoundVolume();
            entity.m_5496_(deathSound, volume, entity.m_6100_());
        }

        // 执行实体的死亡逻辑
        // m_6667_ posts the LivingDeathEvent and does not mark the entity dead when it is cancelled.
        entity.m_6667_(source);
        // Pose.DYING, the game event and entity event byte 3 are applied only after isDead() turns
        // true.
        if (!((LivingEntityAccessorMixin) entity).isDead()) return;
        entity.m_20124_(Pose.DYING);

        // 播放相关游戏事件和更新动画
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            entity.m_146850_(GameEvent.f_223707_);
            serverLevel.m_7605_(entity, (byte) 3);
        }
    }

    // 静态方法，安全地对实体施加伤害
    public static void safeHurt(LivingEntity entity, DamageSource source, float amount) {
        // A new handler per call keeps flags from leaking between hits.
        new EntityDamageHandler(entity).processDamage(source, amount);
    }

    // 静态方法，以特殊处理标记对实体施加伤害
    public static void specialHurt(LivingEntity entity, DamageSource source, float amount) {
        new EntityDamageHandler(entity).markSpecialHandling(true).processDamage(source, amount);
    }

    // 静态方法，强制对实体施加伤害，不触发效果
    public static void forceHurt(LivingEntity entity, DamageSource source, float amount) {
        // Skips every Forge event but the death event that m_6667_ posts, knockback, sounds and
        // game events. The damage, stats and criteria triggers still apply.
        new EntityDamageHandler(entity).disableEffects(true).processDamage(source, amount);
    }
}
