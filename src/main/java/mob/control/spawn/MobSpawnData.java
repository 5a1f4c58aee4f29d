/*
 * Per-mob spawn bookkeeping reached by casting a Mob: the reason it spawned for and a set-once
 * processed flag.
 */
package mob.control.spawn;

import net.minecraft.world.entity.EntitySpawnReason;

public interface MobSpawnData {
    EntitySpawnReason viper$getSpawnReason();
    void viper$setSpawnReason(EntitySpawnReason reason);
    boolean viper$isProcessed();
    void viper$setProcessed();
}
