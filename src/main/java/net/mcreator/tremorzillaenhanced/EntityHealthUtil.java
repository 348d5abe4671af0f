/*
 * Reads and writes an entity's health directly in its synched data, under the synched data's own
 * lock. For each entity class it finds, once, which accessor holds health. It uses the vanilla
 * accessor if that accessor's value matches m_21223_(). Otherwise it searches the class hierarchy
 * for a static health-named EntityDataAccessor whose current Float or Double value matches. If
 * neither is found, it still uses the vanilla accessor. setEntityHealth and getEntityHealth both
 * go through this cached choice; writes keep the stored Float or Double type and fall back to a
 * plain m_135381_ write.
 */
package net.mcreator.tremorzillaenhanced;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import javax.annotation.Nullable;

import net.mcreator.tremorzillaenhanced.mixins.LivingEntityAccessorMixin;
import net.mcreator.tremorzillaenhanced.mixins.SyncEntityDataAccessorMixin;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * The cache is static and shared across threads, so lookups for one class are resolved once per
 * runtime.
 */
public class EntityHealthUtil {
    // 缓存健康数据信息
    private static final Map<Class<?>, HealthDataInfo> HEALTH_DATA_CACHE = new ConcurrentHashMap<>();
    // 原版生命值访问器
    private static final EntityDataAccessor<Float> VANILLA_HEALTH_ACCESSOR = LivingEntityAccessorMixin.HEALTH();

    // 健康数据信息记录类
    private record HealthDataInfo(EntityDataAccessor<?> accessor, HealthDataInfo.ValueType valueType) {
        /**
         * The value type decides whether health is boxed as Float or Double on write, matching
         * what validation read.
         */
        enum ValueType {FLOAT, DOUBLE}
    }

    /**
     * 设置实体的生命值
     *
     * @param entity 目标实体
     * @param health 要设置的生命值
     */
    public static void setEntityHealth(LivingEntity entity, float health) {
        HealthDataInfo info = getHealthDataInfo(entity);
        SynchedEntityData entityData = entity.m_20088_();
        SyncEntityDataAccessorMixin dataAccessor = (SyncEntityDataAccessorMixin) entityData;

        // 获取写锁以确保线程安全
        Lock writeLock = dataAccessor.lock().writeLock();
        // The lock comes from the synched data itself, so a write excludes getEntityHealth reads
        // on the same entity.
        writeLock.lock();
        try {
            Int2ObjectMap<SynchedEntityData.DataItem<?>> itemsById = dataAccessor.itemsById();
            // Looks up the stored item by the cached accessor's m_135015_ id. An id the entity
            // does not hold yields null, and the fallback is used.
            SynchedEntityData.DataItem<?> dataItem = itemsById.get(info.accessor().m_135015_());

            if (dataItem != null) {
                // 根据值类型设置数据项的值
                switch (info.valueType()) {
                    case FLOAT -> setDataItemValue(dataItem, health);
                    // A DOUBLE item gets the float widened, so 12.5f is stored as 12.5d and keeps
                    // the type the field was found with.
                    case DOUBLE -> setDataItemValue(dataItem, (double) health);
                }

                // 标记数据项为脏状态
                dataItem.m_135401_(true);
                // The item and the container are both flagged, then the owning entity, if
                // getEntity() returns one, is told through m_7350_.
                dataAccessor.setIsDirty(true);

                // 通知实体数据已更新
                Entity owner = dataAccessor.getEntity();
                if (owner != null) {
                    owner.m_7350_(info.accessor());
                }
            } else {
                // 如果数据项不存在，则使用后备方法设置生命值
                fallbackSetHealth(entity, health);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 设置数据项的值
     *
     * @param dataItem 数据项对象
     * @param value    要设置的值
     * @param <T>      值的类型
     */
    @SuppressWarnings("unchecked")
    private static <T> void setDataItemValue(SynchedEntityData.DataItem<?> dataItem, T value) {
        // The unchecked cast relies on the caller picking T from the cached ValueType.
        SynchedEntityData.DataItem<T> typedItem = (SynchedEntityData.DataItem<T>) dataItem;
        typedItem.m_135397_(value);
    }

    /**
     * 后备方法，用于设置实体生命值
     *
     * @param entity 目标实体
     * @param health 要设置的生命值
     */
    private static void fallbackSetHealth(LivingEntity entity, float health) {
        try {
            SynchedEntityData entityData = entity.m_20088_();
            // Always writes through the vanilla accessor. An Exception is printed to stderr and
            // swallowed, so callers don't see the failure.
            entityData.m_135381_(VANILLA_HEALTH_ACCESSOR, health);
        } catch (Exception e) {
            System.err.println("Fallback health set failed for " + entity + ": " + e);
        }
    }

    /**
     * 获取实体的健康数据信息
     *
     * @param entity 目标实体
     * @return 健康数据信息
     */
    private static HealthDataInfo getHealthDataInfo(LivingEntity entity) {
        // The first instance looked up decides for its whole class. If that instance's vanilla
        // value matches, every later instance of the class uses the vanilla accessor.
        return HEALTH_DATA_CACHE.computeIfAbsent(entity.getClass(), clazz -> {
            // 检查是否为原版兼容实体
            if (isVanillaCompatible(entity)) {
                return new HealthDataInfo(VANILLA_HEALTH_ACCESSOR, HealthDataInfo.ValueType.FLOAT);
            }

            // 查找自定义健康访问器
            HealthDataInfo customInfo = findCustomHealthAccessor(entity);
            if (customInfo != null) {
                return customInfo;
            }

            // 默认返回原版健康访问器
            return new HealthDataInfo(VANILLA_HEALTH_ACCESSOR, HealthDataInfo.ValueType.FLOAT);
        });
    }

    /**
     * 检查实体是否与原版健康系统兼容
     *
     * @param entity 目标实体
     * @return 是否兼容
     */
    private static boolean isVanillaCompatible(LivingEntity entity) {
        try {
            Float value = entity.m_20088_().m_135370_(VANILLA_HEALTH_ACCESSOR);
            // Values within 0.001 of m_21223_ count as a match. An IllegalArgumentException from
            // the read counts as no match.
            return Math.abs(value - entity.m_21223_()) < 0.001f;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 查找自定义健康访问器
     *
     * @param entity 目标实体
     * @return 健康数据信息，如果未找到则返回null
     */
    @Nullable
    private static HealthDataInfo findCustomHealthAccessor(LivingEntity entity) {
        // 遍历类层次结构查找健康访问器字段
        Class<?> clazz = entity.getClass();
        // Walks from the runtime class through each superclass, stopping before Object, and
        // returns the first field that validates.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (isPotentialHealthField(field)) {
                    try {
                        field.setAccessible(true);
                        // get(null) works because only static fields pass isPotentialHealthField.
                        // A non-accessor value moves on to the next field.
                        Object fieldValue = field.get(null);
                        if (!(fieldValue instanceof EntityDataAccessor<?> accessor)) continue;

                        // 验证健康访问器的有效性
                        HealthDataInfo.ValueType type = validateHealthAccessor(entity, accessor);
                        if (type != null) {
                            return new HealthDataInfo(accessor, type);
                        }
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 验证健康访问器的有效性
     *
     * @param entity   目标实体
     * @param accessor 实体数据访问器
     * @return 值类型，如果无效则返回null
     */
    @Nullable
    private static HealthDataInfo.ValueType validateHealthAccessor(LivingEntity entity, EntityDataAccessor<?> accessor) {
        try {
            Object value = entity.m_20088_().m_135370_(accessor);
            if (value instanceof Float floatValue) {
                // An accessor is accepted only while it holds a Float or Double equal, within
                // 0.001, to m_21223_; anything else gives null.
                return Math.abs(floatValue - entity.m_21223_()) < 0.001f ?
                        HealthDataInfo.ValueType.FLOAT : null;
            } else if (value instanceof Double doubleValue) {
                return Math.abs(doubleValue - entity.m_21223_()) < 0.001 ?
                        HealthDataInfo.ValueType.DOUBLE : null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    /**
     * 判断字段是否为潜在的健康字段
     *
     * @param field 要检查的字段
     * @return 是否为潜在的健康字段
     */
    private static boolean isPotentialHealthField(Field field) {
        if (!EntityDataAccessor.class.isAssignableFrom(field.getType())) return false;
        if (!Modifier.isStatic(field.getModifiers())) return false;

        String name = field.getName().toLowerCase();
        // DATA_HEALTH_ID lowercases to data_health_id and passes, while MAX_HP contains "max" and
        // is rejected.
        return (name.contains("health") || name.contains("hp")) && !name.contains("max");
    }

    /**
     * 获取实体的生命值
     *
     * @param entity 目标实体
     * @return 实体的生命值
     */
    public static float getEntityHealth(LivingEntity entity) {
        HealthDataInfo info = getHealthDataInfo(entity);
        SynchedEntityData entityData = entity.m_20088_();
        SyncEntityDataAccessorMixin dataAccessor = (SyncEntityDataAccessorMixin) entityData;

        // 获取读锁以确保线程安全
        Lock readLock = dataAccessor.lock().readLock();
        readLock.lock();
        try {
            Object value = entityData.m_135370_(info.accessor());
            if (value instanceof Float floatValue) return floatValue;
            // A stored Double such as 19.5 is narrowed to 19.5f.
            if (value instanceof Double doubleValue) return doubleValue.floatValue();
        } finally {
            readLock.unlock();
        }

        // 如果无法从数据访问器获取值，则从实体获取
        return entity.m_21223_();
    }
}
