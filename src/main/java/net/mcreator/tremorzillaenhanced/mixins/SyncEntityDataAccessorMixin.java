/*
 * Mixin generates each method body at load, giving read access to the data container's lock, its
 * slot map keyed by accessor id and its owning entity, and write access to the container-wide
 * dirty flag, which is separate from each DataItem's own flag.
 */
package net.mcreator.tremorzillaenhanced.mixins;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.concurrent.locks.ReadWriteLock;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin-generated access to the private SynchedEntityData fields that EntityHealthUtil writes
 * health through.
 */
@Mixin(SynchedEntityData.class)
public interface SyncEntityDataAccessorMixin {
	@Accessor("lock")
	ReadWriteLock lock();

	@Accessor("itemsById")
	Int2ObjectMap<SynchedEntityData.DataItem<?>> itemsById();

	@Accessor("isDirty")
	void setIsDirty(boolean dirty);

	@Accessor("entity")
	Entity getEntity();
}
