// The device stand-in's start: it boots the device on the folder given (its external storage),
// launches the app as a person would from the launcher, then carries out the commands typed on
// standard input, one a line, and after each prints what the screen shows. It runs under
// Robolectric, the app's host here, as a JUnit run from main.
package device;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("books", args[0]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's threads would keep the program alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        TouchScreen screen = new TouchScreen(new File(System.getProperty("books", ".")));
        System.out.println(TouchScreen.HELP);
        System.out.print("> launch\n" + screen.perform("launch"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) {
                System.out.print("> " + line + "\n" + screen.perform(line));
            }
        }
    }
}
