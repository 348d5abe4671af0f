/*
 * Checks how a Tremorzilla behaves with and without the critical state: its accessor fields,
 * refused and stripped effects, cancelled knockback, blocked removal and identity changes, and a
 * health floor applied on tick. The constructor adds both entities to a fresh level, whose
 * callback records moves and drops removed entities from its list. makeCritical turns the state on
 * and adds to the critical value, and the tests show a negative value blocking removal while a
 * positive one lets it through.
 */
package net.mcreator.tremorzillaenhanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.mcreator.tremorzillaenhanced.mixins.LivingEntityAccessorMixin;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;

import org.junit.jupiter.api.Test;

import tremorzilla.TremorzillaEntity;

class TremorzillaGuardTest {
    private static final Vec3 STILL = new Vec3(0, 0, 0);
    private final ServerLevel level = new ServerLevel();
    private final TremorzillaEntity tremorzilla = new TremorzillaEntity(level);
    private final ITremorzillaAccessor accessor = (ITremorzillaAccessor) tremorzilla;
    private final Wolf wolf = new Wolf(level);

    TremorzillaGuardTest() {
        // Adding to the level gives each entity the callback that records moves and takes it out
        // of level.entities, which the removal tests read.
        level.addFreshEntity(tremorzilla);
        level.addFreshEntity(wolf);
    }

    private void makeCritical(float value) {
        accessor.setCritical(true);
        // Adds to the current value, which is 0 on the new entity each test gets.
        accessor.modifyCriticalValue(value);
    }

    @Test
    void theAccessorAddsToTheCriticalStateAndForcesTheTarget() {
        accessor.modifyCriticalValue(-30);
        accessor.modifyCriticalValue(10);
        accessor.modifyCriticalPoint(4);
        accessor.modifyCriticalPoint(4);
        assertEquals(-20, accessor.retrieveCriticalValue());
        assertEquals(8, accessor.retrieveCriticalPoint());

        assertEquals(Optional.empty(), accessor.getForcedTargetUUID());
        accessor.forceSetTarget(wolf);
        // m_5448_ returns the mob's target, here the wolf just forced.
        assertSame(wolf, tremorzilla.m_5448_());
        assertEquals(Optional.of(wolf.m_20148_()), accessor.getForcedTargetUUID());

        accessor.refreshInvulnerability();
        // The invulnerability counter is set to 20 directly, with no damage dealt.
        assertEquals(20, tremorzilla.f_19802_);
    }

    @Test
    void effectsAreRefusedAndRemovedOnlyWhileCritical() {
        MobEffect poison = new MobEffect("poison");
        MobEffect slowness = new MobEffect("slowness");
        assertTrue(tremorzilla.addEffect(new MobEffectInstance(poison)));

        makeCritical(5);
        assertFalse(tremorzilla.addEffect(new MobEffectInstance(slowness)));
        MobEffectInstance added = new MobEffectInstance(slowness);
        ((LivingEntityAccessorMixin) tremorzilla).getActiveEffects().put(slowness, added);
        // The slowness effect was put into the map directly, bypassing addEffect, so only a
        // listener for Added that strips it can leave poison alone in the map.
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(tremorzilla, added));
        assertEquals(Set.of(poison), ((LivingEntityAccessorMixin) tremorzilla).getActiveEffects().keySet());

        // The wolf is not a Tremorzilla, so the refusal does not reach it.
        assertTrue(wolf.addEffect(new MobEffectInstance(slowness)));
    }

    @Test
    void knockbackIsCancelledOnlyWhileCritical() {
        makeCritical(5);
        // m_147240_ is a knockback of strength 0.4 along x; while critical the motion stays zero.
        tremorzilla.m_147240_(0.4, 1, 0);
        assertEquals(STILL, tremorzilla.deltaMovement);

        accessor.setCritical(false);
        tremorzilla.m_147240_(0.4, 1, 0);
        assertNotEquals(STILL, tremorzilla.deltaMovement);
    }

    @Test
    void removalAndIdentityChangesAreBlockedWhileCriticalWithANegativeValue() {
        // With a value of -50 every removal path and each id or UUID change below leaves the
        // Tremorzilla as it was, and killedEntity returns false.
        makeCritical(-50);
        int id = tremorzilla.m_19879_();
        UUID uuid = tremorzilla.m_20148_();
        tremorzilla.kill();
        tremorzilla.discard();
        tremorzilla.remove(Entity.RemovalReason.KILLED);
        tremorzilla.setRemoved(Entity.RemovalReason.DISCARDED);
        tremorzilla.setId(id + 1);
        tremorzilla.setUUID(UUID.randomUUID());
        assertFalse(tremorzilla.killedEntity(level, wolf));
        assertFalse(tremorzilla.isRemoved());
        assertEquals(id, tremorzilla.m_19879_());
        assertEquals(uuid, tremorzilla.m_20148_());

        // The tick and the move still reach the level's callback, recorded as one move, and
        // OnRemove cannot take the Tremorzilla out of the list.
        tremorzilla.tick();
        tremorzilla.setPos(1, 2, 3);
        OnRemove.execute(tremorzilla);
        assertEquals(List.of("move"), level.events);
        assertEquals(List.of(tremorzilla, wolf), level.entities);
    }

    @Test
    void removalGoesThroughTheWrappedCallbackWhenTheValueIsNotNegative() {
        makeCritical(50);
        // With a positive value, after a tick, killedEntity returns true and kill reaches the
        // level's callback, which drops the Tremorzilla from the list.
        tremorzilla.tick();
        assertTrue(tremorzilla.killedEntity(level, wolf));
        tremorzilla.kill();
        assertTrue(tremorzilla.isRemoved());
        assertEquals(List.of(wolf), level.entities);
    }

    @Test
    void aTickRaisesHealthToTheCriticalFloorOnlyWhileCritical() {
        // Not yet critical, so the tick leaves 10 health alone.
        tremorzilla.m_21153_(10);
        tremorzilla.tick();
        assertEquals(10, tremorzilla.m_21223_());

        makeCritical(-50);
        // With a value of -50 the tick lifts health from 10 to 50 and sets the invulnerability
        // counter to 20.
        tremorzilla.tick();
        assertEquals(50, tremorzilla.m_21223_());
        assertEquals(20, tremorzilla.f_19802_);

        // At 80 health, above the floor reached before, the tick changes neither health nor the
        // counter reset to 0.
        tremorzilla.m_21153_(80);
        tremorzilla.f_19802_ = 0;
        tremorzilla.tick();
        assertEquals(80, tremorzilla.m_21223_());
        assertEquals(0, tremorzilla.f_19802_);
    }
}
