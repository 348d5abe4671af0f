/*
 * Forge listeners at HIGHEST priority that act only on entities implementing ITremorzillaAccessor
 * while isCritical() returns true. For those entities they deny effect applicability, remove any
 * effect that still gets added, and cancel knockback. Other entities, and the non-critical state,
 * pass through untouched.
 */
package net.mcreator.tremorzillaenhanced;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "tremorzilla_enhanced", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TremorzillaEvent {
    /**
     * Every message here is logged at debug level only.
     */
    private static final Logger LOGGER = LogManager.getLogger();

    // 监听药水效果应用事件，确保 Tremorzilla 免疫药水效果应用
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotionApplication(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof ITremorzillaAccessor tremorzilla) {
            if (tremorzilla.isCritical()) {
                // 阻止药水效果，确保 Tremorzilla 免疫
                event.setResult(Event.Result.DENY);
                // A DENY result on Applicable keeps the effect from being applied at all.
                LOGGER.debug("阻止药水效果应用于 Tremorzilla: {}", event.getEffectInstance());
            }
        }
    }

    // 监听药水效果成功添加事件，确保移除相关效果
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotionAdded(MobEffectEvent.Added event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof ITremorzillaAccessor tremorzilla) {
            // 移除已添加的药水效果
            if (tremorzilla.isCritical()) {
                // A backstop for effects that reach the Added stage despite the Applicable
                // listener; removal is keyed on the added instance's m_19544_.
                entity.m_21195_(event.getEffectInstance().m_19544_());
                LOGGER.debug("移除已添加的药水效果: {}", event.getEffectInstance());
            }
        }
    }

    // 监听击退事件，取消 Tremorzilla 的击退效果
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof ITremorzillaAccessor tremorzilla) {
            if (tremorzilla.isCritical()) {
                // 取消击退效果
                event.setCanceled(true);
                // Logs the original strength and ratios of the cancelled knockback.
                LOGGER.debug("取消 Tremorzilla 的击退效果 | 原始强度: {}, X比例: {}, Z比例: {}",
                        event.getOriginalStrength(), event.getOriginalRatioX(), event.getOriginalRatioZ());
            }
        }
    }
}
