/*
 * Shows a customer's order history. On start it prefills the mobile field from the static
 * mobilenumber and, if that is non-empty, asks MyorderpresImp to load orders for it and the stored
 * company id. Typing exactly 10 characters triggers a fresh load when the network is available.
 * The presenter calls back through this activity's MyorderView methods, which toggle a progress
 * dialog, toast failures, copy rows into mymodelList and collect distinct order numbers into
 * ordernos for OrderAdaptor.
 */
package belrilio.info.ebazzar.ReportScreenPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.ebazzar.ConfirmItemPages.ConfirmItem;
import belrilio.info.ebazzar.Constants.AppSingleton;
import belrilio.info.ebazzar.Constants.CheckNetwork;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.DiscountPages.Discount;
import belrilio.info.ebazzar.GalleryPages.Gallery;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Myorders extends AppCompatActivity implements MyorderView,NavigationView.OnNavigationItemSelectedListener{

    RecyclerView myorder;
    /**
     * Static, so a number confirmed by success() carries into later instances of this screen,
     * where getvalues() prefills it and onCreate auto-loads it.
     */
    public static String mobilenumber;
    List<Mymodel> mymodelList=new ArrayList<>();
    /**
     * Holds distinct order numbers in first-seen order; it is filled in details() and cleared
     * whenever the mobile field changes.
     */
    List<String> ordernos=new ArrayList<>();
    OrderAdaptor orderAdaptor;
    MyorderpresImp myorderpresImp;
    EditText mobile;
    NavigationView navigationView;
    DrawerLayout drawer;
    String companyid;
    Toolbar toolbar=null;
    public static TextView textCartItemCount;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        initview();
        // getvalues() runs before the TextWatcher is registered, so prefilling the field does not
        // fire onTextChanged, which would touch orderAdaptor while it is still null.
        getvalues();


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        getSupportActionBar().setTitle("My Orders");

        myorderpresImp=new MyorderpresImp(this);

        // orderAdaptor is assigned further down, but Volley delivers callbacks on the main thread
        // after onCreate returns, so details() finds it set.
        if (!mobilenumber.isEmpty()){
            myorderpresImp.list(companyid,mobilenumber);
        }

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit empties the shown list first; a request goes out only when the field
                // holds exactly 10 characters.
                ordernos.clear();
                orderAdaptor.notifyDataSetChanged();
                if (mobile.getText().toString().length()==10) {
                    if (CheckNetwork.isInternetAvailable(Myorders.this)) {
                        myorderpresImp.list(companyid, mobile.getText().toString());

                    } else {
                        CheckNetwork.NoInternetAlert(Myorders.this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mobile.getText().toString().length()!=10){
                    ordernos.clear();
                }
            }
        });

        LinearLayoutManager layoutmanager =new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false);
        myorder.setLayoutManager(layoutmanager);
        // Both lists are handed over once and afterwards only mutated in place, never reassigned,
        // so notifyDataSetChanged() reflects their current contents.
        orderAdaptor=new OrderAdaptor(this,mymodelList,ordernos);
        myorder.setAdapter(orderAdaptor);
    }

    private void initview(){
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation);
        mobile=findViewById(R.id.mobile);
        myorder=findViewById(R.id.myorder);

    }

    @Override
    public void success(String mob) {
        // The number is stored in the static field and through Const.putmobile only after a 200
        // response, so a number the server rejected is not remembered.
        mobilenumber=mob;
        Log.e("ASSIGN",mobilenumber);
        Const.putmobile(this,mob);
    }

    @Override
    public void fail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error() {
        Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void details(List<Mymodel> ml) {
        // Copies ml rather than keeping it, because ml is the presenter's own list and is cleared
        // on its next response.
        mymodelList.clear();
        mymodelList.addAll(ml);
        // Every row stays in mymodelList, but each order number is added once: rows with numbers
        // A, A, B leave ordernos as [A, B]. ordernos is not cleared here, so numbers from an
        // earlier load remain unless the field changed in between.
        for (int i=0;i<mymodelList.size();i++){
            if (ordernos.contains(mymodelList.get(i).getOrderno())){

            }else {
                ordernos.add(mymodelList.get(i).getOrderno());
            }
            Log.e("Mob",Const.getmobile(this));
            Log.e("list",new Gson().toJson(ordernos));
        }
        orderAdaptor.notifyDataSetChanged();
    }

    @Override
    public void showprogress() {
        // Built once and reused; setCancelable(false) keeps it up until dismissprogress() runs
        // from a response or error callback.
        if (pDialog == null) {
            pDialog= new ProgressDialog(this);
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void empty() {

    }

    @Override
    public void appsingleton(JsonObjectRequest request, String tag) {
        AppSingleton.getInstance(this).addToRequestQueue(request, tag);
    }

    @Override
    public void dismissprogress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void getvalues(){
        mobile.setText(mobilenumber);
        companyid=Const.getcompanyid(this);
    }
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; otherwise it starts Products instead of the default
        // back behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(this, Products.class));
        }
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent i;
        switch (id) {
            case R.id.ordernow:
                Intent h = new Intent(this, Products.class);
                startActivity(h);
                break;
            case R.id.report:
                startActivity(new Intent(this, Myorders.class));
                break;
            case R.id.nav_gallery:
                Intent g = new Intent(this, Gallery.class);
                startActivity(g);
                break;
            case R.id.discountproducts:
                i = new Intent(this, Discount.class);
                startActivity(i);
                break;
            case R.id.cart:
                // The cart counts as empty when the stored text is empty or is an empty JSON
                // array.
                if (Const.getcart(this).isEmpty() || Const.getcart(this).equals("[]")) {
                    Toast.makeText(this, "Please add items...", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, ConfirmItem.class));
                }
                break;
            case R.id.rateus:
                String url = "https://play.google.com/store/apps/details?id=belrilio.info.ebazzar";
                Intent s = new Intent(Intent.ACTION_VIEW);
                s.setData(Uri.parse(url));
                startActivity(s);
                break;
        }

        // The drawer closes after every item, including a cart tap that only showed a toast, and
        // true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
