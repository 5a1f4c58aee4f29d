/*
 * Intercepts entities as they are added to a server level and decides whether a mob may enter. The
 * mob's processed flag is set before any check, so each mob is judged at most once, and mobs with
 * no recorded spawn reason pass untouched. The mob, its passengers and its direct vehicle are each
 * checked with SpawnController.canSpawn; if any is denied, the group is removed and the add
 * returns false, and a replacement is tried only when the mob itself was denied. Mobs that pass
 * get their attribute multipliers applied.
 */
package mob.control.mixin;

import java.util.List;

import mob.control.spawn.MobSpawnData;
import mob.control.spawn.SpawnController;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {
    /**
     * Both add paths are hooked; setting a return value cancels the add before the entity is
     * stored.
     */
    @Inject(method = {"addFreshEntity", "addEntity"}, at = @At("HEAD"), cancellable = true)
    private void viper$checkSpawn(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof Mob mob) || !(mob instanceof MobSpawnData data) || data.viper$isProcessed()) {
            return;
        }

        EntitySpawnReason reason = data.viper$getSpawnReason();
        if (reason == null) {
            return;
        }

        // Set before checking, so a later add of the same mob returns at the processed test above.
        data.viper$setProcessed();
        ServerLevel level = (ServerLevel) (Object) this;
        boolean selfDenied = !SpawnController.canSpawn(level, mob, reason);
        boolean groupDenied = false;

        // Passengers and mounts share the spawn; if any of them is denied, the whole group is dropped
        for (Entity passenger : List.copyOf(mob.getPassengers())) {
            if (passenger instanceof Mob passengerMob && passengerMob != mob) {
                // A passenger's own recorded reason is used; the rider's reason is borrowed only
                // when the passenger lacks MobSpawnData, and a null recorded reason skips that
                // passenger.
                EntitySpawnReason passengerReason = passengerMob instanceof MobSpawnData passengerData
                        ? passengerData.viper$getSpawnReason()
                        : reason;
                if (passengerReason != null) {
                    // Once groupDenied is true, the short-circuit skips further canSpawn calls.
                    groupDenied = groupDenied || !SpawnController.canSpawn(level, passengerMob, passengerReason);
                }
            }
        }
        if (mob.getVehicle() instanceof Mob mountMob && mountMob != mob) {
            EntitySpawnReason mountReason = mountMob instanceof MobSpawnData mountData
                    ? mountData.viper$getSpawnReason()
                    : reason;
            if (mountReason != null) {
                groupDenied = groupDenied || !SpawnController.canSpawn(level, mountMob, mountReason);
            }
        }

        // E.g. a permitted rider on a denied mount: only groupDenied is true, so the group is
        // removed without a replacement.
        if (selfDenied || groupDenied) {
            SpawnController.removeSpawnGroup(mob);
            if (selfDenied) {
                SpawnController.tryReplacement(level, mob, reason);
            }
            cir.setReturnValue(false);
            return;
        }

        SpawnController.applyAttributes(mob);
    }
}
