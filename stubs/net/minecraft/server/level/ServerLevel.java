// Stand-in for Minecraft's ServerLevel: a flat world whose ground's top block is at y=63 (grass
// in plains where x >= 0 and sand in desert where x < 0 in the overworld, netherrack in the
// nether, end stone in the end), solid below and air above; sky light only in the overworld, 15
// by day and 4 by night; day time, weather, the level's entities and the add paths.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public static final int GROUND_Y = 63;
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    private boolean isOverworld() {
        return dimension.equals(Level.OVERWORLD);
    }

    private String biomeName(BlockPos pos) {
        return dimension.equals(Level.NETHER) ? "nether_wastes" : dimension.equals(Level.END) ? "the_end" : pos.getX() < 0 ? "desert" : "plains";
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return BuiltInRegistries.BIOME.get(Identifier.withDefaultNamespace(biomeName(pos))).orElseThrow();
    }

    public BlockState getBlockState(BlockPos pos) {
        String ground = switch (biomeName(pos)) {
            case "nether_wastes" -> "netherrack";
            case "the_end" -> "end_stone";
            case "desert" -> "sand";
            default -> "grass_block";
        };
        String block = pos.getY() > GROUND_Y ? "air" : pos.getY() == GROUND_Y || !isOverworld() ? ground : "stone";
        return new BlockState(BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(block)));
    }

    /**
     * Rain and thunder do not dim this, unlike the game, where they raise the sky darkening and
     * can lower the daytime brightness.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        if (!isOverworld() || pos.getY() <= GROUND_Y) {
            return 0;
        }
        return isBrightOutside() ? 15 : 4;
    }

    public long getDefaultClockTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isBrightOutside() {
        return isOverworld() && dayTime % 24000L < 13000L;
    }

    public boolean isDarkOutside() {
        return isOverworld() && !isBrightOutside();
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /**
     * A negative distance means any distance.
     */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        Player nearest = null;
        for (ServerPlayer player : server.getPlayerList()) {
            double distanceSqr = player.distanceToSqr(x, y, z);
            // creativePlayers is ignored here, and spectators are not skipped. In the game, true
            // leaves out creative players, and spectators are always left out.
            if (player.level() == this && (distance < 0.0 || distanceSqr < distance * distance)
                    && (nearest == null || distanceSqr < nearest.distanceToSqr(x, y, z))) {
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * The position is ignored. In the game, difficulty also grows with the chunk's inhabited time,
     * the day count and the moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    public RandomSource getRandom() {
        return random;
    }

    public Iterable<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public boolean addFreshEntity(Entity entity) {
        return addEntity(entity);
    }

    /**
     * Only a removed entity is refused; the game also refuses an entity whose UUID is already in
     * the level.
     */
    private boolean addEntity(Entity entity) {
        if (entity.isRemoved()) {
            return false;
        }
        entities.add(entity);
        return true;
    }
}
