/*
 * Collects a customer's name, mobile, address and pincode and posts them with the stored cart as
 * one order. On open it restores the delivery-pincode list that ConfirmItem saved as JSON, with
 * its distinct city names, and prefills the last mobile used. The click handler runs its checks in
 * a fixed order and calls order only when all pass and the network is up. A 200 reply clears the
 * cart, remembers the mobile, and returns to Products; any other reply or error only shows a
 * toast.
 */
package belrilio.info.ebazzar.PlaceOrderPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import belrilio.info.ebazzar.ConfirmItemPages.PinCodeModel;
import belrilio.info.ebazzar.Constants.AppSingleton;
import belrilio.info.ebazzar.Constants.CheckNetwork;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivery details for the stored cart. The order is sent only when every field is filled, the
 * mobile has 10 digits and the pincode is one of the delivery pincodes that ConfirmItem stored.
 */
public class PlaceOrder extends AppCompatActivity {
    EditText customername, mobileno, address, pincode;
    RecyclerView pincoderecycler;
    Button placeorder;
    /**
     * Starts empty so the screen still works when no pincode list was stored; it then just accepts
     * no pincode.
     */
    List<PinCodeModel> pinlist = new ArrayList<>();
    /**
     * Distinct city names in the order they first appear in pinlist, for PcodeAdapter to group the
     * pincodes under.
     */
    List<String> cityname = new ArrayList<>();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        getSupportActionBar().setTitle("Place Order");
        customername = findViewById(R.id.customername);
        mobileno = findViewById(R.id.mobileno);
        address = findViewById(R.id.address);
        pincode = findViewById(R.id.pincode);
        pincoderecycler = findViewById(R.id.pincoderecycler);
        placeorder = findViewById(R.id.placeorder);
        // The mobile saved after the last successful order, so returning customers need not retype
        // it.
        mobileno.setText(Const.getmobile(this));

        // Gson yields null when nothing is stored, so the empty default list is kept in that case.
        List<PinCodeModel> stored = new Gson().fromJson(Const.getpincodelist(this), new TypeToken<List<PinCodeModel>>() {
        }.getType());
        if (stored != null)
            pinlist = stored;
        for (PinCodeModel pin : pinlist) {
            if (!cityname.contains(pin.getCityName()))
                cityname.add(pin.getCityName());
        }
        pincoderecycler.setLayoutManager(new LinearLayoutManager(this));
        pincoderecycler.setAdapter(new PcodeAdapter(this, pinlist, cityname));

        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = customername.getText().toString().trim();
                String mobile = mobileno.getText().toString().trim();
                String addr = address.getText().toString().trim();
                String pin = pincode.getText().toString().trim();
                // Fields are trimmed first, so input made only of spaces counts as empty.
                if (name.isEmpty() || mobile.isEmpty() || addr.isEmpty() || pin.isEmpty()) {
                    Toast.makeText(PlaceOrder.this, "Please fill in all the details", Toast.LENGTH_SHORT).show();
                } else if (!mobile.matches("[0-9]{10}")) {
                    Toast.makeText(PlaceOrder.this, "Enter a valid 10 digit mobile number", Toast.LENGTH_SHORT).show();
                } else if (!deliverable(pin)) {
                    Toast.makeText(PlaceOrder.this, "We do not deliver to this pincode", Toast.LENGTH_SHORT).show();
                } else if (CheckNetwork.isInternetAvailable(PlaceOrder.this)) {
                    order(name, mobile, addr, pin);
                } else {
                    CheckNetwork.NoInternetAlert(PlaceOrder.this);
                }
            }
        });
    }

    /**
     * The pincode typed by the customer is compared with each entry's getPincodesID, by exact
     * string match.
     */
    private boolean deliverable(String pin) {
        for (PinCodeModel p : pinlist) {
            if (p.getPincodesID().equals(pin))
                return true;
        }
        return false;
    }

    /**
     * Builds the order body from the fields and from every stored cart line, with quantity and
     * total sent as the strings the cart holds.
     */
    private void order(String name, final String mobile, String addr, String pin) {
        List<ProductModel> cartlist = ProductModel.getcartlist(this);
        JSONObject body = new JSONObject();
        try {
            body.put("CompanyID", Const.getcompanyid(this));
            body.put("CustomerName", name);
            body.put("MobileNo", mobile);
            body.put("Address", addr);
            body.put("Pincode", pin);
            JSONArray products = new JSONArray();
            for (ProductModel pm : cartlist) {
                products.put(new JSONObject().put("ProductID", pm.getProductID()).put("TUOMID", pm.getTUOMID())
                        .put("ProductName", pm.getProductName()).put("Weight", pm.getWeight()).put("UOMName", pm.getUOMName())
                        .put("Rate", pm.getRate()).put("Qty", pm.getQuantity()).put("Total", pm.getTotal())
                        .put("TaxPercentage", pm.getTax()));
            }
            body.put("Products", products);
        } catch (JSONException e) {
            Log.e("exc", e.getMessage());
        }
        // Made once and reused on later presses. Setting it non-cancelable keeps the user on this
        // screen until the reply or error dismisses it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Placing order...");
            pDialog.setCancelable(false);
        }
        pDialog.show();
        // Sent to the host in Const.IP over plain HTTP as a POST with the JSON body.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, "http://" + Const.IP + "/APPPlaceOrder", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            if (response.getInt("response_code") == 200) {
                                // The cart is cleared only after the server confirms, so a failed
                                // order leaves it intact for another try.
                                Const.clearcart(PlaceOrder.this);
                                // Saved for the prefill in onCreate.
                                Const.putmobile(PlaceOrder.this, mobile);
                                Toast.makeText(PlaceOrder.this, "Order placed. Order No: " + response.getString("Message"), Toast.LENGTH_LONG).show();
                                startActivity(new Intent(PlaceOrder.this, Products.class));
                                finish();
                            } else {
                                Toast.makeText(PlaceOrder.this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("exc", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or HTTP error only shows a toast; the cart and fields stay as they
                // were.
                pDialog.dismiss();
                Toast.makeText(PlaceOrder.this, "Error in response", Toast.LENGTH_SHORT).show();
            }
        });
        // No retry: a repeated POST would place the order twice.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectReq, "PLACE_ORDER");
    }
}
