/*
 * Cart screen. It loads the stored cart JSON, shows it through CartAdapter, and writes the total,
 * tax and grand total into labels. Those views are static so that CartAdapter can rewrite them
 * after a quantity change. As the ShippingView for ShippingPresenterImpl, it requests shipping
 * data for the company when online. The success callback copies the shipping bands into the list
 * the adapter shares and adds the matching cost to the grand total. minamount sets the threshold
 * that the Place Order button checks. Several methods read the grand total back by parsing the
 * number after the colon in its label.
 */
package belrilio.info.ebazzar.ConfirmItemPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.ebazzar.Constants.AppSingleton;
import belrilio.info.ebazzar.Constants.CheckNetwork;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.DiscountPages.Discount;
import belrilio.info.ebazzar.GalleryPages.Gallery;
import belrilio.info.ebazzar.PlaceOrderPages.PlaceOrder;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;
import belrilio.info.ebazzar.ReportScreenPages.Myorders;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ConfirmItem extends AppCompatActivity implements ShippingView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * These static views are reassigned each time onCreate runs and are read and written by
     * CartAdapter.
     */
    static public RecyclerView confirmproductsrecycler;
    static public TextView alertmsg, totalamount, grandtotal, shippingcost, taxamount, shippingcostlabel;
    static public Button placeorder;
    static public LinearLayout orderlay;
    NavigationView navigationView;
    String companyid, confirmitems;
    Gson gson;
    CartAdapter cartAdapter;
    DrawerLayout drawer;
    View navHeader;
    Toolbar toolbar = null;
    /**
     * The same list object becomes the adapter's display list, so rows removed there disappear
     * here too.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    /**
     * This list is handed to the adapter while empty; success later fills it in place, so the
     * adapter sees the bands.
     */
    List<ShippingModel> shlist = new ArrayList<>();
    List<PinCodeModel> pinlist = new ArrayList<>();
    ShippingPresenterImpl shippingPresenter;
    ProgressDialog pDialog;
    /**
     * Stays 0 until the presenter calls minamount, so before then any grand total passes the Place
     * Order check.
     */
    double minimumamount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_item);

        // initviews must run first: it creates gson, which the cart parsing below needs. getvalues
        // sets companyid, which the shipping request needs.
        initviews();
        getvalues();
        setfont();

        getSupportActionBar().setTitle("Cart");
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        shippingPresenter = new ShippingPresenterImpl(this);

        try {
            // A parse failure leaves cartlist empty, and a null result is also replaced by an
            // empty list.
            confirmitems = Const.getcart(this);

            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> enums = gson.fromJson(confirmitems, collectionType);
            cartlist = (List) enums;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null)
                cartlist = new ArrayList<>();

        } catch (Exception e) {
        }

        cartAdapter = new CartAdapter(ConfirmItem.this, cartlist, shlist);
        confirmproductsrecycler.setAdapter(cartAdapter);

        // enforce the minimum order amount
        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label reads like "Grand Total:       607.00". After the split, index 1 trims
                // to 607.0 and is compared against minimumamount.
                String grandamount = grandtotal.getText().toString();
                String[] split = grandamount.split(":");
                double grandamt = Double.parseDouble(split[1].trim());
                Log.e("grand", grandamount);
                Log.e("mina", String.valueOf(minimumamount));
                if (grandamt >= minimumamount)
                    startActivity(new Intent(ConfirmItem.this, PlaceOrder.class));

                else {
                    // A below-minimum total shows a custom toast centred vertically with the
                    // minimum amount, and the screen stays open.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));
                    TextView tv = layout.findViewById(R.id.txtvw);
                    tv.setText("Minimum Amount to Place Order is " + String.valueOf(minimumamount));
                    final Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }

            }
        });

        if (cartlist.size() > 0) {
            double total = 0.0;
            double tax = 0.0;
            double gtotal = 0.0;
            // gtotal is reassigned on each pass, so after the loop it equals the summed totals
            // plus tax.
            for (ProductModel po : cartlist) {
                double taxvalue = (Double.parseDouble(po.getTotal()) * Double.parseDouble(po.getTax())) / 100;
                tax += taxvalue;
                total += Double.parseDouble(po.getTotal());
                gtotal = total + tax;
            }

            // Adds whatever number the shipping cost label currently shows; the text must parse as
            // a double.
            gtotal += Double.parseDouble(shippingcost.getText().toString());

            totalamount.setText("Total Amount:    " + String.format("%.2f", total));
            taxamount.setText("Tax Amount:       " + String.format("%.2f", tax));
            // Locale.US keeps a dot as the decimal separator so that later parses of this label
            // succeed.
            grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", gtotal));
        }

        // Without a connection no shipping bands or minimum amount arrive, so shipping stays at
        // the label's value and the minimum stays 0.
        if (CheckNetwork.isInternetAvailable(this)) {
            shippingPresenter.getshippinglist(companyid);
        } else {
            CheckNetwork.NoInternetAlert(this);
        }
    }

    private void getvalues() {

        companyid = Const.getcompanyid(this);
    }

    private void initviews() {
        navigationView = findViewById(R.id.navigation);
        drawer = findViewById(R.id.drawer_layout);

        confirmproductsrecycler = findViewById(R.id.confirmproductsrecycler);
        confirmproductsrecycler.setLayoutManager(new LinearLayoutManager(this));
        confirmproductsrecycler.setItemAnimator(new DefaultItemAnimator());

        alertmsg = findViewById(R.id.alertmsg);
        totalamount = findViewById(R.id.totalamount);
        placeorder = findViewById(R.id.placeorder);
        shippingcostlabel = findViewById(R.id.shippingcostlabel);
        orderlay = findViewById(R.id.orderlay);
        taxamount = findViewById(R.id.taxamount);
        grandtotal = findViewById(R.id.grandtotal);
        shippingcost = findViewById(R.id.shippingcost);
        gson = new Gson();
    }

    private void setfont() {
        Typeface typeface = Const.gettypeface(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertmsg.setTypeface(typeface, Typeface.BOLD);
            totalamount.setTypeface(typeface, Typeface.BOLD);
            placeorder.setTypeface(typeface, Typeface.BOLD);
            taxamount.setTypeface(typeface, Typeface.BOLD);
            grandtotal.setTypeface(typeface, Typeface.BOLD);
            shippingcost.setTypeface(typeface, Typeface.BOLD);
            shippingcostlabel.setTypeface(typeface, Typeface.BOLD);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            Intent i = new Intent(this, Products.class);

            startActivity(i);
        }
    }

    @Override
    public void success(List<ShippingModel> shiplist) {
        shlist.clear();
        shlist.addAll(shiplist);

        // The lookup uses the grand total as currently shown, which already includes the shipping
        // cost added in onCreate. Bounds are inclusive, the last matching band wins, and no match
        // gives 0.
        Double grandamount = Double.parseDouble(ConfirmItem.grandtotal.getText().toString().split(":")[1]);
        double shipcostamt = 0.0;
        for (int i = 0; i < shlist.size(); i++) {
            double fromamt = Double.parseDouble(shlist.get(i).getFrom());
            double toamt = Double.parseDouble(shlist.get(i).getTo());
            Log.e("fromamt", String.valueOf(fromamt));
            Log.e("toamt", String.valueOf(toamt));
            if (grandamount >= fromamt && grandamount <= toamt) {
                shipcostamt = Double.parseDouble(shlist.get(i).getCost());
            }
        }
        grandamount = grandamount + shipcostamt;
        grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", grandamount));
        shippingcost.setText(String.format("%.2f", shipcostamt));
        // Rebinding the rows rebuilds each row's dialog and listeners.
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void successpincode(List<PinCodeModel> pincodelist) {
        pinlist.clear();
        pinlist.addAll(pincodelist);
        Log.e("pinleis", new Gson().toJson(pinlist));
        Const.putpincodelist(this, new Gson().toJson(pinlist));
    }

    @Override
    public void norecords(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorresponse() {
        Toast.makeText(this, "Error in Response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showprogress() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(ConfirmItem.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        // The null and isShowing checks let this be called before showprogress or called twice.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void minamount(String s) {
        minimumamount=Double.parseDouble(s);
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {

            case R.id.rateus:
                // The store page is opened through a browser intent built from the app's package
                // name.
                String url = "https://play.google.com/store/apps/details?id=" + "belrilio.info.ebazzar";
                Intent s = new Intent(Intent.ACTION_VIEW);
                s.setData(Uri.parse(url));
                startActivity(s);
                break;
            case R.id.cart:
                startActivity(new Intent(this, ConfirmItem.class));
                break;
            case R.id.ordernow:
                Intent h = new Intent(this, Products.class);
                startActivity(h);
                break;
            case R.id.discountproducts:
                Intent i = new Intent(this, Discount.class);
                startActivity(i);
                break;
            case R.id.nav_gallery:
                Intent g = new Intent(this, Gallery.class);
                startActivity(g);
                break;

            case R.id.report:
                // Clearing this static field before opening Myorders means that screen starts
                // without a mobile number.
                Myorders.mobilenumber = "";
                startActivity(new Intent(this, Myorders.class));
                break;
            default:
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
