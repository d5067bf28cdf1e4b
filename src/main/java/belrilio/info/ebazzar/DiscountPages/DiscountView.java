/*
 * Marks the Discount screen's view as ProductView with nothing added.
 */
package belrilio.info.ebazzar.DiscountPages;

import belrilio.info.ebazzar.ProductScreenPages.ProductView;

public interface DiscountView extends ProductView {
}
