/*
 * Fetches a company's discounted products over HTTP and turns each JSON entry into a ProductModel
 * marked "Y". Each one that is already in the stored cart gets its cart quantity and total. The
 * view drives the flow: progress is shown before the request, dismissed in either callback, and
 * then the view gets the list, the server's message, or an error call. The request goes into the
 * view's queue instead of the shared singleton.
 */
package belrilio.info.ebazzar.DiscountPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.ebazzar.ProductScreenPages.ProductModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the company's discounted products. They are marked with discount "Y", and quantities
 * already in the cart are carried over, as ProductPresenterImpl does for its lists.
 */
public class DiscountPresenterImpl {
    DiscountView discountView;
    /**
     * The same list object is handed to the view on every success, so a later call clears and
     * refills the list the view already holds.
     */
    List<ProductModel> productlist = new ArrayList<>();

    public DiscountPresenterImpl(DiscountView discountView) {
        this.discountView = discountView;
    }

    public void gethome(final Context context, String companyid) {
        String REQUEST_TAG = "DISCOUNT";
        // Uri.encode escapes the company id, so a space or '&' in it cannot break the query
        // string.
        String url = "http://shop-api.example/APPUserDiscountProducts?CompanyID=" + Uri.encode(companyid);
        Log.e("url", url);
        discountView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                discountView.dismissprogress();
                try {
                    // Any code other than 200 means "Message" holds text instead of an array, and
                    // that text goes to norecords.
                    if (response.getInt("response_code") == 200) {
                        JSONArray productsArray = response.getJSONArray("Message");
                        // Cleared first so that repeated loads do not pile up duplicate rows.
                        productlist.clear();
                        for (int i = 0; i < productsArray.length(); i++) {
                            JSONObject p = productsArray.getJSONObject(i);
                            // Discountpercentage becomes the model's discountrate, and total and
                            // quantity start as "0" until the cart merge below.
                            productlist.add(new ProductModel(p.getString("ProductID"), p.getString("ProductName"), p.getString("Rate"),
                                    p.getString("Discountpercentage"), "0", "0", p.getString("TaxPercentage"), "Y", p.getString("ImageURL"),
                                    p.getString("TUOMID"), p.getString("Weight"), p.getString("UOMName"), p.getString("outofstock")));
                        }
                        // A row matches a cart entry only when both ProductID and TUOMID are
                        // equal, so one product in two units is kept apart. If several cart
                        // entries match, the last one wins.
                        List<ProductModel> cartlist = ProductModel.getcartlist(context);
                        for (ProductModel productsModel : productlist) {
                            for (ProductModel prmodel : cartlist) {
                                if (productsModel.getProductID().equals(prmodel.getProductID()) && productsModel.getTUOMID().equals(prmodel.getTUOMID())) {
                                    productsModel.setQuantity(prmodel.getQuantity());
                                    productsModel.setTotal(prmodel.getTotal());
                                }
                            }
                        }
                        discountView.successproducts(productlist);
                    } else {
                        discountView.norecords(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key stops parsing here, and the view then gets neither
                    // products nor a message.
                    Log.e("exc", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                discountView.dismissprogress();
                discountView.errorresponse();
            }
        });
        // 300000 ms is a five-minute timeout per attempt, with Volley's default retry count and
        // backoff.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        discountView.addrequestqueue(jsonObjectReq, REQUEST_TAG);
    }
}
