/*
 * Runs spawncontrol lines through Console.run, which launches the server in the test's run
 * directory and feeds each line to its console before a final stop. Each test checks the printed
 * lines with assertPrinted, then reads back the JSON config the mod wrote, which by then holds the
 * state left after every step.
 */
package mob.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /spawncontrol through the stand-in server's console, as an operator runs it.
 */
class CommandsTest {
    /**
     * JUnit gives each test method a new directory, so every run starts without a config file from
     * another test.
     */
    @TempDir
    Path runDir;

    private JsonObject zombieRule() throws Exception {
        return JsonParser.parseString(Files.readString(Console.config(runDir))).getAsJsonObject()
                .getAsJsonObject("spawn_rules").getAsJsonObject("minecraft:zombie");
    }

    private static void assertPrinted(String printed, String... lines) {
        // An expected line must equal a whole printed line, not just appear inside one; the order
        // of the lines is not checked.
        for (String line : lines) {
            assertTrue(printed.lines().anyMatch(line::equals), "missing \"" + line + "\" in:\n" + printed);
        }
    }

    @Test
    void banAndUnbanInEachScope() throws Exception {
        // Two zombies are summoned first so that the global ban has entities to remove. Ids come
        // with and without the namespace and the leading slash. The desert ban is lifted again,
        // which leaves plains as the only banned biome.
        String printed = Console.run(runDir,
                "summon zombie 3 64 3", "summon zombie 4 64 3", "summon pig 5 64 5",
                "spawncontrol ban zombie",
                "/spawncontrol ban zombie dimension the_nether",
                "spawncontrol ban minecraft:zombie biome minecraft:desert",
                "spawncontrol ban zombie biome plains",
                "spawncontrol unban zombie biome desert",
                "entities");

        // Removing both zombies leaves only the pig, hence "1 mobs".
        assertPrinted(printed, "Removed 2 existing minecraft:zombie entities", "Banned minecraft:zombie in global",
                "Banned minecraft:zombie in dimension minecraft:the_nether", "Allowed minecraft:zombie in biome minecraft:desert", "1 mobs");
        JsonObject rule = zombieRule();
        assertEquals("false", rule.get("global_enabled").toString());
        assertEquals("[\"minecraft:the_nether\"]", rule.get("disabled_dimensions").toString());
        assertEquals("[\"minecraft:plains\"]", rule.get("disabled_biomes").toString());
    }

    @Test
    void rateInEachScope() throws Exception {
        String printed = Console.run(runDir, "spawncontrol rate zombie 50", "spawncontrol rate zombie 20 dimension the_nether",
                "spawncontrol rate zombie 0 biome desert");

        assertPrinted(printed, "Set minecraft:zombie rate to 50.0% in global");
        JsonObject rule = zombieRule();
        // The dimension and biome maps compared below show their rates stored as floats, 20.0 and
        // 0.0.
        assertEquals(50.0, rule.get("global_spawn_rate_percent").getAsDouble());
        assertEquals("{\"minecraft:the_nether\":20.0}", rule.get("dimension_rates").toString());
        assertEquals("{\"minecraft:desert\":0.0}", rule.get("biome_rates").toString());
    }

    @Test
    void capSpawnTypeLimitsAttributesAndWeather() throws Exception {
        // Monster is printed as monster and SPAWNER is accepted in upper case, so names are taken
        // in either case; height and light are given with the higher bound first.
        String printed = Console.run(runDir, "spawncontrol cap Monster 5", "spawncontrol spawntype zombie natural deny",
                "spawncontrol spawntype zombie spawner deny", "spawncontrol spawntype zombie SPAWNER allow",
                "spawncontrol height zombie 80 10", "spawncontrol light zombie 7 0",
                "spawncontrol attributes zombie health 2", "spawncontrol attributes zombie speed 1.5",
                "spawncontrol weather zombie thunder");

        assertPrinted(printed, "Set monster cap to 5", "denied NATURAL spawns for minecraft:zombie",
                "allowed SPAWNER spawns for minecraft:zombie", "Set minecraft:zombie height to 10..80");
        String config = Files.readString(Console.config(runDir));
        // Checked as text because the cap sits outside spawn_rules, in the pretty-printed file.
        assertTrue(config.contains("\"monster\": 5"), config);
        JsonObject rule = zombieRule();
        assertEquals("[\"NATURAL\"]", rule.get("disabled_spawn_types").toString());
        // Height 80 10 was stored as 10..80 and light 7 0 as 0..7, so the two bounds end up in
        // order.
        assertEquals("{\"min_y\":10,\"max_y\":80}", rule.get("height_limits").toString());
        assertEquals("{\"min_light\":0,\"max_light\":7}", rule.get("light_limits").toString());
        // Damage was never set, yet it is written with the neutral multiplier 1.0.
        assertEquals("{\"max_health\":2.0,\"movement_speed\":1.5,\"attack_damage\":1.0}", rule.get("attribute_multipliers").toString());
        assertEquals("{\"rain_only\":false,\"thunder_only\":true,\"clear_only\":false}", rule.get("weather_conditions").toString());
    }

    @Test
    void replaceShowsSetsAndClears() throws Exception {
        String printed = Console.run(runDir, "spawncontrol replace zombie", "spawncontrol replace zombie husk",
                "spawncontrol replace zombie", "spawncontrol replace zombie none", "spawncontrol replace zombie");

        assertPrinted(printed, "minecraft:zombie has no replacement set", "Set minecraft:zombie replacement to minecraft:husk",
                "minecraft:zombie replaces with minecraft:husk", "Set minecraft:zombie replacement to none");
        assertEquals("\"\"", zombieRule().get("replace_with").toString());
    }

    @Test
    void reloadTakesAnEditedFileAndKeepsTheConfigOnABrokenOne() throws Exception {
        Path config = Console.config(runDir);
        // Each Edit runs only after the lines before it have reached the server, so the first edit
        // finds husk already written; the second leaves the file unparseable for the next reload.
        String printed = Console.run(runDir, "spawncontrol replace zombie husk",
                (Console.Edit) () -> Files.writeString(config, Files.readString(config).replace("minecraft:husk", "minecraft:pig")),
                "spawncontrol reload", "spawncontrol replace zombie",
                (Console.Edit) () -> Files.writeString(config, "{ broken"),
                "spawncontrol reload", "spawncontrol replace zombie");

        assertPrinted(printed, "Reloaded " + config, "Viper Spawn Control config reload failed; see the server log.");
        // Pig is printed twice, once after the good reload and once after the failed one, so a
        // broken file leaves the loaded rule in force.
        assertEquals(2, printed.lines().filter("minecraft:zombie replaces with minecraft:pig"::equals).count(), printed);
    }

    @Test
    void refusesWhatTheCommandsDoNotTake() throws Exception {
        // After deop, the slash form must not set the cap of 3; after op, the same form sets 4.
        String printed = Console.run(runDir,
                "spawncontrol ban dragonx", "spawncontrol cap foo 3",
                "spawncontrol cap monster -1", "spawncontrol rate zombie 150", "spawncontrol light zombie 0 16",
                "spawncontrol spawntype zombie bogus deny", "spawncontrol spawntype zombie natural maybe",
                "spawncontrol attributes zombie armor 2", "spawncontrol weather zombie snow",
                "spawncontrol replace zombie dragonx", "spawncontrol info", "spawncontrol",
                "deop", "/spawncontrol cap monster 3", "op", "/spawncontrol cap monster 4");

        // Numbers out of bounds are refused by the arguments, for example a cap below 0 or a rate
        // over 100; BOGUS shows that the spawn type is upper-cased before lookup.
        assertPrinted(printed, "Unknown mob ID: dragonx", "Unknown category: foo",
                "Integer must not be less than 0, found -1", "Float must not be more than 100.0, found 150.0",
                "Integer must not be more than 15, found 16", "Unknown spawn type: BOGUS", "Mode must be allow or deny.",
                "Attribute must be health, speed, or damage.", "Weather must be rain, thunder, clear, or none.",
                "A player is required to run this command here", "Unknown or incomplete command", "Unknown command",
                "Set monster cap to 4");
        assertTrue(!printed.contains("Set monster cap to 3") && !printed.contains("\"minecraft:dragonx\""), printed);
    }

    @Test
    void suggestsWhatEachArgumentTakes() throws Exception {
        // A line starting with ? asks for completions; a trailing space asks for the next
        // argument's candidates instead of those for the current word.
        String printed = Console.run(runDir, "?spawncontrol ban zom", "?spawncontrol cap mo", "?spawncontrol spawntype zombie SP",
                "?spawncontrol spawntype zombie NATURAL ", "?spawncontrol attributes zombie ", "?spawncontrol weather zombie n",
                "?spawncontrol replace zombie ", "?spawncontrol ban zombie dimension ", "?spawncontrol rate zombie 5 biome minecraft:d",
                "deop", "?spawncontrol");

        // The empty line is the expected answer to ?spawncontrol after deop.
        assertPrinted(printed, "minecraft:zombie minecraft:zombified_piglin", "monster", "SPAWNER SPAWN_ITEM_USE", "allow deny",
                "damage health speed", "none", "minecraft:overworld minecraft:the_end minecraft:the_nether", "minecraft:desert", "");
        assertTrue(printed.contains("minecraft:husk minecraft:pig minecraft:player minecraft:sheep"), printed);
    }
}
