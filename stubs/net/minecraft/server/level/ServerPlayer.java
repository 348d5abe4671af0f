// Stand-in for Minecraft's ServerPlayer: a player whose advancement triggers are recorded by name.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final List<String> triggered = new ArrayList<>();

    public ServerPlayer(Level level) { super(level); }
}
