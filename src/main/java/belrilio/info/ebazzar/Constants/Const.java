/*
 * Holds the server host name, loads the app font, and wraps a private SharedPreferences file named
 * "UserInfo" with put/get pairs for the cart, mobile number, current page, company settings and
 * pincode list. Every getter falls back to "" when its key was never written. Every write uses
 * commit(), which stores synchronously before returning. The clear methods write "" instead of
 * removing the key, so a cleared value and a never-set value read the same.
 */
package belrilio.info.ebazzar.Constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

public class Const {
    public static final String IP = "onlineorder.example";


    /**
     * Loads "fonts/calibri.ttf" from the assets on each call, so each call creates a new Typeface.
     */
    public static Typeface gettypeface(Context context) {

        return Typeface.createFromAsset(context.getAssets(), "fonts/calibri.ttf");

    }
    /**
     * Every accessor below goes through this single file, so the key names must stay unique across
     * all of them.
     */
    public static SharedPreferences getsharedpreference(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }


    /**
     * The cart is stored as one string under "Cart"; Discount parses it as a JSON array of
     * ProductModel.
     */
    public static void putcart(Context context,String cart){


        SharedPreferences sharedPreferences = getsharedpreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Cart", cart);
        // commit() blocks until written, so a screen opened right after this reads the new value.
        editor.commit();
    }
    public static String getcart(Context context) {
        return getsharedpreference(context).getString("Cart", "");

    }

    /**
     * Writes "" rather than removing the key; getcart then returns "", which Gson reads as an
     * empty cart.
     */
    public static void clearcart(Context context){
        SharedPreferences sharedPreferences = getsharedpreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Cart", "");
        editor.commit();
    }



    public static void putmobile(Context context,String mobile){


        SharedPreferences sharedPreferences = getsharedpreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Mobile", mobile);
        editor.commit();
    }
    public static String getmobile(Context context) {
        return getsharedpreference(context).getString("Mobile", "");

    }


    /**
     * Records which screen opened the next one; Discount stores "Discount" here before starting
     * ConfirmItem.
     */
    public static void putpage(Context context,String pagename){


        SharedPreferences sharedPreferences = getsharedpreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PageName", pagename);
        editor.commit();
    }
    public static String getpage(Context context) {
        return getsharedpreference(context).getString("PageName", "");

    }

    public static void clearpage(Context context){
        SharedPreferences sharedPreferences = getsharedpreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PageName", "");
        editor.commit();
    }


    /**
     * Writes 16 values in one commit, so readers see either all of them updated or none. All
     * parameters are Strings, so swapping two arguments compiles and silently stores values under
     * the wrong keys.
     */
    public static void putcompanyid(Context context, String companyid, String style, String date, String SMS,String SendEmailOnOrder,String SMS_URL,String CompanyName,String CompanyAllowCancel,String CompanySMTPMailID,String CompanySMTPPassword,String CompanySMTPPort,String SmtpEnableSsl,String SmtpServer,String companynumber,String CompanyLogo,String CompanyAddress){


        SharedPreferences sharedPreferences = getsharedpreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CompanyId", companyid);
        editor.putString("ImageStyle", style);
        editor.putString("DeliveryDate", date);
        editor.putString("SMS", SMS);
        editor.putString("SendEmailOnOrder", SendEmailOnOrder);
        editor.putString("SMS_URL", SMS_URL);
        editor.putString("CompanyName",CompanyName);
        editor.putString("CompanyAllowCancel", CompanyAllowCancel);
        editor.putString("CompanySMTPMailID", CompanySMTPMailID);
        editor.putString("CompanySMTPPassword", CompanySMTPPassword);
        editor.putString("CompanySMTPPort", CompanySMTPPort);
        editor.putString("SmtpEnableSsl", SmtpEnableSsl);
        editor.putString("SmtpServer", SmtpServer);
        // The companynumber parameter is stored under "CompanyMobile", which getcompanynumber
        // reads.
        editor.putString("CompanyMobile", companynumber);
        editor.putString("CompanyLogo", CompanyLogo);
        editor.putString("CompanyAddress", CompanyAddress);

        editor.commit();
    }


    /**
     * Returns "" until putcompanyid has run, and callers then send an empty CompanyID to the
     * server.
     */
    public static String getcompanyid(Context context) {
        return getsharedpreference(context).getString("CompanyId", "");

    }

    public static String getimagedisplaystyle(Context context) {
        return getsharedpreference(context).getString("ImageStyle", "");

    }

    public static String getshowdeliverydate(Context context) {
        return getsharedpreference(context).getString("DeliveryDate", "");

    }

    public static String getsms(Context context) {
        return getsharedpreference(context).getString("SMS", "");

    }

    public static String getsendemailonorder(Context context) {
        return getsharedpreference(context).getString("SendEmailOnOrder", "");

    }

    public static String getsmsurl(Context context) {
        return getsharedpreference(context).getString("SMS_URL", "");

    }

    public static String getcompanyname(Context context) {
        return getsharedpreference(context).getString("CompanyName", "");

    }
    public static String getallowcancel(Context context) {
        return getsharedpreference(context).getString("CompanyAllowCancel", "");

    }
    /**
     * Unlike the other readers, the SMTP getters have no "get" prefix but read keys written by
     * putcompanyid in the same way.
     */
    public static String smtpemailid(Context context) {
        return getsharedpreference(context).getString("CompanySMTPMailID", "");

    }
    public static String smtppass(Context context) {
        return getsharedpreference(context).getString("CompanySMTPPassword", "");

    }
    public static String smtpport(Context context) {
        return getsharedpreference(context).getString("CompanySMTPPort", "");

    }
    public static String smtpssl(Context context) {
        return getsharedpreference(context).getString("SmtpEnableSsl", "");

    }

    public static String smtpserver(Context context) {
        return getsharedpreference(context).getString("SmtpServer", "");

    }

    public static String getcompanynumber(Context context) {
        return getsharedpreference(context).getString("CompanyMobile", "");

    }

    public static String getcompanylogo(Context context) {
        return getsharedpreference(context).getString("CompanyLogo", "");

    }

    public static String getcompanyaddress(Context context) {
        return getsharedpreference(context).getString("CompanyAddress", "");

    }


    /**
     * The whole pincode list is kept as one string; any encoding is left to the caller.
     */
    public static void putpincodelist(Context context,String pincodelist){


        SharedPreferences sharedPreferences = getsharedpreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Pincodelist", pincodelist);
        editor.commit();
    }
    public static String getpincodelist(Context context) {
        return getsharedpreference(context).getString("Pincodelist", "");

    }

}
