package mob.control;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.stream.Stream;

import net.fabricmc.loader.launch.ServerLauncher;

/**
 * Starts the stand-in server with the mod through the launcher, as a user does, in a run
 * directory of the test's own: console lines in, then "stop"; what was printed and logged out.
 * A step that is an Edit runs when the console reaches it, as a user edits a file meanwhile.
 */
final class Console {
    interface Edit {
        void run() throws IOException;
    }

    private Console() {
    }

    static String run(Path runDir, Object... steps) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        Iterator<Object> next = Stream.concat(Arrays.stream(steps), Stream.of("stop")).iterator();
        // Hands out one line a read, so that the server has run the lines before an edit.
        System.setIn(new InputStream() {
            private byte[] line = new byte[0];
            private int at;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                while (at == line.length) {
                    if (!next.hasNext()) {
                        return -1;
                    }
                    Object step = next.next();
                    if (step instanceof Edit edit) {
                        edit.run();
                    } else {
                        line = (step + "\n").getBytes(StandardCharsets.UTF_8);
                        at = 0;
                    }
                }
                int count = Math.min(length, line.length - at);
                System.arraycopy(line, at, buffer, offset, count);
                at += count;
                return count;
            }
        });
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
