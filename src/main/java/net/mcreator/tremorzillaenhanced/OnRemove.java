/*
 * Removes a living non-player entity by going straight to its level callback. It notifies the
 * current callback with RemovalReason.KILLED, then swaps in EntityInLevelCallback.f_156799_, so
 * later callback calls from that entity go to the replacement. execute accepts any Entity and
 * skips those that are not LivingEntity.
 */
package net.mcreator.tremorzillaenhanced;

import net.mcreator.tremorzillaenhanced.mixins.EntityAccessorMixin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityInLevelCallback;

public class OnRemove {
    /**
     * 强制终止一个非玩家实体的生命周期。
     *
     * <p>如果目标实体是一个玩家，则直接返回，不执行任何操作。</p>
     *
     * <p>方法的主要流程如下：</p>
     * <ul>
     *     <li>检查实体是否为玩家，如果是玩家则直接返回。</li>
     *     <li>将实体强制转换为 EntityAccessorMixin，以便访问内部属性。</li>
     *     <li>通过层级回调移除该实体，标记其移除原因为已被杀死。</li>
     *     <li>将实体的层级回调替换为空回调，以避免后续的回调操作。</li>
     * </ul>
     *
     * @param target 要终止生命周期的非玩家实体。
     */
    public static void forceKillNonPlayerEntity(LivingEntity target) {
        if (target instanceof Player) return;

        EntityAccessorMixin accessor = (EntityAccessorMixin) target;
        accessor.getLevelCallback().m_142472_(Entity.RemovalReason.KILLED);
        // Order matters: the old callback is notified before it is replaced, or the KILLED notice
        // would reach the replacement.
        accessor.setLevelCallback(EntityInLevelCallback.f_156799_);
    }

    /**
     * 如果实体是生物实体，则强制终止其生命周期。
     *
     * @param entity 要处理的实体对象。
     */
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            forceKillNonPlayerEntity(livingEntity);
        }
    }
}
