package net.mcreator.tremorzillaenhanced;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Forge constructs it; the mixins come from tremorzilla_enhanced.mixins.json
 * and TremorzillaEvent registers itself through its @Mod.EventBusSubscriber.
 */
@Mod("tremorzilla_enhanced")
public class TremorzillaEnhancedMod {
}
