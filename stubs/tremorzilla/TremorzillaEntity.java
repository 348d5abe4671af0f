// Stand-in for the Tremorzilla entity that another mod defines: a mob and nothing more.
package tremorzilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class TremorzillaEntity extends Mob {
    public TremorzillaEntity(Level level) { super(level); }
}
