/*
 * Fetches the company's app settings with one Volley GET request and reports the outcome to a
 * SplashView. checkversion shows progress, builds the request with its success and error
 * listeners, sets a five-minute timeout, and hands the request to the view to enqueue; the view
 * owns the request queue. On a 200 response code, the last entry of the Message array supplies the
 * server version and the company settings. If that version equals the installed one the settings
 * go to success, otherwise alertmsg is called. Non-200 codes and JSON errors go to norecords and
 * network failures go to errorresponse, each after progress is dismissed.
 */
package belrilio.info.ebazzar.SplashScreenPages;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenterImpl implements SplashPresenter {
    /**
     * Receives every callback; it is set once in the constructor and used from both Volley
     * listeners.
     */
    SplashView splashView;
    public SplashPresenterImpl(SplashView splashView){
        this.splashView=splashView;
    }

    @Override
    public void checkversion(String version) {
        // Tag handed to the view along with the request when it is enqueued.
        String REQUEST_TAG = "ANDROID_VERSION";
        String url="https://onlineorder.example/APIGetAndriodVersion?CompanyCode=8MV99";
        Log.e("url",url);
        // Progress is shown before the request is enqueued, and both listeners dismiss it, so it
        // stays up until a response or an error arrives.
        splashView.showprogress();
        // Creating volley request obj
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog closes even if the parsing below throws.
                        splashView.dismissprogress();
                        try {
                            // These empty defaults remain if the Message array is empty;
                            // updateversion then stays "", so for any nonempty installed version
                            // the update alert is shown.
                            String updateversion="";
                            String CompanyID = "";
                            String APP_Visible_Type = "";
                            String APP_Order_Type = "";
                            String FromTime = "";
                            String ToTime = "";
                            String Holiday = "";
                            String HolidayReason = "";
                            String Shop = "";
                            String CompanyAllowCancel = "";
                            String SMS = "";
                            String SendEmailOnOrder = "";
                            String SMS_URL = "";
                            String CompanyName = "";
                            String CompanyMobile = "";
                            String CompanySMTPMailID = "";
                            String CompanySMTPPassword = "";
                            String CompanySMTPPort = "";
                            String SmtpEnableSsl = "";
                            String SmtpServer = "";
                            String CompanyLogo = "";
                            String CompanyAddress = "";

                            // getInt throws JSONException when the key is missing, which lands in
                            // the catch block and is reported through norecords.
                            int responseCode=response.getInt("response_code");
                            Log.e("REsponse",String.valueOf(responseCode));
                            if(responseCode==200) {

                                JSONArray productsArray = response.getJSONArray("Message");

                                // Every element overwrites the same variables, so with several
                                // entries only the last one's values are passed on; for example,
                                // entries with versions 1.0 and 1.2 leave updateversion as 1.2.
                                for (int i = 0; i < productsArray.length(); i++) {
                                    JSONObject productObject = productsArray.getJSONObject(i);
                                    // getString throws if any of these keys is absent, which sends
                                    // the whole response into the catch block and calls no success
                                    // or alert.
                                    updateversion = productObject.getString("CurrentVersion");
                                    CompanyID = productObject.getString("CompanyID");
                                    APP_Visible_Type = productObject.getString("APP_Visible_Type");
                                    APP_Order_Type = productObject.getString("APP_Order_Type");
                                    FromTime = productObject.getString("FromTime");
                                    ToTime = productObject.getString("ToTime");
                                    Holiday = productObject.getString("Holiday");
                                    HolidayReason = productObject.getString("HolidayReason");
                                    Shop = productObject.getString("Shop");
                                    SMS = productObject.getString("SMS");
                                    SendEmailOnOrder = productObject.getString("SendEmailOnOrder");
                                    SMS_URL = productObject.getString("SMS_URL");
                                    CompanyName = productObject.getString("CompanyName");
                                    CompanyAllowCancel = productObject.getString("CompanyAllowCancel");
                                    CompanySMTPMailID = productObject.getString("CompanySMTPMailID");
                                    CompanySMTPPassword = productObject.getString("CompanySMTPPassword");
                                    CompanySMTPPort = productObject.getString("CompanySMTPPort");
                                    SmtpEnableSsl = productObject.getString("SmtpEnableSsl");
                                    SmtpServer = productObject.getString("SmtpServer");
                                    CompanyMobile = productObject.getString("CompanyMobile");
                                    CompanyLogo = productObject.getString("CompanyLogo");
                                    CompanyAddress = productObject.getString("CompanyAddress");

                                    Log.e("updatevers", updateversion);
                                }
                                //Check for new version
                                if (version.equals(updateversion)) {
                                    // This is an exact string match, so an installed 1.2 against a
                                    // server 1.2.0 counts as different and triggers the update
                                    // alert.
                                    splashView.success(CompanyID,APP_Visible_Type,APP_Order_Type,FromTime,ToTime,
                                            Holiday,HolidayReason,Shop,SMS, SendEmailOnOrder, SMS_URL,CompanyName,
                                            CompanyAllowCancel,CompanySMTPMailID, CompanySMTPPassword, CompanySMTPPort,
                                            SmtpEnableSsl,SmtpServer,CompanyMobile,CompanyLogo,CompanyAddress);
                                }

                                // The opposite of the check above, so exactly one of success or
                                // alertmsg runs for each 200 response.
                                if (!version.equals(updateversion)) {
                                    splashView.alertmsg();
                                }
                            }else {
                                // For non-200 codes Message is read as a plain string; if it is
                                // missing, getString throws into the catch below.
                                splashView.norecords(response.getString("Message"));
                            }
                        } catch (JSONException e) {
                            Log.e("exc",e.getMessage());
                            // Parse failures are reported through the same norecords path as
                            // non-200 responses.
                            splashView.norecords(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors, including the timeout set below, end here.
                splashView.dismissprogress();
                splashView.errorresponse();

            }
        });
        
        // Timeout of 5 * 60000 = 300000 ms, five minutes per attempt, with Volley's default retry
        // count and backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        splashView.addrequestqueue(jsonObjectReq,REQUEST_TAG);
    }
}
