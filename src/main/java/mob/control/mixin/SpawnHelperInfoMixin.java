package mob.control.mixin;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import mob.control.config.ConfigHandler;

import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into NaturalSpawner's SpawnState class to make its mob cap
 * checks consult our config when a cap is configured for the group.
 *
 * The configured cap is scaled by spawnableChunkCount relative to 289 and
 * compared against the group's current count in mobCategoryCounts.
 */
@Mixin(NaturalSpawner.SpawnState.class)
public abstract class SpawnHelperInfoMixin {

    @Shadow @Final private int spawnableChunkCount;
    @Shadow @Final private Object2IntOpenHashMap<MobCategory> mobCategoryCounts;
    @Inject(method = "canSpawnForCategoryGlobal", at = @At("HEAD"), cancellable = true)
    private void viper$useConfiguredCap(MobCategory group, CallbackInfoReturnable<Boolean> cir) {
        // Groups with no configured cap fall through to the vanilla check.
        Integer configuredCap = ConfigHandler.get().globalMobCaps.get(group.getName());
        if (configuredCap != null) {
            // Integer division truncates. A cap of 70 with spawnableChunkCount = 578 gives 140, and with
            // 300 it gives 72 (21000 / 289).
            int scaledCap = configuredCap * spawnableChunkCount / 289;
            // The comparison is strict, so a group already at the scaled cap spawns no more.
            cir.setReturnValue(mobCategoryCounts.getInt(group) < scaledCap);
        }
    }
}
