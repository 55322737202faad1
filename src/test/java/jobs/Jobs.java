package jobs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

// runs a program's main in this JVM with the given standard input and returns what it printed
public class Jobs {

    public interface Main {
        void run() throws Exception;
    }

    /**
     * System.in and System.out are process-wide, so callers must not run two jobs at once.
     */
    public static String Run(String stdin, Main main) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(stdin.getBytes("UTF-8")));
        // UTF-8 on both sides, with autoflush, so non-ASCII output compares exactly.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            main.run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString("UTF-8");
    }
}
