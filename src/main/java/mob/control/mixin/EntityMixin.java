/*
 * Rewrites the stack passed into the entity's item-dropping methods, dropStack and method_71764,
 * at their head. While a class_1308 has its loot-scaling flag raised by MobEntityMixin,
 * SpawnController.scaleLoot supplies the stack that is actually dropped. Both injections use
 * require = 0, so a target that is not found is skipped instead of failing.
 */
package mob.control.mixin;

import mob.control.spawn.MobSpawnData;
import mob.control.spawn.SpawnController;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1297.class)
public abstract class EntityMixin {

    @ModifyVariable(
            method = "dropStack(Lnet/minecraft/item/ItemStack;F)Lnet/minecraft/entity/ItemEntity;",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            require = 0
    )
    private class_1799 viper$scaleLegacyLoot(class_1799 stack) {
        // Delegating keeps both injection targets on the same scaling rule.
        return viper$scaleLoot(stack);
    }

    @ModifyVariable(
            method = "method_71764(Lnet/minecraft/class_3218;Lnet/minecraft/class_1799;Lnet/minecraft/class_243;)Lnet/minecraft/class_1542;",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            require = 0
    )
    private class_1799 viper$scaleLoot(class_1799 stack) {
        class_1297 entity = (class_1297) (Object) this;
        // Stacks dropped outside the loot window, or by entities that are not class_1308, pass
        // through unchanged.
        if (entity instanceof class_1308 mob && mob instanceof MobSpawnData data && data.viper$isScalingLoot()) {
            return SpawnController.scaleLoot(mob, stack);
        }
        return stack;
    }
}
