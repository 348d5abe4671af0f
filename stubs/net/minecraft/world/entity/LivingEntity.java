// Stand-in for Minecraft's LivingEntity, with Forge's knockback, effect and death hooks.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    protected static final EntityDataAccessor<Float> DATA_HEALTH_ID = new EntityDataAccessor<>(9);
    protected float lastHurt;
    protected int noActionTime;
    protected int lastHurtByPlayerTime;
    public Player lastHurtByPlayer;
    private DamageSource lastDamageSource;
    private long lastDamageStamp;
    protected boolean dead;
    protected int deathScore;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final CombatTracker combatTracker = new CombatTracker();
    private float absorption;
    public boolean sleeping;
    public LivingEntity lastHurtByMob;
    public int f_20916_, f_20917_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(Level level) {
        super(level);
        m_20088_().define(DATA_HEALTH_ID, 20.0F);
    }

    public float m_21223_() { return m_20088_().m_135370_(DATA_HEALTH_ID); }
    public void m_21153_(float health) { m_20088_().m_135381_(DATA_HEALTH_ID, health); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    public boolean m_5803_() { return sleeping; }
    public void m_5796_() { sleeping = false; }
    public float m_6103_() { return absorption; }
    public void m_7911_(float amount) { absorption = amount; }
    public CombatTracker m_21231_() { return combatTracker; }
    public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; }
    public void m_6598_(Player player) { lastHurtByPlayer = player; }
    public void m_269405_(double x, double z) {}
    public float m_6100_() { return 1.0F; }
    protected SoundEvent getDeathSound() { return new SoundEvent("entity.generic.death"); }
    protected float getSoundVolume() { return 1.0F; }

    protected void playHurtSound(DamageSource source) {
        m_5496_(new SoundEvent("entity.generic.hurt"), getSoundVolume(), m_6100_());
    }

    /** Posts LivingDeathEvent and does nothing more when a listener cancels it. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        // Unlike Minecraft, a second death is not skipped here, and no loot drops.
        dead = true;
        Entity killer = source.m_7639_();
        if (killer != null && m_9236_() instanceof ServerLevel level) killer.killedEntity(level, this);
    }

    /** Pushes the entity away from (x, z) unless a LivingKnockBackEvent listener cancels it. */
    public void m_147240_(double strength, double x, double z) {
        // Forge goes on with the strength and ratios that listeners set. This stub uses its own
        // arguments, skips knockback resistance and keeps vertical motion, where Minecraft lifts a
        // grounded entity.
        if (MinecraftForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z))) return;
        double length = Math.sqrt(x * x + z * z);
        Vec3 motion = deltaMovement;
        deltaMovement = new Vec3(motion.x() / 2 - x / length * strength, motion.y(), motion.z() / 2 - z / length * strength);
    }

    /** Adds the effect unless a MobEffectEvent.Applicable listener denies it, then posts MobEffectEvent.Added. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, effect);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) return false;
        // A second instance of the same effect replaces the first here, where Minecraft merges the
        // two.
        activeEffects.put(effect.m_19544_(), effect);
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, effect));
        return true;
    }

    /**
     * This removes the effect without posting Forge's cancelable MobEffectEvent.Remove.
     */
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }
}
