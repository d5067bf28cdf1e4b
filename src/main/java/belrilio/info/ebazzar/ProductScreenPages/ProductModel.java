/*
 * One product row, and also one cart line: the cart is a Gson-serialised list of these objects
 * stored through Const. All values are kept as strings and parsed where used: Quantity as an
 * integer and Rate, Discountrate and Total as doubles. getcartlist is the one reader of the stored
 * cart shown here. Callers change the list it returns and write it back with Const.putcart.
 */
package belrilio.info.ebazzar.ProductScreenPages;

import android.content.Context;

import belrilio.info.ebazzar.Constants.Const;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One product as listed and as stored in the cart (Gson keeps these field names in the stored
 * JSON). Discount is "Y" for a product taken from the discount list, else "N".
 */
public class ProductModel {
    String ProductID;
    String ProductName;
    String Rate;
    /**
     * A percentage off Rate, where "0" means no discount.
     */
    String Discountrate;
    /**
     * Quantity times the unit price from ProductAdapter.unitprice, as a double string.
     */
    String Total;
    /**
     * An integer string. ProductAdapter parses it with Integer.parseInt on every tap, so it must
     * hold digits only.
     */
    String Quantity;
    String Tax;
    String Discount;
    String ImageUrl;
    String TUOMID;
    String Weight;
    String UOMName;
    /**
     * "Y" hides the quantity controls in ProductAdapter.
     */
    String Outofstock;

    public ProductModel(String productID, String productName, String rate, String discountrate, String total,
                        String quantity, String tax, String discount, String imageUrl, String TUOMID,
                        String weight, String UOMName, String outofstock) {
        ProductID = productID;
        ProductName = productName;
        Rate = rate;
        Discountrate = discountrate;
        Total = total;
        Quantity = quantity;
        Tax = tax;
        Discount = discount;
        ImageUrl = imageUrl;
        this.TUOMID = TUOMID;
        Weight = weight;
        this.UOMName = UOMName;
        Outofstock = outofstock;
    }

    public String getProductID() {
        return ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getRate() {
        return Rate;
    }

    public String getDiscountrate() {
        return Discountrate;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getTax() {
        return Tax;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getTUOMID() {
        return TUOMID;
    }

    public String getWeight() {
        return Weight;
    }

    public String getUOMName() {
        return UOMName;
    }

    public String getOutofstock() {
        return Outofstock;
    }

    /**
     * The cart that Const stores as JSON; empty when none is stored or it can't be read.
     */
    public static List<ProductModel> getcartlist(Context context) {
        // Gson returns null for a null or empty stored string, and any parse failure is swallowed.
        // Both cases become a new empty list, so callers never get null.
        List<ProductModel> cartlist = null;
        try {
            cartlist = new Gson().fromJson(Const.getcart(context), new TypeToken<List<ProductModel>>() {
            }.getType());
        } catch (Exception e) {
        }
        return cartlist == null ? new ArrayList<ProductModel>() : cartlist;
    }
}
