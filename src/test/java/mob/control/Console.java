package mob.control;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.launch.ServerLauncher;

/**
 * Starts the stand-in server with the mod through the launcher, as a user does, in a run
 * directory of the test's own: console lines in, then "stop"; what was printed and logged out.
 */
final class Console {
    private Console() {
    }

    static String run(Path runDir, String... lines) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(capture);
        System.setErr(capture);
        try {
            ServerLauncher.main(new String[]{runDir.toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        out.print(printed.toString(StandardCharsets.UTF_8));
        return printed.toString(StandardCharsets.UTF_8);
    }

    static Path config(Path runDir) {
        return runDir.resolve("config/viper_spawn_control.json");
    }

    static void writeConfig(Path runDir, String json) throws IOException {
        Files.createDirectories(config(runDir).getParent());
        Files.writeString(config(runDir), json);
    }
}
