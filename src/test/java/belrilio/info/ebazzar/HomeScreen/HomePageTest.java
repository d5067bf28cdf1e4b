/*
 * Robolectric test of the HomePage tiles. tap clicks one tile and returns the intent it started,
 * or null if it started none. Each tile is checked for its target screen or the web address it
 * opens, and the cart tile for refusing an empty cart and opening ConfirmItem once a cart has been
 * stored.
 */
package belrilio.info.ebazzar.HomeScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import belrilio.info.ebazzar.ConfirmItemPages.ConfirmItem;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.DiscountPages.Discount;
import belrilio.info.ebazzar.GalleryPages.Gallery;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static Intent tap(HomePage home, int tile) {
        home.findViewById(tile).performClick();
        // getNextStartedActivity also removes the intent it returns, so each tap reads only what
        // that click started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theTilesOpenTheirScreensAndAnEmptyCartIsRefused() {
        ActivityController<HomePage> screen = Robolectric.buildActivity(HomePage.class).setup();
        HomePage home = screen.get();
        assertEquals(Products.class.getName(), tap(home, R.id.foodorder).getComponent().getClassName());
        assertEquals(Discount.class.getName(), tap(home, R.id.discountamount).getComponent().getClassName());
        assertEquals(Gallery.class.getName(), tap(home, R.id.gallery).getComponent().getClassName());
        // Rate us opens the Play Store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=belrilio.info.ebazzar", tap(home, R.id.rateus).getDataString());
        assertEquals("https://company.example", tap(home, R.id.bigdiz).getDataString());
        // With no stored cart, the cart tile starts nothing and shows a toast instead.
        assertNull(tap(home, R.id.cart));
        assertEquals("Add items to continue...", ShadowToast.getTextOfLatestToast());

        // A one-item cart as JSON is enough for the cart tile to count it as filled.
        Const.putcart(RuntimeEnvironment.getApplication(), "[{\"ProductID\":\"102\"}]");
        // The screen is taken through stop and restart before the second tap, and after that the
        // cart tile is expected to open ConfirmItem.
        screen.pause().stop().restart().start().resume();
        assertEquals(ConfirmItem.class.getName(), tap(home, R.id.cart).getComponent().getClassName());
    }
}
