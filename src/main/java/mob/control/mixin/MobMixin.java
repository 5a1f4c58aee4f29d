/*
 * Adds per-mob state to every Mob: the spawn reason last passed to checkSpawnRules and a processed
 * flag, exposed through MobSpawnData for ServerLevelMixin. The reason is captured at the start of
 * the spawn check, before the check itself runs. The processed flag only goes one way and is never
 * cleared. The mixin also passes the base experience reward through
 * SpawnController.scaleExperience at every return.
 */
package mob.control.mixin;

import mob.control.spawn.MobSpawnData;
import mob.control.spawn.SpawnController;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobMixin implements MobSpawnData {
    @Unique
    private EntitySpawnReason viper$spawnReason;

    @Unique
    private boolean viper$processed;

    @Override
    public EntitySpawnReason viper$getSpawnReason() {
        return viper$spawnReason;
    }

    @Override
    public void viper$setSpawnReason(EntitySpawnReason reason) {
        viper$spawnReason = reason;
    }

    @Override
    public boolean viper$isProcessed() {
        return viper$processed;
    }

    @Override
    public void viper$setProcessed() {
        // There is no reset, so a mob is judged at most once.
        viper$processed = true;
    }

    /**
     * Records the reason of the spawn check. Each call overwrites it, so the last check before the
     * add decides.
     */
    @Inject(method = "checkSpawnRules", at = @At("HEAD"))
    private void viper$captureSpawnReason(LevelAccessor level, EntitySpawnReason reason, CallbackInfoReturnable<Boolean> cir) {
        viper$spawnReason = reason;
    }

    @Inject(method = "getBaseExperienceReward", at = @At("RETURN"), cancellable = true)
    private void viper$scaleExperience(ServerLevel level, CallbackInfoReturnable<Integer> cir) {
        // The value already computed by the original method is handed to the controller and
        // replaced by its result.
        cir.setReturnValue(SpawnController.scaleExperience((Mob) (Object) this, cir.getReturnValue()));
    }
}
