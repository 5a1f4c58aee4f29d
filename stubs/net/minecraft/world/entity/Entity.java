// Stand-in for Minecraft's Entity: type, level, position, riding and removal.
package net.minecraft.world.entity;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/**
 * An entity reduced to fields for type, level, pose, riding and removal.
 */
public class Entity {
    protected final RandomSource random = RandomSource.create();
    protected ServerLevel level;
    private final EntityType<?> type;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Entity vehicle;
    // Replaced on each change, so a caller may discard passengers while iterating them.
    private List<Entity> passengers = List.of();
    private boolean removed;

    public Entity(EntityType<?> type, ServerLevel level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public ServerLevel level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    /**
     * Makes no checks and leaves any old vehicle's passenger list as it is, where the game first
     * dismounts and may refuse the ride.
     */
    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers = Stream.concat(vehicle.passengers.stream(), Stream.of(this)).toList();
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers = vehicle.passengers.stream().filter(passenger -> passenger != this).toList();
            vehicle = null;
        }
    }

    public void discard() {
        removed = true;
        stopRiding();
        passengers.forEach(Entity::stopRiding);
    }

    public boolean isRemoved() {
        return removed;
    }
}
