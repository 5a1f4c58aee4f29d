/*
 * Each test summons and kills the same mob several times, and deaths cuts the death lines down to
 * the part under test, which is compared in order. Each rule step overwrites the whole file with
 * one mob's rule, so earlier multipliers never carry over.
 */
package mob.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XP and loot multipliers when a mob dies (the stand-in game's kill), set in the config file and
 * reloaded between deaths.
 */
class DropsTest {
    @TempDir
    Path runDir;

    private Console.Edit rule(String mob, String json) {
        return () -> Files.writeString(Console.config(runDir), "{\"spawn_rules\": {\"" + mob + "\": {" + json + "}}}");
    }

    private static List<String> deaths(String printed) {
        // Keeps only the death lines, in order, and strips the namespace to shorten the
        // comparisons.
        return printed.lines().filter(line -> line.contains(" died: ")).map(line -> line.replace("minecraft:", "")).toList();
    }

    @Test
    void lootMultiplierScalesSplitsAndClearsTheDrops() throws Exception {
        String printed = Console.run(runDir, "summon sheep 1 64 1", "kill sheep",
                rule("minecraft:sheep", "\"loot_multiplier\": 3"), "spawncontrol reload", "summon sheep 1 64 1", "kill sheep",
                rule("minecraft:sheep", "\"loot_multiplier\": 100"), "spawncontrol reload", "summon sheep 1 64 1", "kill sheep",
                rule("minecraft:sheep", "\"loot_multiplier\": 0"), "spawncontrol reload", "summon sheep 1 64 1", "kill sheep",
                rule("minecraft:sheep", "\"loot_multiplier\": 1.5"), "spawncontrol reload", "summon sheep 1 64 1", "kill sheep");

        List<String> drops = deaths(printed).stream().map(line -> line.substring(line.indexOf("drops "))).toList();
        // The base drop is one wool. ×3 gives 3; ×100 gives 100, split into a stack of 64 and one
        // of 36; ×0 gives no drops.
        assertEquals(List.of("drops [1 white_wool]", "drops [3 white_wool]", "drops [64 white_wool, 36 white_wool]", "drops []"),
                drops.subList(0, 4), printed);
        // 1 × 1.5 may come out as 1 or 2, so either count is accepted.
        assertTrue(drops.get(4).matches("drops \\[[12] white_wool]"), printed);
    }

    @Test
    void xpMultiplierScalesTheBaseReward() throws Exception {
        String printed = Console.run(runDir, "summon zombie 1 64 1", "kill zombie",
                rule("minecraft:zombie", "\"xp_multiplier\": 2"), "spawncontrol reload", "summon zombie 1 64 1", "kill zombie",
                rule("minecraft:zombie", "\"xp_multiplier\": 0"), "spawncontrol reload", "summon zombie 1 64 1", "kill zombie",
                rule("minecraft:zombie", "\"xp_multiplier\": 1.5"), "spawncontrol reload", "summon zombie 1 64 1", "kill zombie");

        List<String> xp = deaths(printed).stream().map(line -> line.substring(0, line.indexOf(" XP"))).toList();
        // Base XP is 5, so ×2 gives 10 and ×0 gives 0.
        assertEquals(List.of("zombie died: 5", "zombie died: 10", "zombie died: 0"), xp.subList(0, 3), printed);
        // 5 × 1.5 is 7.5, and either 7 or 8 is accepted.
        assertTrue(xp.get(3).matches("zombie died: [78]"), printed);
    }
}
