/*
 * Keeps ProductAdapter's rows and cart logic unchanged and overrides only the badge lookup, so
 * quantity changes made on the Discount screen update that screen's static cart badge.
 */
package belrilio.info.ebazzar.DiscountPages;

import android.content.Context;
import android.widget.TextView;

import belrilio.info.ebazzar.ProductScreenPages.ProductAdapter;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;

import java.util.List;

/**
 * ProductAdapter's rows, counting the cart on the Discount screen's badge.
 */
public class DiscountAdapter extends ProductAdapter {

    public DiscountAdapter(Context context, List<ProductModel> list) {
        super(context, list);
    }

    @Override
    protected TextView cartbadge() {
        return Discount.textCartItemCount;
    }
}
