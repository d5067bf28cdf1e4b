/*
 * Robolectric tests of the cart screen ConfirmItem and the PlaceOrder form behind it. Before each
 * test, Stub is started and given the company settings. Most tests then write a cart as JSON
 * through Const, open ConfirmItem and wait until the pincode list has been stored, so totals,
 * shipping and pincode checks have their data. The assertions read totals from TextViews, pressed
 * edit dialogs and toasts, and check what Const holds after an order is placed.
 */
package belrilio.info.ebazzar.ConfirmItemPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.PlaceOrderPages.PlaceOrder;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;
import belrilio.info.ebazzar.Stub;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmItemTest {
    /**
     * The application context whose stored cart, pincode list and mobile number the tests write
     * and read.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void company() throws Exception {
        Stub.start();
        Stub.company(app);
    }

    /** Opens the cart on lines of the given totals (tax 0), and waits for the shipping bands. */
    private ConfirmItem cart(String... totals) throws Exception {
        // Each line uses its total for both price arguments with quantity 1, so a total of "200"
        // gives one line worth 200 in the cart.
        ProductModel[] lines = new ProductModel[totals.length];
        for (int i = 0; i < totals.length; i++)
            lines[i] = new ProductModel("10" + i, "Item " + i, totals[i], "0", totals[i], "1", "0", "N", "", "1", "1", "Kg", "N");
        Const.putcart(app, new Gson().toJson(Arrays.asList(lines)));
        ConfirmItem cart = Robolectric.buildActivity(ConfirmItem.class).setup().get();
        // Polls until the pincode list is stored, so assertions do not run before the screen's
        // request has answered.
        Stub.waitFor(() -> !Const.getpincodelist(app).isEmpty());
        return cart;
    }

    private static String text(Activity activity, int id) {
        // Runs of spaces collapse to one, so a label padded with several spaces still compares
        // equal to "Total Amount: 185.00".
        return ((TextView) activity.findViewById(id)).getText().toString().replaceAll(" +", " ");
    }

    @Test
    public void theCartAddsShippingAndAnOrderIsPlaced() throws Exception {
        Products products = Robolectric.buildActivity(Products.class).setup().get();
        RecyclerView list = products.findViewById(R.id.productsrecycle);
        // Waits for all four product rows before tapping, since Stub.row searches only the rows
        // already bound.
        Stub.waitFor(() -> list.getChildCount() == 4);
        Stub.row(list, "Toor Dal").findViewById(R.id.plus).performClick();
        Stub.row(list, "Sugar").findViewById(R.id.plus).performClick();
        products.findViewById(R.id.proceed).performClick();

        // ConfirmItem is built from the intent Products started, so it opens as the proceed button
        // leads to it.
        ConfirmItem cart = Robolectric.buildActivity(ConfirmItem.class, shadowOf(products).getNextStartedActivity()).setup().get();
        // Shipping is 40.00 for this cart: Toor Dal at 140 plus Sugar at 45 is 185, tax is 7.00,
        // and 185 + 7 + 40 gives the grand total of 232.00.
        Stub.waitFor(() -> text(cart, R.id.shippingcost).equals("40.00"));
        assertEquals("Total Amount: 185.00", text(cart, R.id.totalamount));
        assertEquals("Tax Amount: 7.00", text(cart, R.id.taxamount));
        assertEquals("Grand Total: 232.00", text(cart, R.id.grandtotal));
        cart.findViewById(R.id.placeorder).performClick();

        Intent next = shadowOf(cart).getNextStartedActivity();
        PlaceOrder order = Robolectric.buildActivity(PlaceOrder.class, next).setup().get();
        RecyclerView cities = order.findViewById(R.id.pincoderecycler);
        // The pincode list must show both rows before submitting, so the pincode typed below can
        // be found in it.
        Stub.waitFor(() -> cities.getChildCount() == 2);
        ((TextView) order.findViewById(R.id.customername)).setText("Asha");
        ((TextView) order.findViewById(R.id.mobileno)).setText("9000000001");
        ((TextView) order.findViewById(R.id.address)).setText("4 Lake Road");
        ((TextView) order.findViewById(R.id.pincode)).setText("625020");
        order.findViewById(R.id.placeorder).performClick();
        // The form finishes once the order reply has been handled, which is when the toast, the
        // cleared cart and the saved mobile can be checked.
        Stub.waitFor(() -> order.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Order placed. Order No: ORD[0-9]+"));
        assertEquals("", Const.getcart(app));
        assertEquals("9000000001", Const.getmobile(app));
        assertEquals(Products.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastShippingBandThatHoldsTheGrandTotalApplies() throws Exception {
        // The pair passed to Stub.start turns the shipping bound 499.99 into 500, so a grand total
        // of exactly 500 lies in two bands.
        Stub.start("\"To\": \"499.99\"", "\"To\": \"500\"");
        assertEquals("40.00", text(cart("499.99"), R.id.shippingcost));
        ConfirmItem both = cart("500");
        // At 500 the free band, the later of the two, wins, and with tax 0 the grand total stays
        // at 500.00.
        assertEquals("0.00", text(both, R.id.shippingcost));
        assertEquals("Grand Total: 500.00", text(both, R.id.grandtotal));
        // A total far above every bound still gets the free shipping of the last band.
        assertEquals("0.00", text(cart("200000"), R.id.shippingcost));
    }

    @Test
    public void underTheMinimumAmountNoOrderOpens() throws Exception {
        // A single line of 45 is below the minimum order amount of 100.0.
        ConfirmItem cart = cart("45");
        cart.findViewById(R.id.placeorder).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
        // The toast uses a custom layout, so its text is read from the txtvw view instead of
        // through getTextOfLatestToast.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.txtvw);
        assertEquals("Minimum Amount to Place Order is 100.0", message.getText().toString());
    }

    @Test
    public void quantityZeroRemovesTheLineAndTheTotalsFollow() throws Exception {
        ConfirmItem cart = cart("200", "150");
        RecyclerView lines = cart.findViewById(R.id.confirmproductsrecycler);
        // Each pass lowers the first row's quantity from 1 to 0 and confirms, so the cart goes
        // from 2 lines to 1 and then to 0.
        for (int left = 1; left >= 0; left--) {
            lines.getChildAt(0).findViewById(R.id.edit).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            edit.findViewById(R.id.minus).performClick();
            edit.findViewById(R.id.dialok).performClick();
            // Idles the main looper so that updates posted by the dialog reach the list and the
            // stored cart before the size is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, ProductModel.getcartlist(app).size());
        }
        // With the cart empty, the message is shown and the order layout is hidden.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.alertmsg).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.orderlay).getVisibility());
    }

    @Test
    public void aCommaLocaleStillTotalsANewQuantity() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so this checks that a new quantity is
        // still totalled and stored as "216.0".
        Locale.setDefault(Locale.GERMANY);
        try {
            ProductModel rice = new ProductModel("101", "Basmati Rice", "120", "10", "108", "1", "0", "Y", "", "1", "1", "Kg", "N");
            Const.putcart(app, new Gson().toJson(Arrays.asList(rice)));
            ConfirmItem cart = Robolectric.buildActivity(ConfirmItem.class).setup().get();
            Stub.waitFor(() -> !Const.getpincodelist(app).isEmpty());
            RecyclerView lines = cart.findViewById(R.id.confirmproductsrecycler);
            lines.getChildAt(0).findViewById(R.id.edit).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            edit.findViewById(R.id.plus).performClick();
            edit.findViewById(R.id.dialok).performClick();
            // Quantity 2 at the discounted price of 108 gives 216.0; adding 40 shipping makes the
            // grand total 256.00, so no tax is added.
            assertEquals("216.0", ProductModel.getcartlist(app).get(0).getTotal());
            assertEquals("Grand Total: 256.00", text(cart, R.id.grandtotal));
        } finally {
            // Restores the previous default locale so later tests format numbers as before, even
            // when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aWrongDetailSendsNothing() throws Exception {
        // Stores a one-line cart and waits for the pincode list, which the pincode check on the
        // form needs.
        cart("300");
        PlaceOrder order = Robolectric.buildActivity(PlaceOrder.class).setup().get();
        ((TextView) order.findViewById(R.id.customername)).setText("Asha");
        ((TextView) order.findViewById(R.id.address)).setText("4 Lake Road");
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Each case holds a mobile number, a pincode and the toast expected: a five-digit mobile,
        // a pincode outside the list, and an empty pincode.
        String[][] cases = {{"90000", "600001", "Enter a valid 10 digit mobile number"},
                {"9000000002", "999999", "We do not deliver to this pincode"},
                {"9000000002", "", "Please fill in all the details"}};
        for (String[] c : cases) {
            ((TextView) order.findViewById(R.id.mobileno)).setText(c[0]);
            ((TextView) order.findViewById(R.id.pincode)).setText(c[1]);
            order.findViewById(R.id.placeorder).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // An unchanged number of shown dialogs and an untouched one-line cart show that no order
        // was sent for any case.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(1, ProductModel.getcartlist(app).size());
    }
}
