// Stand-in for Minecraft's ServerLevel: the entities in it; each is given a level callback that
// records its moves and takes it out of the level on removal.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;

public class ServerLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();

    public ServerLevel() { super(false); }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        entity.m_141960_(new EntityInLevelCallback() {
            @Override
            public void m_142044_() { events.add("move"); }

            @Override
            public void m_142472_(Entity.RemovalReason reason) { entities.remove(entity); }
        });
    }
}
