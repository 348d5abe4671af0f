package net.mcreator.tremorzillaenhanced;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/**
 * Implemented by entities that TremorzillaEvent matches with instanceof. isCritical() decides
 * whether potion and knockback immunity apply there.
 */
public interface ITremorzillaAccessor {
    /**
     * 检查是否处于暴怒状态
     *
     * @return 是否处于暴怒状态
     */
    boolean isCritical();

    /**
     * 设置暴怒状态
     *
     * @param enabled 是否开启暴怒状态
     */
    void setCritical(boolean enabled);

    /**
     * 获取暴怒值
     *
     * @return 当前暴怒值
     */
    float retrieveCriticalValue();

    /**
     * 修改暴怒值
     *
     * @param add 用于修改暴怒值的数值
     */
    void modifyCriticalValue(float add);

    /**
     * 获取当前的暴怒阈值。
     *
     * @return 当前暴怒阈值
     */
    float retrieveCriticalPoint();

    /**
     * 修改暴怒阈值。
     *
     * @param increment 用于修改暴怒阈值的数值
     */
    void modifyCriticalPoint(float increment);

    /**
     * 获取最后一次受伤时间
     *
     * @return 最后一次受伤时间
     */
    int getLastHurtTime();

    /**
     * 设置最后一次受伤时间
     *
     * @param time 要设置的时间
     */
    void setLastHurtTime(int time);

    /**
     * 刷新无敌时间
     */
    void refreshInvulnerability();

    /**
     * 获取强制目标UUID
     *
     * @return 强制目标UUID的可选值
     */
    Optional<UUID> getForcedTargetUUID();

    /**
     * 设置强制目标UUID
     *
     * @param forcedTargetUUID 要设置的强制目标UUID的可选值
     */
    void setForcedTargetUUID(Optional<UUID> forcedTargetUUID);

    /**
     * 检查是否允许设置目标
     *
     * @return 是否允许设置目标
     */
    boolean isAllowSetTarget();

    /**
     * 设置是否允许设置目标
     *
     * @param allowSetTarget 是否允许设置目标
     */
    void setAllowSetTarget(boolean allowSetTarget);

    /**
     * 强制设置目标实体
     *
     * @param target 要设置的目标实体
     */
    void forceSetTarget(LivingEntity target);
}
