/*
 * Robolectric tests of the Products screen. Before each test, Stub is started, the company
 * settings are stored, and the test waits for the four product rows. tap presses a control on a
 * row found by product name, then idles the main looper so the row, the stored cart and the cart
 * badge are updated before assertions run. The tests cover adding and removing quantity, the
 * discounted price, an out-of-stock row, case-insensitive search and changing the category.
 */
package belrilio.info.ebazzar.ProductScreenPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import belrilio.info.ebazzar.R;
import belrilio.info.ebazzar.Stub;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    Products products;
    RecyclerView list;

    @Before
    public void open() throws Exception {
        Stub.start();
        Stub.company(RuntimeEnvironment.getApplication());
        products = Robolectric.buildActivity(Products.class).setup().get();
        list = products.findViewById(R.id.productsrecycle);
        Stub.waitFor(() -> list.getChildCount() == 4);
    }

    private void tap(String name, int control) {
        Stub.row(list, name).findViewById(control).performClick();
        // Without idling, updates posted to the main thread would still be pending when the cart
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingTwoProductsFillsTheCartAndCountsThem() {
        tap("Toor Dal", R.id.plus);
        tap("Toor Dal", R.id.plus);
        tap("Sugar", R.id.plus);
        // The badge counts lines, not units: two Toor Dal and one Sugar give 2.
        assertEquals("2", Products.textCartItemCount.getText().toString());
        assertEquals(View.VISIBLE, Products.textCartItemCount.getVisibility());
        List<ProductModel> cart = ProductModel.getcartlist(products);
        assertEquals(2, cart.size());
        // Two Toor Dal at 140 each are stored with quantity 2 and total 280.0.
        assertEquals("Toor Dal 2 280.0", cart.get(0).getProductName() + " " + cart.get(0).getQuantity() + " " + cart.get(0).getTotal());
        assertEquals("Sugar 1 45.0", cart.get(1).getProductName() + " " + cart.get(1).getQuantity() + " " + cart.get(1).getTotal());
        // The row shows the same total with two decimals, while the stored value keeps Java's
        // default form "280.0".
        assertEquals("Total: 280.00", ((TextView) Stub.row(list, "Toor Dal").findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void aDiscountedProductIsTotalledAtItsDiscountedPrice() {
        tap("Basmati Rice", R.id.plus);
        tap("Basmati Rice", R.id.plus);
        // Two Basmati Rice at the discounted 108 each give 216.0, not twice the list price.
        assertEquals("216.0", ProductModel.getcartlist(products).get(0).getTotal());
    }

    @Test
    public void quantityBackToZeroTakesTheProductOutOfTheCart() {
        tap("Sugar", R.id.plus);
        tap("Toor Dal", R.id.plus);
        // One plus followed by one minus brings Toor Dal back to 0, and that removes it from the
        // cart.
        tap("Toor Dal", R.id.minus);
        assertEquals(1, ProductModel.getcartlist(products).size());
        tap("Sugar", R.id.minus);
        assertEquals(0, ProductModel.getcartlist(products).size());
        assertEquals("0", Products.textCartItemCount.getText().toString());
        // With no lines left, the badge reads "0" and is hidden.
        assertEquals(View.GONE, Products.textCartItemCount.getVisibility());
    }

    @Test
    public void anOutOfStockProductCannotBeAdded() {
        View oil = Stub.row(list, "Sunflower Oil");
        // For an out-of-stock product the plus button is hidden and an out-of-stock label takes
        // its place; Sugar's plus is checked as a row still in stock.
        assertEquals(View.GONE, oil.findViewById(R.id.plus).getVisibility());
        assertEquals(View.VISIBLE, oil.findViewById(R.id.outofstock).getVisibility());
        assertEquals(View.VISIBLE, Stub.row(list, "Sugar").findViewById(R.id.plus).getVisibility());
    }

    @Test
    public void searchNarrowsTheListByNameWhateverTheCase() {
        ((Toolbar) products.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ViewGroup search = products.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The search view's first child is taken as its text field.
        EditText field = (EditText) search.getChildAt(0);
        // "RICE" in capitals still matches "Basmati Rice", so the filter ignores case.
        field.setText("RICE");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertNull(Stub.row(list, "Sugar"));
        field.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty query brings all four rows back.
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void choosingACategoryLoadsItsProducts() throws Exception {
        ((Spinner) products.findViewById(R.id.categoryspin)).setSelection(1);
        Stub.waitFor(() -> Stub.row(list, "Tomato") != null);
        assertEquals(3, list.getChildCount());
    }
}
