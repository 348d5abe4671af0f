// Stand-in for Minecraft's GameEvent: the two damage events, by name.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent f_223706_ = new GameEvent("entity_damage");
    public static final GameEvent f_223707_ = new GameEvent("entity_die");
}
