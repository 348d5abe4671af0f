// Stand-in for Minecraft's WalkAnimationState: the limb swing speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    public float speed;

    public void m_267771_(float speed) { this.speed = speed; }
}
