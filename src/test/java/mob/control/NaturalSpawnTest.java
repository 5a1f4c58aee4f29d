/*
 * Runs tick in the game and checks the monster and creature counts it prints.
 */
package mob.control;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mob caps and biome spawn additions in the stand-in game's natural spawning (tick).
 */
class NaturalSpawnTest {
    @TempDir
    Path runDir;

    @Test
    void capsLimitEachCategory() throws Exception {
        // Far enough into the plains that every spawn spot is plains.
        String printed = Console.run(runDir, "tp 100 64 0", "spawncontrol cap monster 0", "tick 5",
                "spawncontrol cap monster 4", "tick 5");

        // With the monster cap at 0, no monster spawns while creatures still do, so the cap
        // applies to each category on its own.
        assertTrue(printed.lines().anyMatch(line -> line.matches("monster 0, creature [1-9]\\d*, .*")), printed);
        // After the cap is raised to 4, some tick line shows exactly 4 monsters.
        assertTrue(printed.lines().anyMatch(line -> line.startsWith("monster 4, ")), printed);
    }

    @Test
    void biomeAdditionsSpawnUnderTheRulesAndBadEntriesAreSkipped() throws Exception {
        // Written before launch, so these additions load at startup: one valid cow entry, one
        // unregistered mob and one malformed biome id.
        Console.writeConfig(runDir, """
                {"biome_spawn_additions": {
                  "minecraft:desert": [{"mob": "minecraft:cow", "weight": 100, "min_group": 2, "max_group": 3},
                                       {"mob": "minecraft:dragonx"}],
                  "Bad Biome": [{"mob": "minecraft:pig"}]
                }}""");
        // The desert has no creatures of its own.
        String printed = Console.run(runDir, "tp -100 64 0", "tick 3", "kill cow", "spawncontrol ban cow", "tick 3");

        assertTrue(printed.contains("Ignoring unregistered mob ID 'minecraft:dragonx'"), printed);
        assertTrue(printed.contains("Ignoring invalid biome ID 'Bad Biome'"), printed);
        // Biome additions are not counted as configured mob rules.
        assertTrue(printed.contains("loaded with 0 configured mob rules"), printed);
        assertTrue(printed.lines().anyMatch(line -> line.matches("monster \\d+, creature [1-9]\\d*, .*")), printed);
        // After the cow is killed and banned, the desert's creature count stays at 0.
        assertTrue(printed.lines().anyMatch(line -> line.matches("monster \\d+, creature 0, .*")), printed);
    }
}
