// Stand-in for Forge's LivingKnockBackEvent: the knockback about to be applied.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/**
 * Only the original values exist here, where Forge's event also lets listeners change strength and
 * ratios.
 */
public class LivingKnockBackEvent extends LivingEvent {
    private final float strength;
    private final double ratioX, ratioZ;

    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        super(entity);
        this.strength = strength;
        this.ratioX = ratioX;
        this.ratioZ = ratioZ;
    }

    public float getOriginalStrength() { return strength; }
    public double getOriginalRatioX() { return ratioX; }
    public double getOriginalRatioZ() { return ratioZ; }
}
