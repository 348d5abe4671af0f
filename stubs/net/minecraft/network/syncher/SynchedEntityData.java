// Stand-in for Minecraft's SynchedEntityData: an entity's data slots by id, with their dirty flags.
package net.minecraft.network.syncher;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private final Entity entity;
    private final Int2ObjectMap<DataItem<?>> itemsById = new Int2ObjectOpenHashMap<>();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /**
     * Defining an id twice overwrites it here, where Minecraft throws.
     */
    public <T> void define(EntityDataAccessor<T> accessor, T value) { itemsById.put(accessor.m_135015_(), new DataItem<>(value)); }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<T> item = (DataItem<T>) itemsById.get(accessor.m_135015_());
        if (item == null) throw new IllegalArgumentException("No data slot " + accessor.m_135015_() + " on " + entity);
        return item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) { return item(accessor).value; }

    /**
     * Minecraft writes, notifies and marks dirty only when the value differs; this stub does all
     * three on every call.
     */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        item.m_135397_(value);
        item.m_135401_(true);
        isDirty = true;
        entity.m_7350_(accessor);
    }

    public static class DataItem<T> {
        private T value;
        private boolean dirty;

        DataItem(T value) { this.value = value; }

        public void m_135397_(T value) { this.value = value; }
        public void m_135401_(boolean dirty) { this.dirty = dirty; }
        public boolean isDirty() { return dirty; }
    }
}
