/*
 * Runs the app from SplashScreen and prints what the reached screen shows, rather than asserting
 * anything. The splash is given five seconds of main-looper time, so delayed work can start the
 * next screen. If that screen is not Products, the latest dialog's text and the latest toast are
 * printed; otherwise Products is opened from the same intent, and its categories and the visible
 * text of each row are printed.
 */
package belrilio.info.ebazzar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.SplashScreenPages.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher does: SplashScreen, run by Robolectric against the stand-in
 * server, then the screen it opens. Prints what each screen shows. Not part of the test run:
 * see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Stub.start();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Covers both the case where nothing was started and the case where some other screen was
        // started.
        if (next == null || !next.getComponent().getClassName().equals(Products.class.getName())) {
            System.out.println("SplashScreen stays. Dialog: " + (ShadowDialog.getLatestDialog() == null ? "none"
                    : text(ShadowDialog.getLatestDialog().getWindow().getDecorView())) + " Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Products products = Robolectric.buildActivity(Products.class, next).setup().get();
        RecyclerView list = products.findViewById(R.id.productsrecycle);
        // Stops waiting once rows appear or a toast reports a problem, so an empty reply does not
        // hang the run.
        Stub.waitFor(() -> list.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        Spinner categories = products.findViewById(R.id.categoryspin);
        System.out.println("Products. Categories:");
        for (int i = 0; i < categories.getCount(); i++)
            System.out.println("  " + categories.getItemAtPosition(i));
        // Prints the rows of whichever category the spinner has selected after loading.
        System.out.println("Products of " + categories.getSelectedItem() + ":");
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + text(list.getChildAt(i)));
    }

    /** The texts of the shown TextViews under a view, joined. */
    private static String text(android.view.View view) {
        // A TextView ends the recursion: its text is followed by " | " when shown, and a hidden
        // one adds nothing.
        if (view instanceof TextView)
            return view.isShown() ? ((TextView) view).getText() + " | " : "";
        StringBuilder all = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing; a group adds the texts of its
        // children in child order.
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
