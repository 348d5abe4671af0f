/*
 * Checks that loading puts the mod in place: StandInLoader.MODS holds an instance under the mod
 * id, a critical Tremorzilla gets an applicable effect denied by a listener the test never
 * registers, and the accessor mixins read and write a wolf's lastHurt and health.
 */
package net.mcreator.tremorzillaenhanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.mcreator.tremorzillaenhanced.mixins.LivingEntityAccessorMixin;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

import standin.StandInLoader;
import tremorzilla.TremorzillaEntity;

class ModLoadTest {
    @Test
    void theHostConstructsTheModRegistersItsEventsAndAppliesItsMixins() {
        assertInstanceOf(TremorzillaEnhancedMod.class, StandInLoader.MODS.get("tremorzilla_enhanced"));

        ServerLevel level = new ServerLevel();
        TremorzillaEntity tremorzilla = new TremorzillaEntity(level);
        ((ITremorzillaAccessor) tremorzilla).setCritical(true);
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(tremorzilla, new MobEffectInstance(new MobEffect("poison")));
        MinecraftForge.EVENT_BUS.post(event);
        // DENY can only come from a listener the mod registered, since this test adds none to the
        // bus.
        assertEquals(Event.Result.DENY, event.getResult());

        Wolf wolf = new Wolf(level);
        ((LivingEntityAccessorMixin) wolf).setLastHurt(3);
        assertEquals(3, ((LivingEntityAccessorMixin) wolf).getLastHurt());
        // m_21153_ writes the vanilla health slot, so reading 7.5 back shows EntityHealthUtil
        // reads that same slot for a wolf.
        wolf.m_21153_(7.5F);
        assertEquals(7.5F, EntityHealthUtil.getEntityHealth(wolf));
    }
}
