/*
 * Contract for requesting a company's shipping costs and pincode list.
 */
package belrilio.info.ebazzar.ConfirmItemPages;

public interface ShippingPresenter {

    /**
     * Results come back later through ShippingView callbacks, not as a return value.
     */
    void getshippinglist(String companyid);
}
