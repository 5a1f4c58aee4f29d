/*
 * Gates the adding of entities in class_3218 by hooking method_8649 and method_14175 at their
 * head. A class_1308 that has a recorded spawn reason and has not yet been checked is marked
 * processed, then passed to SpawnController.canSpawn. A rejected mob gets tryReplacement and the
 * add is cancelled with false; an accepted one gets applyAttributes and the add proceeds.
 */
package mob.control.mixin;

import mob.control.spawn.MobSpawnData;
import mob.control.spawn.SpawnController;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3218.class)
public abstract class ServerWorldMixin {

    @Inject(method = {"method_8649", "method_14175"}, at = @At("HEAD"), cancellable = true)
    private void viper$checkSpawn(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof class_1308 mob)) return;
        if (!(mob instanceof MobSpawnData data)) return;
        // Prevents a mob added through either method from being checked or given attributes twice.
        if (data.viper$isProcessed()) return;

        class_3730 reason = data.viper$getSpawnReason();
        // Mobs without a captured reason are added untouched and remain unprocessed, so a later
        // add is still checked.
        if (reason == null) return;

        data.viper$setProcessed();

        class_3218 world = (class_3218) (Object) this;

        if (!SpawnController.canSpawn(world, mob, reason)) {
            SpawnController.tryReplacement(world, mob, reason);
            // Cancelling with false stops the original method, so the rejected mob is never added.
            cir.setReturnValue(false);
            return;
        }

        SpawnController.applyAttributes(mob);
    }
}
