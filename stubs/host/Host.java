package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: starts and stops the stand-in server
 * (stubs/FeedbackServer.java) in its own JVM, launches the app as Android does, and runs the main
 * looper, where Volley delivers its answers.
 */
public final class Host {

    /** Where the stand-in keeps the feedback it receives, one JSON object a line. */
    public static final Path RECEIVED = Paths.get("target", "received-feedback.json");

    private static Process server;

    private Host() {
    }

    public static void startServer() throws IOException, InterruptedException {
        Files.deleteIfExists(RECEIVED);
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("stub.classpath"), "stubs/FeedbackServer.java",
                "target/stub.p12", RECEIVED.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
        for (int i = 0; i < 300 && server.isAlive(); i++) {
            try (Socket https = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in server did not start: see target/stand-in.log");
    }

    public static void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    public static List<String> received() throws IOException {
        return Files.exists(RECEIVED) ? Files.readAllLines(RECEIVED) : Collections.<String>emptyList();
    }

    /** Starts the launcher activity that the manifest names, with the intent Android gives it. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    /** Runs the main looper until the condition holds, for 30 s at the most; tells whether it held. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
