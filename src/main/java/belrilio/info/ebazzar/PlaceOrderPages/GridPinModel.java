/*
 * Holds a pincode with its ID; only the pincode has a getter.
 */
package belrilio.info.ebazzar.PlaceOrderPages;

public class GridPinModel {
    String pincode;
    String id;

    public GridPinModel(String pincode, String id) {
        this.pincode = pincode;
        this.id = id;
    }

    public String getPincode() {
        return pincode;
    }
}
