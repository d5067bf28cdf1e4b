package belrilio.info.ebazzar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import belrilio.info.ebazzar.Constants.Const;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in server of stubs/ for the tests, and waits for the app's answers.
 */
public final class Stub {
    private static Process process;
    private static String running;

    /**
     * Starts the server on the shipped data (or the file that -Dstub.data names), changed by the given pairs of (text, replacement),
     * unless it already runs on that data.
     */
    public static synchronized void start(String... replacements) throws Exception {
        File script = new File(System.getProperty("stub.script"));
        String own = System.getProperty("stub.data", "");
        File base = own.isEmpty() ? new File(script.getParentFile(), "shop.json") : new File(own);
        String data = new String(Files.readAllBytes(base.toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2)
            data = data.replace(replacements[i], replacements[i + 1]);
        if (data.equals(running))
            return;
        if (process != null) {
            process.getOutputStream().close();
            process.waitFor();
        }
        File dir = new File(System.getProperty("stub.dir"));
        File file = new File(dir, "shop-test.json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        process = new ProcessBuilder("python3", script.getPath(), "--tls-dir", dir.getPath(), file.getPath())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (!"ready".equals(line))
            fail("stub server did not start");
        running = data;
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean())
            fail("timed out");
    }

    /** The settings SplashScreen stores for the shipped company. */
    public static void company(Context context) {
        Const.putcompanyid(context, "1", "S", "", "No", "No", "", "Green Basket Stores", "Yes", "", "", "", "", "", "", "", "");
    }

    /** The shown row whose product name starts with the given name. */
    public static View row(RecyclerView recycler, String name) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (((TextView) child.findViewById(R.id.productname)).getText().toString().startsWith(name))
                return child;
        }
        return null;
    }
}
