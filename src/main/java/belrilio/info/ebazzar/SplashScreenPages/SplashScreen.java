/*
 * Launch activity that checks the installed version with the server, stores the returned company
 * settings, and then opens the product list or holds the user on a dialog. onCreate reads the
 * version name and starts the check through SplashPresenterImpl, which calls back into the
 * SplashView methods here. success saves the settings through Const. It then shows a
 * non-cancelable dialog for a holiday or a closed shop, or moves to Products after TIME_OUT. While
 * the activity is resumed, a Timer reruns the check every 30 seconds after dismissing the dialog,
 * so a closed shop is re-evaluated until it opens; onPause and onStop cancel that timer.
 */
package belrilio.info.ebazzar.SplashScreenPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.ebazzar.Constants.AppSingleton;
import belrilio.info.ebazzar.Constants.CheckNetwork;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;

import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity implements SplashView {
    /**
     * Delay in milliseconds (3000, three seconds) before leaving for Products when the shop is
     * open.
     */
    public static int TIME_OUT = 3000;
    SplashPresenterImpl splashPresenter;
    ProgressDialog pDialog;
    /**
     * Installed versionName, kept so that refresh can repeat the check.
     */
    String version;
    Dialog dialog;
    /**
     * Views inside the status dialog; close is also reused as the closing-time label.
     */
    TextView reason,exit,close;
    /**
     * Repeating refresh timer, created in onResume and cancelled in onPause, in onStop and before
     * navigating.
     */
    Timer autoUpdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashPresenter=new SplashPresenterImpl(this);
        // The request is asynchronous and its callbacks arrive after onCreate returns, so
        // initdialog still runs before success uses the dialog views.
        getversion();
        initdialog();
        Const.clearcart(this);
    }

    private void initdialog() {
        dialog=new Dialog(this,android.R.style.ThemeOverlay_Material_Dialog_Alert);
        dialog.setContentView(R.layout.splashdialog);
        // Not cancelable: the user leaves only through exit, or the dialog is dismissed by the
        // next refresh.
        dialog.setCancelable(false);
        reason=dialog.findViewById(R.id.hoildayreason);
        exit=dialog.findViewById(R.id.exit);
        close=dialog.findViewById(R.id.close);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those below it in the task.
                finishAffinity();
            }
        });

    }


    private void getversion() {
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            // Without a network no request is made; only the periodic refresh tries again.
            if (CheckNetwork.isInternetAvailable(this)) {
                splashPresenter.checkversion(version);
            }else {
                CheckNetwork.NoInternetAlert(this);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String companyid, String imagestyle, String deliverydate, String fromtime,
                        String totime, final String holiday, String holidayreason, String shop,
                        String SMS, final String SendEmailOnOrder, final String SMS_URL,
                        final String CompanyName, final String CompanyAllowCancel,
                        final String CompanySMTPMailID, final String CompanySMTPPassword,
                        final String CompanySMTPPort, final String SmtpEnableSsl,
                        final String SmtpServer, final String companynumber,
                        final String CompanyLogo, final String CompanyAddress) {
        // Maps the server's display-style text to a one-letter code: N, S or L. Any other text
        // stores nothing.
        if(imagestyle.equals("App with Out Images")){
            Const.putcompanyid(this,companyid,"N",deliverydate,SMS, SendEmailOnOrder, SMS_URL,
                    CompanyName,CompanyAllowCancel,CompanySMTPMailID, CompanySMTPPassword,
                    CompanySMTPPort,SmtpEnableSsl,SmtpServer,companynumber,CompanyLogo,CompanyAddress);
        }else if(imagestyle.equals("App with Small Images")){
            Const.putcompanyid(this,companyid,"S",deliverydate,SMS, SendEmailOnOrder, SMS_URL,
                    CompanyName,CompanyAllowCancel,CompanySMTPMailID, CompanySMTPPassword,
                    CompanySMTPPort,SmtpEnableSsl,SmtpServer,companynumber,CompanyLogo,CompanyAddress);
        }else if(imagestyle.equals("App with Large Images")){
            Const.putcompanyid(this,companyid,"L",deliverydate,SMS, SendEmailOnOrder, SMS_URL,
                    CompanyName,CompanyAllowCancel,CompanySMTPMailID, CompanySMTPPassword,
                    CompanySMTPPort,SmtpEnableSsl,SmtpServer,companynumber,CompanyLogo,CompanyAddress);
        }

        // Holiday takes priority over the shop state; the close label is hidden so only the reason
        // and exit remain visible.
        if(holiday.equals("Yes")){
            reason.setText(holidayreason);
            close.setVisibility(View.GONE);
            dialog.show();
        }else if(shop.equals("Closed")){
            // For example, a fromtime of 09:00:00 and a totime of 21:30:00 display "Opens at 9:00
            // am" and "Closes at 9:30 pm".
            reason.setText("Opens at "+time(fromtime));
            close.setText("Closes at "+time(totime));
            dialog.show();
        }else {
            // Navigation waits TIME_OUT; the timer is stopped first so refresh cannot start a new
            // check after leaving.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoUpdate.cancel();
                    autoUpdate.purge();
                    startActivity(new Intent(SplashScreen.this,Products.class));
                    // finish removes the splash screen from the back stack.
                    finish();
                }
            }, TIME_OUT);
        }
    }
    /**
     * Parses a 24-hour HH:mm:ss string and reformats it as h:mm a in lowercase; for example,
     * 14:05:00 becomes 2:05 pm. Both formats use the default locale.
     */
    public String time(String t){
        DateFormat f1 = new SimpleDateFormat("HH:mm:ss");

        Date d = null;
        try {
            d = f1.parse(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat f2 = new SimpleDateFormat("h:mm a");
        return f2.format(d).toLowerCase();
    }

    @Override
    public void alertmsg() {
        // Non-cancelable, with only a store button, so the splash screen cannot be passed while
        // the versions differ.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Update");
        alertDialog.setCancelable(false);

        // Setting Dialog Message
        alertDialog.setMessage("A New Update of the App is Available. Please Update to Continue!");

        // Setting Positive Button that opens the store page
        alertDialog.setPositiveButton("Playstore",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing for this package through whichever app handles
                        // ACTION_VIEW for the URL.
                        final String appPackageName = "belrilio.info.ebazzar";
                        String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

        alertDialog.show();
    }

    @Override
    public void norecords(String msg) {
        // Shows fixed text; the msg argument is not displayed.
        Toast.makeText(this,"No records Found",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorresponse() {
        // Restarts the activity with its original intent, which reruns onCreate and so repeats the
        // version check.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void showprogress() {
        // Built once and reused, since refresh can call showprogress repeatedly.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Checking for updates...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        // The guard makes this a no-op when nothing is showing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        // Enqueues the request, with the given tag, on the queue obtained from AppSingleton.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancel plus purge stops the repeating refresh while the activity is not in the
        // foreground.
        autoUpdate.cancel();
        autoUpdate.purge();
        Log.e("Activity paused","Pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling a Timer that onPause already cancelled has no further effect.
        autoUpdate.cancel();
        autoUpdate.purge();
        Log.e("Activity stopped","Stop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer is needed on each resume because a cancelled Timer cannot schedule again.
        autoUpdate = new Timer();
        // The first run comes after 30000 ms, then every 30000 ms.
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread; moving to the UI thread is needed because
                // refresh touches the dialog.
                SplashScreen.this.runOnUiThread(new Runnable() {
                    public void run() {
                        refresh();
                    }
                });
            }
        }, 30000, 30000);
    }

    private void refresh() {
        Log.e("refres","now");
        // Dismisses the holiday or closed dialog so the new response can show it again with
        // current values.
        dialog.dismiss();
        if (CheckNetwork.isInternetAvailable(this)) {
            splashPresenter.checkversion(version);
        }else {
            CheckNetwork.NoInternetAlert(this);
        }

    }
}
