// Stand-in for Minecraft's Entity: its level, identity, position, motion, pose, synced data and removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private static int nextId;
    private final Level level;
    private final SynchedEntityData entityData = new SynchedEntityData(this);
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.f_156799_;
    private RemovalReason removalReason;
    private ChunkPos chunkPosition;
    private int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    public Vec3 position = new Vec3(0, 0, 0);
    public Vec3 deltaMovement = new Vec3(0, 0, 0);
    public AABB boundingBox;
    public Pose pose = Pose.STANDING;
    public int f_19802_;

    protected Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public SynchedEntityData m_20088_() { return entityData; }
    /**
     * Empty here, whereas Minecraft's Entity refreshes its dimensions when the pose slot changes.
     */
    public void m_7350_(EntityDataAccessor<?> accessor) {}
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void setId(int id) { this.id = id; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public double m_20185_() { return position.x(); }
    public double m_20189_() { return position.z(); }
    public void m_20124_(Pose pose) { this.pose = pose; }
    /**
     * Records the name in the level's list instead of dispatching the event, as the sound method
     * below does.
     */
    public void m_146850_(GameEvent event) { level.events.add("game_event " + event.name()); }
    public void m_5496_(SoundEvent sound, float volume, float pitch) { level.events.add("sound " + sound.name()); }
    public void tick() {}

    /**
     * Notifies the callback of a move on every call, where Minecraft does so only when the
     * position actually changes.
     */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        setBoundingBox(makeBoundingBox());
        levelCallback.m_142044_();
    }

    public void setBoundingBox(AABB box) { boundingBox = box; }
    public AABB makeBoundingBox() { return new AABB(position, position); }

    /** setLevelCallback: the level hands the entity the callback that tells it of moves and removal. */
    public void m_141960_(EntityInLevelCallback callback) { levelCallback = callback; }
    public void kill() { remove(RemovalReason.KILLED); }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        levelCallback.m_142472_(reason);
    }

    public boolean isRemoved() { return removalReason != null; }
    public boolean killedEntity(ServerLevel level, LivingEntity killed) { return true; }
}
