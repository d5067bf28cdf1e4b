/*
 * Robolectric tests of the Myorders screen, which lists a customer's past orders by mobile number.
 * Before each test, Stub is started, the company settings are stored, the static
 * Myorders.mobilenumber is reset to empty and the screen is opened. order posts order JSON
 * directly over HTTP so that each test has orders to find, and lookUp types a number into the
 * mobile field. The tests check orders grouped per order number with their own lines, switching
 * numbers, a number with no orders, and the drawer's cart entry.
 */
package belrilio.info.ebazzar.ReportScreenPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import belrilio.info.ebazzar.ConfirmItemPages.ConfirmItem;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.R;
import belrilio.info.ebazzar.Stub;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyordersTest {
    Myorders myorders;
    RecyclerView list;

    @Before
    public void open() throws Exception {
        Stub.start();
        Stub.company(RuntimeEnvironment.getApplication());
        // mobilenumber is static and holds the number last looked up, so it is cleared here before
        // each test.
        Myorders.mobilenumber = "";
        myorders = Robolectric.buildActivity(Myorders.class).setup().get();
        list = myorders.findViewById(R.id.myorder);
    }

    /** Places an order at the stub for the mobile, with one line per product name. */
    private static void order(String mobile, String... products) throws Exception {
        StringBuilder lines = new StringBuilder();
        for (String name : products)
            lines.append(lines.length() == 0 ? "" : ",").append("{\"ProductID\":\"1\",\"TUOMID\":\"1\",\"ProductName\":\"").append(name)
                    .append("\",\"Weight\":\"1\",\"UOMName\":\"Kg\",\"Rate\":\"50\",\"Qty\":\"2\",\"Total\":\"100\",\"TaxPercentage\":\"0\"}");
        HttpURLConnection post = (HttpURLConnection) new URL("http://onlineorder.example/APPPlaceOrder").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"CompanyID\":\"1\",\"CustomerName\":\"Ravi\",\"MobileNo\":\"" + mobile + "\",\"Address\":\"1 Main Road\","
                    + "\"Pincode\":\"600001\",\"Products\":[" + lines + "]}").getBytes(StandardCharsets.UTF_8));
        }
        // A response code other than 200 fails the test here, before the screen is ever asked.
        assertEquals(200, post.getResponseCode());
        // Closes the reply stream so the connection is released once the order has been accepted.
        post.getInputStream().close();
    }

    private void lookUp(String mobile) {
        ((EditText) myorders.findViewById(R.id.mobile)).setText(mobile);
    }

    @Test
    public void aMobilesOrdersAreListedOnceEachWithTheirLines() throws Exception {
        order("9111111111", "Rice", "Dal");
        order("9111111111", "Milk");
        lookUp("9111111111");
        // Two orders placed for one number give two rows: one for each order number, not one for
        // each product line.
        Stub.waitFor(() -> list.getChildCount() == 2);
        RecyclerView first = list.getChildAt(0).findViewById(R.id.orderitems);
        Stub.waitFor(() -> first.getChildCount() == 2);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.orderno)).getText().toString().startsWith("Order No: ORD"));
        // A line's name is shown with its unit: product "Rice" in "Kg" reads "Rice Kg".
        assertEquals("Rice Kg", ((TextView) first.getChildAt(0).findViewById(R.id.productname)).getText().toString());
        // The second order has only the Milk line, so its nested list holds one row.
        assertEquals(1, ((RecyclerView) list.getChildAt(1).findViewById(R.id.orderitems)).getChildCount());
    }

    @Test
    public void aSecondNumberShowsOnlyItsOwnOrders() throws Exception {
        order("9222222221", "Rice");
        order("9222222221", "Dal");
        order("9222222222", "Milk");
        lookUp("9222222221");
        Stub.waitFor(() -> list.getChildCount() == 2);
        lookUp("9222222222");
        // Waiting on the static number first ensures the second lookup has begun before the row
        // count is checked.
        Stub.waitFor(() -> Myorders.mobilenumber.equals("9222222222"));
        Stub.waitFor(() -> list.getChildCount() == 1);
        // mymodelList holding one entry shows that the first number's orders were replaced, not
        // added to.
        assertEquals(1, myorders.mymodelList.size());
    }

    @Test
    public void aNumberWithoutOrdersToastsTheMessageAndShowsNoRow() throws Exception {
        order("9333333331", "Rice");
        lookUp("9333333331");
        Stub.waitFor(() -> list.getChildCount() == 1);
        lookUp("9333333333");
        // Waits for the toast, since the lookup answers asynchronously.
        Stub.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No orders found", ShadowToast.getTextOfLatestToast());
        // The row from the earlier number is cleared, not left showing.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theDrawersCartOpensOnlyAFilledCart() {
        NavigationView navigation = myorders.findViewById(R.id.navigation);
        // Runs the drawer's cart item as a tap would; with no stored cart, it only shows a toast.
        navigation.getMenu().performIdentifierAction(R.id.cart, 0);
        assertEquals("Please add items...", ShadowToast.getTextOfLatestToast());
        // A one-item cart as JSON makes the same menu item open ConfirmItem.
        Const.putcart(myorders, "[{\"ProductID\":\"102\"}]");
        navigation.getMenu().performIdentifierAction(R.id.cart, 0);
        assertEquals(ConfirmItem.class.getName(), shadowOf(myorders).getNextStartedActivity().getComponent().getClassName());
    }
}
