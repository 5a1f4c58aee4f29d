/*
 * Each test sets spawncontrol rules and then issues spawn commands, which go through the mod's
 * spawn check and print whether the mob was added; spawns collects those verdicts in order. The
 * spots used put x 5 in plains and x -5 in the desert, and a spawn happens in the player's current
 * dimension.
 */
package mob.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The spawn rules of SpawnController.canSpawn, in force where the game adds a spawned mob.
 */
class SpawnGateTest {
    @TempDir
    Path runDir;

    /**
     * The "was added" and "was not added" lines, in order.
     */
    private static List<String> spawns(String printed) {
        // Only spawn commands print "was" lines; summon adds a mob without one, as the first test
        // shows.
        return printed.lines().filter(line -> line.contains(" was ")).map(line -> line.replace("minecraft:", "")).toList();
    }

    @Test
    void deniesACheckedSpawnAndAdmitsAnUncheckedOne() throws Exception {
        // A spawn with a spawn type is checked against the global ban and summon is not, so the
        // summoned zombie stands at its block centre and is counted.
        String printed = Console.run(runDir, "spawncontrol ban zombie", "spawn zombie 5 64 5 natural", "summon zombie 6 64 5", "entities");

        assertEquals(List.of("zombie was not added"), spawns(printed));
        assertTrue(printed.contains("minecraft:zombie at 6.5 64.0 5.5") && printed.contains("1 mobs"), printed);
    }

    @Test
    void bansAndRatesByScope() throws Exception {
        // The zombie, banned only in the nether, is added in the overworld, then refused at x -5
        // once the desert is banned, and refused in the nether. The cow is refused by the global
        // rate 0. An overworld rate of 100 overrides that, and a plains rate of 0 overrides the
        // dimension at x 5, while x -5 falls back to 100.
        String printed = Console.run(runDir,
                "spawncontrol ban zombie dimension the_nether", "spawn zombie 5 64 5 natural",
                "spawncontrol ban zombie biome desert", "spawn zombie -5 64 5 natural",
                "tp 0 64 0 the_nether", "spawn zombie 5 64 5 natural", "tp 0 64 0 overworld",
                "spawncontrol rate cow 0", "spawn cow 5 64 5 natural",
                "spawncontrol rate cow 100 dimension overworld", "spawn cow 5 64 5 natural",
                "spawncontrol rate cow 0 biome plains", "spawn cow 5 64 5 natural", "spawn cow -5 64 5 natural");

        assertEquals(List.of("zombie was added", "zombie was not added", "zombie was not added",
                "cow was not added", "cow was added", "cow was not added", "cow was added"), spawns(printed));
    }

    @Test
    void spawnTypeHeightLightAndWeather() throws Exception {
        // A light range of 0..7 refuses the spider at y 64 by day but admits it at y 40 and at
        // night. The weather changes only after each first attempt, so every weather rule refuses
        // once and then admits.
        String printed = Console.run(runDir,
                "spawncontrol spawntype pig natural deny", "spawn pig 5 64 5 natural", "spawn pig 5 64 5 spawner",
                "spawncontrol height sheep 70 80", "spawn sheep 5 64 5 natural", "spawn sheep 5 75 5 natural",
                "spawncontrol light spider 0 7", "spawn spider 5 64 5 natural", "spawn spider 5 40 5 natural",
                "time set 14000", "spawn spider 5 64 5 natural",
                "spawncontrol weather creeper rain", "spawn creeper 5 64 5 natural", "weather rain", "spawn creeper 5 64 5 natural",
                "spawncontrol weather chicken thunder", "spawn chicken 5 64 5 natural", "weather thunder", "spawn chicken 5 64 5 natural",
                "spawncontrol weather cow clear", "spawn cow 5 64 5 natural", "weather clear", "spawn cow 5 64 5 natural");

        assertEquals(List.of("pig was not added", "pig was added", "sheep was not added", "sheep was added",
                "spider was not added", "spider was added", "spider was added", "creeper was not added", "creeper was added",
                "chicken was not added", "chicken was added", "cow was not added", "cow was added"), spawns(printed));
    }

    @Test
    void blocksTimeDaysAndDistanceFromTheConfigFile() throws Exception {
        Console.writeConfig(runDir, """
                {"spawn_rules": {
                  "minecraft:zombie": {"allowed_spawn_blocks": ["minecraft:sand"]},
                  "minecraft:pig": {"time_conditions": {"day_only": true}},
                  "minecraft:cow": {"time_conditions": {"night_only": true}},
                  "minecraft:sheep": {"time_conditions": {"min_world_days": 2}},
                  "minecraft:chicken": {"proximity_rules": {"min_distance_to_players": 16}},
                  "minecraft:creeper": {"proximity_rules": {"max_distance_to_players": 16}}
                }}""");
        // The zombie is admitted only at x -5, where its allowed block is found. The chicken needs
        // at least 16 blocks from players and the creeper at most 16, so x 5 and x 30 split them.
        String printed = Console.run(runDir, "spawncontrol reload",
                "spawn zombie 5 64 5 natural", "spawn zombie -5 64 5 natural",
                "spawn chicken 5 64 5 natural", "spawn chicken 30 64 5 natural",
                "spawn creeper 5 64 5 natural", "spawn creeper 30 64 5 natural",
                "spawn pig 5 64 5 natural", "spawn cow 5 64 5 natural", "spawn sheep 5 64 5 natural",
                "time set 62000", "spawn pig 5 64 5 natural", "spawn cow 5 64 5 natural", "spawn sheep 5 64 5 natural");

        // Time 62000 is 2 days plus 14000, the night time used in the earlier test, so the pig
        // flips to refused and the cow and sheep to admitted.
        assertEquals(List.of("zombie was not added", "zombie was added", "chicken was not added", "chicken was added",
                "creeper was added", "creeper was not added", "pig was added", "cow was not added", "sheep was not added",
                "pig was not added", "cow was added", "sheep was added"), spawns(printed));
    }

    @Test
    void replacesADeniedMobAndDropsADeniedRidersGroup() throws Exception {
        // The first zombie becomes a husk. The second zombie's husk is banned in plains and has a
        // banned zombie as its replacement, so nothing is added. The spider is refused along with
        // its banned skeleton rider even though spider has a replacement, and no cow appears.
        String printed = Console.run(runDir,
                "spawncontrol ban zombie", "spawncontrol replace zombie husk", "spawncontrol attributes husk health 2",
                "spawn zombie 5 64 5 natural",
                "spawncontrol ban husk biome plains", "spawncontrol replace husk zombie", "spawn zombie 3 64 3 natural",
                "spawncontrol ban skeleton", "spawncontrol replace spider cow", "spawn spider 7 64 7 jockey skeleton",
                "spawncontrol replace skeleton player", "spawn skeleton 9 64 9 natural", "spawn skeleton 9 64 9 natural",
                "entities");

        assertEquals(List.of("zombie was not added", "zombie was not added", "spider was not added", "skeleton was not added",
                "skeleton was not added", "skeleton was not added"), spawns(printed));
        // Only the first husk remains: 20 base health × 2 = 40, at full health.
        assertTrue(printed.contains("minecraft:husk at 5.5 64.0 5.5, health 40.0/40.0") && printed.contains("1 mobs"), printed);
        // The unregistered replacement is reported once, although two skeleton spawns reach it.
        assertEquals(1, printed.lines().filter(line -> line.contains("Replacement 'minecraft:player' is not a registered mob")).count());
    }

    @Test
    void anAdmittedMobGetsItsMultipliersWithFullHealth() throws Exception {
        String printed = Console.run(runDir, "spawncontrol attributes husk health 2", "spawncontrol attributes husk speed 2",
                "spawncontrol attributes husk damage 0.5", "spawn husk 5 64 5 natural", "entities");

        // Speed 0.23 × 2 = 0.46 and damage 3 × 0.5 = 1.5; health starts at the raised maximum,
        // 40.0/40.0.
        assertTrue(printed.contains("minecraft:husk at 5.5 64.0 5.5, health 40.0/40.0, speed 0.46, damage 1.5"), printed);
    }

    @Test
    void infoShowsThePlayersPosition() throws Exception {
        String printed = Console.run(runDir, "time set 50000", "tp -10 70 0", "/spawncontrol info", "tp 0 64 0 the_nether", "/spawncontrol info");

        // 50000 ticks count as 2 world days; the desert spot reads light 15 and the nether 0.
        assertTrue(printed.contains("Biome: minecraft:desert, Dimension: minecraft:overworld, Light: 15, Y: 70, World Days: 2"), printed);
        assertTrue(printed.contains("Biome: minecraft:nether_wastes, Dimension: minecraft:the_nether, Light: 0, Y: 64, World Days: 2"), printed);
    }
}
