/*
 * Adds per-mob spawn bookkeeping to class_1308 through MobSpawnData. It holds the spawn reason
 * captured from method_5979, a one-way processed flag that ServerWorldMixin reads and sets, and a
 * loot-scaling flag. The loot flag is raised at the head of dropLoot or method_16077 and lowered
 * at their return, so EntityMixin scales only the stacks dropped inside that window. Experience
 * returned by method_6110 or getXpToDrop is replaced with SpawnController.scaleExperience's
 * result.
 */
package mob.control.mixin;

import mob.control.spawn.MobSpawnData;
import mob.control.spawn.SpawnController;

import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1936;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public abstract class MobEntityMixin implements MobSpawnData {

    /**
     * Stays null until method_5979 runs, and ServerWorldMixin leaves mobs with a null reason
     * unchecked.
     */
    @Unique
    private class_3730 viper$spawnReason;

    /**
     * Nothing shown clears this flag, so the spawn check and attribute application happen at most
     * once per mob.
     */
    @Unique
    private boolean viper$processed;

    /**
     * True only between the head and return of the loot-dropping methods, which is what limits
     * EntityMixin's scaling to loot drops.
     */
    @Unique
    private boolean viper$scalingLoot;

    @Override
    public class_3730 viper$getSpawnReason() { return viper$spawnReason; }

    @Override
    public void viper$setSpawnReason(class_3730 reason) { this.viper$spawnReason = reason; }

    @Override
    public boolean viper$isProcessed() { return viper$processed; }

    @Override
    public void viper$setProcessed() { this.viper$processed = true; }

    @Override
    public boolean viper$isScalingLoot() { return viper$scalingLoot; }

    @Override
    public void viper$setScalingLoot(boolean scalingLoot) { this.viper$scalingLoot = scalingLoot; }

    /**
     * Injected at HEAD, so the reason is recorded whatever method_5979 returns, and a later call
     * overwrites it.
     */
    @Inject(method = "method_5979(Lnet/minecraft/class_1936;Lnet/minecraft/class_3730;)Z", at = @At("HEAD"))
    private void viper$captureCheckedSpawnReason(class_1936 world, class_3730 spawnReason, CallbackInfoReturnable<Boolean> cir) {
        viper$spawnReason = spawnReason;
    }

    @Inject(method = "method_6110", at = @At("RETURN"), cancellable = true, require = 0)
    private void viper$scaleExperience(class_3218 world, CallbackInfoReturnable<Integer> cir) {
        // Rewrites the value at each return point with the scaled amount from SpawnController.
        cir.setReturnValue(SpawnController.scaleExperience((class_1308) (Object) this, cir.getReturnValue()));
    }

    @Inject(method = "getXpToDrop()I", at = @At("RETURN"), cancellable = true, require = 0)
    private void viper$scaleLegacyExperience(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(SpawnController.scaleExperience((class_1308) (Object) this, cir.getReturnValue()));
    }

    @Inject(
            method = "dropLoot(Lnet/minecraft/entity/damage/DamageSource;Z)V",
            at = @At("HEAD"),
            require = 0
    )
    private void viper$beginLegacyLoot(class_1282 source, boolean causedByPlayer, CallbackInfo ci) {
        // Paired with the RETURN injection below so the flag only covers this call's drops.
        viper$scalingLoot = true;
    }

    @Inject(
            method = "dropLoot(Lnet/minecraft/entity/damage/DamageSource;Z)V",
            at = @At("RETURN"),
            require = 0
    )
    private void viper$endLegacyLoot(class_1282 source, boolean causedByPlayer, CallbackInfo ci) {
        viper$scalingLoot = false;
    }

    @Inject(
            method = "method_16077(Lnet/minecraft/class_3218;Lnet/minecraft/class_1282;Z)V",
            at = @At("HEAD"),
            require = 0
    )
    private void viper$beginLoot(class_3218 world, class_1282 source, boolean causedByPlayer, CallbackInfo ci) {
        // This pair targets method_16077, which also takes the class_3218, and drives the same
        // flag as the dropLoot pair.
        viper$scalingLoot = true;
    }

    @Inject(
            method = "method_16077(Lnet/minecraft/class_3218;Lnet/minecraft/class_1282;Z)V",
            at = @At("RETURN"),
            require = 0
    )
    private void viper$endLoot(class_3218 world, class_1282 source, boolean causedByPlayer, CallbackInfo ci) {
        viper$scalingLoot = false;
    }
}
