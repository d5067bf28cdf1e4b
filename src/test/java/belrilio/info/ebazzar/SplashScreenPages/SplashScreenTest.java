/*
 * Robolectric tests of SplashScreen. launch hands Stub.start its pairs of JSON fragments, each
 * naming a field value and the value it is changed to, then opens the splash. The tests check the
 * normal launch, which stores the company settings and opens Products once; a different version,
 * which shows an update alert; a holiday or closed hours, which show a dialog with the reason; and
 * no network, which shows an alert without storing settings.
 */
package belrilio.info.ebazzar.SplashScreenPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;
import belrilio.info.ebazzar.Stub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private SplashScreen launch(String... data) throws Exception {
        Stub.start(data);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    @Test
    public void launchStoresTheSettingsAndOpensProductsWithItsLists() throws Exception {
        SplashScreen splash = launch();
        // The stored company id becomes "1" once the settings reply has been handled; until then
        // it reads "".
        Stub.waitFor(() -> Const.getcompanyid(splash).equals("1"));
        assertEquals("S", Const.getimagedisplaystyle(splash));
        // The first dialog shown is the progress dialog, and it is dismissed by the time the
        // settings are stored.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());

        Stub.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Products.class.getName(), next.getComponent().getClassName());
        // Waits in real time as well as in looper time before checking that no second start of
        // Products follows.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The splash finishes after starting Products, so going back does not return to it.
        assertTrue(splash.isFinishing());
        Products products = Robolectric.buildActivity(Products.class, next).setup().get();
        Spinner categories = products.findViewById(R.id.categoryspin);
        RecyclerView list = products.findViewById(R.id.productsrecycle);
        // Products built from the splash's intent loads three categories and four products.
        Stub.waitFor(() -> categories.getCount() == 3 && list.getChildCount() == 4);
    }

    @Test
    public void anOtherVersionShowsTheUpdateAlertInstead() throws Exception {
        // The pair raises the current version from 1.0 to 2.0, so it differs from the app's
        // version.
        SplashScreen splash = launch("\"CurrentVersion\": \"1.0\"", "\"CurrentVersion\": \"2.0\"");
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Playstore", update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With the update alert shown, no settings are stored, so the company id stays empty.
        assertEquals("", Const.getcompanyid(splash));
    }

    @Test
    public void aHolidayShowsItsReasonAndExit() throws Exception {
        // The pair switches the holiday flag to Yes; the dialog then shows the holiday reason with
        // exit and without closing hours.
        SplashScreen splash = launch("\"Holiday\": \"No\"", "\"Holiday\": \"Yes\"");
        Stub.waitFor(() -> splash.dialog.isShowing());
        assertEquals("Closed for the festival", splash.reason.getText().toString());
        assertEquals(View.GONE, splash.close.getVisibility());
        assertEquals(View.VISIBLE, splash.exit.getVisibility());
    }

    @Test
    public void aClosedShopShowsItsHoursAndOpensNothing() throws Exception {
        // A closing time of 00:00:00 is expected to leave the shop closed at launch.
        SplashScreen splash = launch("\"ToTime\": \"23:59:59\"", "\"ToTime\": \"00:00:00\"");
        Stub.waitFor(() -> splash.dialog.isShowing());
        // Times are shown on a 12-hour clock, so 00:00:00 reads "12:00 am".
        assertEquals("Opens at 12:00 am", splash.reason.getText().toString());
        assertEquals("Closes at 12:00 am", splash.close.getText().toString());
        // Even after the splash delay has passed, no screen is started while the shop is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheAlertShowsAndNothingIsAsked() throws Exception {
        Stub.start();
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The alert is already showing right after setup, before any looper time passes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds later nothing has been stored, so no settings request answered.
        assertEquals("", Const.getcompanyid(splash));
    }
}
