/*
 * Robolectric tests of the Discount screen. open passes its JSON fragments to Stub.start, gives
 * Stub the company settings and opens the screen. The first test adds a discounted product, checks
 * the stored line and the cart badge, then follows proceed into ConfirmItem. The second sets every
 * discount percentage to zero and checks the empty-state message.
 */
package belrilio.info.ebazzar.DiscountPages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import belrilio.info.ebazzar.ConfirmItemPages.ConfirmItem;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;
import belrilio.info.ebazzar.R;
import belrilio.info.ebazzar.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    private Discount open(String... data) throws Exception {
        Stub.start(data);
        Stub.company(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Discount.class).setup().get();
    }

    @Test
    public void discountedProductsAreListedAndAddedAtTheirDiscountedPrice() throws Exception {
        Discount discount = open();
        RecyclerView list = discount.findViewById(R.id.productsrecycle);
        Stub.waitFor(() -> list.getChildCount() == 4);
        View rice = Stub.row(list, "Basmati Rice");
        // The row shows the discounted rate with two decimals, Rs.108.00, rather than the list
        // price.
        assertEquals("Rs.108.00", ((TextView) rice.findViewById(R.id.discountrate)).getText().toString());
        rice.findViewById(R.id.plus).performClick();
        ProductModel stored = ProductModel.getcartlist(discount).get(0);
        // The stored line is flagged "Y" as discounted and totalled at the discounted rate of
        // 108.0 for quantity 1.
        assertEquals("Y 108.0", stored.getDiscount() + " " + stored.getTotal());
        // textCartItemCount is a static view on Discount, so the badge is read without looking it
        // up in the layout.
        assertEquals("1", Discount.textCartItemCount.getText().toString());

        discount.findViewById(R.id.proceed).performClick();
        Intent next = shadowOf(discount).getNextStartedActivity();
        ConfirmItem cart = Robolectric.buildActivity(ConfirmItem.class, next).setup().get();
        RecyclerView lines = cart.findViewById(R.id.confirmproductsrecycler);
        Stub.waitFor(() -> lines.getChildCount() == 1);
        // ConfirmItem shows the same discounted rate for the line, so the price survives the move
        // into the cart.
        assertEquals("Rs.108.00", ((TextView) lines.getChildAt(0).findViewById(R.id.discountrate)).getText().toString());
    }

    @Test
    public void withoutDiscountedProductsTheMessageShowsAndTheListHides() throws Exception {
        // The three pairs turn the percentages 10, 5 and 15 into 0, which leaves no discounted
        // product.
        Discount discount = open("\"Discountpercentage\": \"10\"", "\"Discountpercentage\": \"0\"",
                "\"Discountpercentage\": \"5\"", "\"Discountpercentage\": \"0\"",
                "\"Discountpercentage\": \"15\"", "\"Discountpercentage\": \"0\"");
        // discountmsg is static as well; the wait ends when the reply has been handled and the
        // message is visible.
        Stub.waitFor(() -> Discount.discountmsg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, discount.findViewById(R.id.productsrecycle).getVisibility());
        assertEquals("No discount products found", ShadowToast.getTextOfLatestToast());
    }
}
