/*
 * Fetches a customer's order history for a company and mobile number and reports back to a
 * MyorderView. list() shows progress, builds a request with both values URL-encoded and hands it
 * to the view to queue, so the view owns the request queue. When response_code is 200, each entry
 * of the Message array becomes a Mymodel, and then details() and success() are called. Other codes
 * pass the Message text to fail(), and parse or network errors go to error().
 */
package belrilio.info.ebazzar.ReportScreenPages;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyorderpresImp implements MyorderPresent {

    MyorderView myorderView;
    /**
     * Reused across calls: it is cleared at the start of each 200 response and passed by reference
     * to details().
     */
    List<Mymodel> mymdl=new ArrayList<>();


    public MyorderpresImp(MyorderView myorderView) {
        this.myorderView=myorderView;
    }

    @Override
    public void list(String id,String mob) {
        String Request_Tag ="Order Request";
        String url="https://shop-api.example/APPOrderHistory?CompanyID="+Uri.encode(id)+"&MobileNo="+Uri.encode(mob);
        Log.e("URL",url);
        myorderView.showprogress();
        // With a null body, Volley's JsonObjectRequest sends a GET.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so every outcome, including a JSON failure, closes the
                // dialog.
                myorderView.dismissprogress();
                try {
                    int rescode=response.getInt("response_code");
                    if (rescode==200){
                        JSONArray msg=response.getJSONArray("Message");
                        // A missing field makes getString throw, which ends the loop in the catch.
                        // mymdl is then left partly filled and details() is not called.
                        mymdl.clear();
                        for (int i=0;i<msg.length();i++){
                            JSONObject line=msg.getJSONObject(i);

                            String OrderDate=line.getString("OrderDate");
                            String OrderID=line.getString("OrderID");
                            String OrderNO=line.getString("OrderNO");
                            String productid=line.getString("productid");
                            String ProductName=line.getString("ProductName");
                            String UOM=line.getString("UOM");
                            String Rate=line.getString("Rate");
                            String qty=line.getString("qty");
                            String subtotal=line.getString("subtotal");
                            String TotalTaxAmount=line.getString("TotalTaxAmount");
                            String Shippingcost=line.getString("Shippingcost");
                            String GrandTotal=line.getString("GrandTotal");
                            String AllowCancel=line.getString("AllowCancel");
                            String ProductDetails=line.getString("ProductDetails");

                            Mymodel my=new Mymodel(OrderDate,OrderID,OrderNO,productid,ProductName,UOM,Rate,qty,subtotal,TotalTaxAmount,Shippingcost,GrandTotal,AllowCancel,ProductDetails);

                            mymdl.add(my);
                        }
                        // details() runs before success(), so the rows reach the view before the
                        // number is stored as confirmed.
                        myorderView.details(mymdl);
                        myorderView.success(mob);
                    }else {
                        // A missing Message throws JSONException here and ends in error() instead.
                        myorderView.fail(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myorderView.error();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                myorderView.dismissprogress();
                myorderView.error();
            }
        });
        // Each attempt has a 300000 ms (five-minute) timeout, with Volley's default retry count
        // and backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myorderView.appsingleton(jsonObjectReq, Request_Tag);
    }
}
