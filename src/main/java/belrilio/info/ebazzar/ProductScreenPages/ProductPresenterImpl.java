/*
 * Fetches catalog data for the product screen over HTTP with Volley and hands the parsed results
 * to a ProductView. gethome loads the category list and an initial product list from one response,
 * while getproductlist reloads only the products of one category. Both paths build a ProductModel
 * per product and then read the saved cart JSON through Const.getcart. They copy quantity and
 * total from any cart entry whose ProductID and TUOMID both match, then call successproducts. The
 * lists are fields that each response clears and refills, and the view owns the request queue,
 * reached through addrequestqueue.
 */
package belrilio.info.ebazzar.ProductScreenPages;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import belrilio.info.ebazzar.Constants.Const;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPresenterImpl implements ProductPresenter {
    ProductView productView;
    /**
     * categorylist and categoryname are filled together in one loop, so index i in one matches
     * index i in the other; the screen relies on this to map a spinner position to a category ID.
     */
    List<CategoryModel> categorylist = new ArrayList<>();
    List<String> categoryname = new ArrayList<>();
    /**
     * Shared by both requests; each successful response clears it before refilling, so repeated
     * loads never append duplicates.
     */
    List<ProductModel> productlist = new ArrayList<>();
    /**
     * Replaced on each response by the deserialized stored cart; it stays an empty list when
     * nothing is stored.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    String conlist;

    /**
     * The view is kept for the presenter's lifetime and receives every callback, including
     * progress and queueing.
     */
    public ProductPresenterImpl(ProductView productView) {
        this.productView = productView;
    }

    @Override
    public void gethome(final Context context, String Companyid) {
        String REQUEST_TAG = "HOME";
        // Uri.encode percent-encodes the company ID so characters such as & or spaces cannot split
        // the query string; for example "A&B" becomes "A%26B".
        String url = "http://shop-api.example/APPUserHome?CompanyID=" + Uri.encode(Companyid);
        Log.e("url", url);
        // Progress is shown before queueing, and both callbacks dismiss it first, so it is cleared
        // even when parsing then fails.
        productView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                productView.dismissprogress();
                try {
                    // getInt throws JSONException if response_code is absent; that is caught below
                    // and only logged, so the view then gets neither success nor norecords.
                    int responseCode = response.getInt("response_code");
                    if (responseCode == 200) {
                        // In this response Message is an object holding Category and Products
                        // arrays; in getproductlist it is the product array itself, and on non-200
                        // codes it is read as text.
                        JSONObject msgobject = response.getJSONObject("Message");
                        JSONArray productsArray = msgobject.getJSONArray("Category");
                        categorylist.clear();
                        categoryname.clear();
                        for (int i = 0; i < productsArray.length(); i++) {
                            JSONObject productObject = productsArray.getJSONObject(i);
                            String CategoryID = productObject.getString("GroupID");
                            String CategoryName = productObject.getString("GroupName");
                            categorylist.add(new CategoryModel(CategoryID, CategoryName));
                            categoryname.add(CategoryName);
                        }
                        Log.e("cartasname", new Gson().toJson(categoryname));
                        // Categories are delivered before products are parsed, so if the Products
                        // array is missing the view still gets its spinner data but no product
                        // update.
                        productView.success(categorylist, categoryname);
                        JSONArray proarray = msgobject.getJSONArray("Products");
                        productlist.clear();
                        for (int i = 0; i < proarray.length(); i++) {
                            JSONObject productObject = proarray.getJSONObject(i);
                            String ProductID = productObject.getString("ProductID");
                            String ProductName = productObject.getString("ProductName");
                            String Rate = productObject.getString("Rate");
                            String discountrate = productObject.getString("Discountpercentage");
                            String TaxPercentage = productObject.getString("TaxPercentage");
                            String ImageURL = productObject.getString("ImageURL");
                            String TUOMID = productObject.getString("TUOMID");
                            String Weight = productObject.getString("Weight");
                            String UOMName = productObject.getString("UOMName");
                            String outofstock = productObject.getString("outofstock");
                            // Every product starts with the fixed arguments "0", "0" and "N"; only
                            // quantity and total are later changed, by the cart merge below.
                            productlist.add(new ProductModel(ProductID, ProductName, Rate, discountrate, "0", "0", TaxPercentage, "N", ImageURL, TUOMID, Weight, UOMName, outofstock));
                        }

                        Log.e("cartasname", new Gson().toJson(categoryname));
                        Gson gson = new Gson();
                        try {
                            // Gson returns null for a null or empty string, which the check below
                            // turns into an empty list. If parsing throws, cartlist keeps whatever
                            // it held from the previous response.
                            conlist = Const.getcart(context);
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds ProductModel objects rather than plain maps.
                            Type collectionType = new TypeToken<Collection<ProductModel>>() {
                            }.getType();
                            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
                            cartlist = (List) enums;
                            Log.e("getlist", gson.toJson(cartlist));
                            if (cartlist == null) {
                                cartlist = new ArrayList<>();
                            }
                        } catch (Exception e) {
                        }
                        // carry quantities already in the cart over to the fetched products
                        try {
                            // Matching needs both ProductID and TUOMID, so one product sold in two
                            // units counts as two cart rows. If several cart entries match one
                            // product, the last one's values win.
                            for (ProductModel productsModel : productlist) {
                                for (ProductModel prmodel : cartlist) {
                                    // A null ID or unit on a fetched product throws here; the
                                    // catch below logs it and the remaining products keep their
                                    // starting values.
                                    if (productsModel.getProductID().equals(prmodel.getProductID()) && productsModel.getTUOMID().equals(prmodel.getTUOMID())) {
                                        productsModel.setQuantity(prmodel.getQuantity());
                                        productsModel.setTotal(prmodel.getTotal());
                                        Log.e("poro", productsModel.getProductID() + " " + productsModel.getQuantity());
                                    }
                                }
                            }
                        } catch (Exception e) {

                            Log.e("sd", e.getMessage());
                        }
                        // Called even when the merge failed part way, so the view always gets the
                        // fetched list on a 200 response.
                        productView.successproducts(productlist);
                    } else {
                        // Any code other than 200 is treated as "no records", and the Message text
                        // is passed on for display.
                        productView.norecords(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    Log.e("exc", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                productView.dismissprogress();
                // On a network or HTTP error the lists are left as they were; the view only gets a
                // generic error signal.
                productView.errorresponse();
            }
        });
        // Each attempt may wait 300000 ms, which is five minutes, before timing out, with Volley's
        // default retry count and backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued through the view, which holds the queue; the tag "HOME" is shared
        // with getproductlist.
        productView.addrequestqueue(jsonObjectReq, REQUEST_TAG);

    }

    @Override
    public void getproductlist(String categoryid, final Context context, String companyid) {
        String REQUEST_TAG = "HOME";
        // Both IDs are percent-encoded separately, so an & in either value cannot break the
        // two-parameter query.
        String url = "http://shop-api.example/APPUserProductList?CategoryID=" + Uri.encode(categoryid) + "&CompanyID=" + Uri.encode(companyid);
        Log.e("url", url);
        productView.showprogress();
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                productView.dismissprogress();
                try {
                    int responseCode = response.getInt("response_code");
                    if (responseCode == 200) {
                        // Here Message is the product array directly, unlike the object returned
                        // by the home call.
                        JSONArray productsArray = response.getJSONArray("Message");
                        productlist.clear();
                        for (int i = 0; i < productsArray.length(); i++) {
                            JSONObject productObject = productsArray.getJSONObject(i);
                            String ProductID = productObject.getString("ProductID");
                            String ProductName = productObject.getString("ProductName");
                            String Rate = productObject.getString("Rate");
                            String discountrate = productObject.getString("Discountpercentage");
                            String TaxPercentage = productObject.getString("TaxPercentage");
                            String ImageURL = productObject.getString("ImageURL");
                            String TUOMID = productObject.getString("TUOMID");
                            String Weight = productObject.getString("Weight");
                            String UOMName = productObject.getString("UOMName");
                            String outofstock = productObject.getString("outofstock");
                            productlist.add(new ProductModel(ProductID, ProductName, Rate, discountrate, "0", "0", TaxPercentage, "N", ImageURL, TUOMID, Weight, UOMName, outofstock));
                        }

                        Log.e("cartasname", new Gson().toJson(categoryname));
                        Gson gson = new Gson();
                        try {
                            // The cart is re-read on every load, so the merge uses whatever is
                            // stored when the response arrives.
                            conlist = Const.getcart(context);
                            Type collectionType = new TypeToken<Collection<ProductModel>>() {
                            }.getType();
                            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
                            cartlist = (List) enums;
                            Log.e("getlist", gson.toJson(cartlist));
                            if (cartlist == null) {
                                cartlist = new ArrayList<>();
                            }
                        } catch (Exception e) {
                        }
                        // carry quantities already in the cart over to the fetched products
                        try {
                            for (ProductModel productsModel : productlist) {
                                for (ProductModel prmodel : cartlist) {
                                    if (productsModel.getProductID().equals(prmodel.getProductID()) && productsModel.getTUOMID().equals(prmodel.getTUOMID())) {
                                        productsModel.setQuantity(prmodel.getQuantity());
                                        productsModel.setTotal(prmodel.getTotal());
                                        Log.e("poro", productsModel.getProductID() + " " + productsModel.getQuantity());
                                    }
                                }
                            }
                        } catch (Exception e) {

                            Log.e("sd", e.getMessage());
                        }
                        // Only products are refreshed; the category lists from the last home load
                        // stay untouched.
                        productView.successproducts(productlist);
                    } else {

                        // A non-200 code shows the server's message, and the screen clears its
                        // product list.
                        productView.norecords(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    Log.e("exc", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                productView.dismissprogress();
                // Errors do not clear productlist, so the screen keeps showing the previous
                // products.
                productView.errorresponse();
            }
        });
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        productView.addrequestqueue(jsonObjectReq, REQUEST_TAG);
    }
}
