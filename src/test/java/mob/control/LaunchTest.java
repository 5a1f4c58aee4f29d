/*
 * Launches the server with no steps before the stop, then checks that the mod reports zero rules
 * and writes a default config whose monster cap is 70.
 */
package mob.control;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchTest {
    @TempDir
    Path runDir;

    @Test
    void startsTheModAndWritesTheDefaultConfig() throws Exception {
        String printed = Console.run(runDir);

        assertTrue(printed.contains("Viper Spawn Control loaded with 0 configured mob rules"), printed);
        String config = Files.readString(Console.config(runDir));
        assertTrue(config.contains("\"global_mob_caps\"") && config.contains("\"monster\": 70"), config);
    }
}
