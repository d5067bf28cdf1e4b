/*
 * One order line for the nested list in OrderAdaptor: product name, unit, quantity and rate copied
 * from a Mymodel.
 */
package belrilio.info.ebazzar.ReportScreenPages;

public class Orderdetails {
    String productname;
    String uom;
    String qty;
    String rate;

    public Orderdetails(String productname, String uom, String qty, String rate) {
        this.productname = productname;
        this.uom = uom;
        this.qty = qty;
        this.rate = rate;
    }

    public String getProductname() {
        return productname;
    }

    public String getUom() {
        return uom;
    }

    public String getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }
}
