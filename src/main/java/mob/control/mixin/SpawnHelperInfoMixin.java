package mob.control.mixin;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import mob.control.config.ConfigHandler;

import net.minecraft.class_1311;
import net.minecraft.class_1948;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into SpawnHelper's internal Info class to make its mob cap
 * checks consult our config when a cap is configured for the group.
 *
 * The configured cap is scaled by field_24394 relative to 289 and
 * compared against the group's current count in field_24395.
 */
@Mixin(class_1948.class_5262.class)
public abstract class SpawnHelperInfoMixin {

    @Shadow @Final private int field_24394;
    @Shadow @Final private Object2IntOpenHashMap<class_1311> field_24395;
    @Inject(method = "method_27826", at = @At("HEAD"), cancellable = true)
    private void viper$useConfiguredCap(class_1311 group, CallbackInfoReturnable<Boolean> cir) {
        // Groups with no configured cap fall through to the vanilla check.
        Integer configuredCap = ConfigHandler.get().globalMobCaps.get(group.method_15434());
        if (configuredCap != null) {
            // Integer division truncates. A cap of 70 with field_24394 = 578 gives 140, and with
            // 300 it gives 72 (21000 / 289).
            int scaledCap = configuredCap * field_24394 / 289;
            // The comparison is strict, so a group already at the scaled cap spawns no more.
            cir.setReturnValue(field_24395.getInt(group) < scaledCap);
        }
    }
}
