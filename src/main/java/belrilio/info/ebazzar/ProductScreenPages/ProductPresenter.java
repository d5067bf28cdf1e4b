/*
 * Contract for a presenter that loads products by company, or by category and company.
 */
package belrilio.info.ebazzar.ProductScreenPages;

import android.content.Context;

public interface ProductPresenter {
    void gethome(Context context, String Companyid);

    void getproductlist(String categoryid, Context context, String companyid);
}
