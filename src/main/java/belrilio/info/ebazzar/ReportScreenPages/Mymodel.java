/*
 * One order line as the order history receives it. The order's date, number and totals are
 * repeated on every line of that order, and OrderAdaptor groups lines by order number to show one
 * row per order.
 */
package belrilio.info.ebazzar.ReportScreenPages;

/**
 * One line of an order, with that order's totals, as the order history lists it.
 */
public class Mymodel {
    String orderdate, orderid, orderno, productid, productname, uom, rate, qty, subtotal,
            totaltaxamount, shippingcost, grandtotal, allowcancel, productdetails;

    /**
     * Takes fourteen strings in a fixed order, and the argument order must match this list exactly
     * since every parameter has the same type. Getters exist only for the values OrderAdaptor
     * displays.
     */
    public Mymodel(String orderdate, String orderid, String orderno, String productid, String productname,
                   String uom, String rate, String qty, String subtotal, String totaltaxamount,
                   String shippingcost, String grandtotal, String allowcancel, String productdetails) {
        this.orderdate = orderdate;
        this.orderid = orderid;
        this.orderno = orderno;
        this.productid = productid;
        this.productname = productname;
        this.uom = uom;
        this.rate = rate;
        this.qty = qty;
        this.subtotal = subtotal;
        this.totaltaxamount = totaltaxamount;
        this.shippingcost = shippingcost;
        this.grandtotal = grandtotal;
        this.allowcancel = allowcancel;
        this.productdetails = productdetails;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getProductname() {
        return productname;
    }

    public String getUom() {
        return uom;
    }

    public String getRate() {
        return rate;
    }

    public String getQty() {
        return qty;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotaltaxamount() {
        return totaltaxamount;
    }

    public String getShippingcost() {
        return shippingcost;
    }

    public String getGrandtotal() {
        return grandtotal;
    }
}
