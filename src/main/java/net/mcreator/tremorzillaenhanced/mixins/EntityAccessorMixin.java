/*
 * Exposes Entity's private levelCallback, removalReason and chunkPosition fields through
 * Mixin-generated accessors: levelCallback can be read and replaced, while the other two can only
 * be written.
 */
package net.mcreator.tremorzillaenhanced.mixins;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.entity.EntityInLevelCallback;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityAccessorMixin {
	@Accessor("levelCallback")
	EntityInLevelCallback getLevelCallback();

	@Accessor("levelCallback")
	void setLevelCallback(EntityInLevelCallback callback);

	@Accessor("removalReason")
	void setRemovalReason(Entity.RemovalReason reason);

	@Accessor("chunkPosition")
	void setChunkPosition(ChunkPos chunkPos);
}
