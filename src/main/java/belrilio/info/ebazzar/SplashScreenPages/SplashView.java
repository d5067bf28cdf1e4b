/*
 * Callbacks for the splash screen's startup: success receives the company settings as strings, and
 * the other methods report an alert, an empty result with its message, an error reply, progress
 * shown and dismissed, and a Volley request to be queued under a tag.
 */
package belrilio.info.ebazzar.SplashScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

public interface SplashView {
    void success(String companyid, String imagestyle, String deliverydate, String fromtime,
                 String totime, String holiday, String holidayreason, String shop,
                 String SMS, String SendEmailOnOrder, String SMS_URL,
                 String CompanyName, String CompanyAllowCancel,
                 String CompanySMTPMailID, String CompanySMTPPassword,
                 String CompanySMTPPort, String SmtpEnableSsl,
                 String SmtpServer, String companynumber,
                 String CompanyLogo, String CompanyAddress);

    void alertmsg();

    void norecords(String msg);

    void errorresponse();

    void showprogress();

    void dismissprogress();

    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag);
}
