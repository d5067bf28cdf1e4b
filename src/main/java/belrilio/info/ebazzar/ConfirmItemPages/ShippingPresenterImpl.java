/*
 * Fetches a company's shipping rules from the server and hands the parsed results to a
 * ShippingView. getshippinglist builds the request, shows progress and passes the request to the
 * view to queue. When the reply arrives, the progress dialog is dismissed. Two independent parsing
 * blocks then run: one turns "Shipping Cost" rows into ShippingModel objects and picks out the
 * minimum order amount, and the other turns "PincodesList" rows into PinCodeModel objects. The two
 * result lists are fields that each response clears and refills.
 */
package belrilio.info.ebazzar.ConfirmItemPages;

import android.util.Log;

import belrilio.info.ebazzar.Constants.Const;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingPresenterImpl implements ShippingPresenter {

    ShippingView shippingView;
    /**
     * The view receives this same list object, so a later response clears and refills what the
     * view already holds.
     */
    List<ShippingModel>shiplist=new ArrayList<>();
    /**
     * Shared with the view in the same way as shiplist.
     */
    List<PinCodeModel>pincodelist=new ArrayList<>();

    public ShippingPresenterImpl(ShippingView shippingView) {
        this.shippingView = shippingView;
    }

    @Override
    public void getshippinglist(String companyid) {
        final String REQUEST_TAG = "SHIPPING_COST";
        String url = "http://" + Const.IP + "/APPUserShippingCost?CompanyID=" + companyid;
        Log.e("url",url);

        // Paired with dismissprogress in both the success and the error listener.
        shippingView.showprogress();


        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so the dialog closes even if the JSON turns out
                        // malformed.
                        shippingView.dismissprogress();
                        try {
                            int responseCode = response.getInt("response_code");
                            // Any other code goes to norecords with the server's "Message" text. A
                            // missing "response_code" throws JSONException, which is only logged.
                            if (responseCode == 200) {

                                JSONObject msgobj = response.getJSONObject("Message");
                                // Has its own try, so a failure in the shipping rows still lets
                                // the pincode block below run.
                                try {

                                    JSONArray productsArray = msgobj.getJSONArray("ShippingCost_MinimumOrderAmount");
                                    shiplist.clear();
                                // Stays "0" when no "Minium Amount" row exists; if several exist,
                                // the last one wins.
                                String minamount="0";
                                    for (int i = 0; i < productsArray.length(); i++) {

                                        JSONObject productObject = productsArray.getJSONObject(i);

                                        // Each row is classified by its "GetvalueFor" text. Rows
                                        // matching neither string are skipped.
                                        if(productObject.getString("GetvalueFor").equals("Minium Amount")){
                                            minamount=productObject.getString("Cost");
                                        }
                                        if(productObject.getString("GetvalueFor").equals("Shipping Cost")) {
                                            String From = productObject.getString("From");
                                            String To = productObject.getString("To");
                                        String Cost = productObject.getString("Cost");
                                            // Commas become spaces, so a To of "1,000" is stored
                                            // as "1 000".
                                            if(To.contains(",")){
                                                To=To.replace(","," ");
                                            }
                                            if(From.contains(",")){
                                                From=From.replace(","," ");
                                            }
                                        // The first field is always "0" here, not a value from the
                                        // response.
                                        shiplist.add(new ShippingModel("0",From,To,Cost));
                                    }}
                                    // Both callbacks are skipped if any row throws, since the
                                    // exception jumps past them.
                                    shippingView.success(shiplist);
                                    shippingView.minamount(minamount);
                                } catch (Exception e) {
                                    Log.e("e", e.getMessage());
                                }

                                try {
                                    JSONArray pincodearray =  msgobj.getJSONArray("PincodesList");
                                // Cleared only once "PincodesList" is found, so a reply without
                                // that key leaves the previous list intact.
                                pincodelist.clear();

                                    for (int i = 0; i < pincodearray.length(); i++) {

                                        JSONObject productObject = pincodearray.getJSONObject(i);

                                        String id = productObject.getString("id");
                                        String PincodesID;
                                      // The key read for the pincode depends on the city: "All"
                                      // rows use "PincodesID", every other row uses "Pincode".
                                      if(productObject.getString("CityName").equals("All")){
                                           PincodesID = productObject.getString("PincodesID");
                                          }else{
                                          PincodesID = productObject.getString("Pincode");
                                      }
                                        String CityName = productObject.getString("CityName");
                                        pincodelist.add(new PinCodeModel(id,PincodesID,CityName));
                                    }

                                    // Called only after every row parsed; one bad row drops the
                                    // whole pincode update.
                                    shippingView.successpincode(pincodelist);
                                } catch (Exception e) {
                                    Log.e("e", e.getMessage());
                                }
                            } else {
                                shippingView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures also close the dialog before reporting the error.
                shippingView.dismissprogress();
                shippingView.errorresponse();
            }
        });

        // Sets a 300000 ms (five-minute) initial timeout, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is only sent once the view adds it to its queue; the tag groups it under
        // "SHIPPING_COST".
        shippingView.addrequestqueue(jsonObjectReq, REQUEST_TAG);

    }
}
