/*
 * Shows a company's discounted products with a navigation drawer, a search box, a cart badge and a
 * button to proceed to checkout. onCreate binds the views, reads the company id and the saved
 * cart, asks DiscountPresenterImpl for the products, and binds DiscountAdapter to prolist. The
 * presenter reports back through the DiscountView callbacks, and successproducts refills prolist
 * in place. The proceed button, the toolbar cart icon and the drawer's cart entry apply the same
 * check: they open ConfirmItem only when the badge shows a count other than empty or "0", and each
 * records "Discount" as the current page first.
 */
package belrilio.info.ebazzar.DiscountPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.ebazzar.ConfirmItemPages.ConfirmItem;
import belrilio.info.ebazzar.Constants.AppSingleton;
import belrilio.info.ebazzar.Constants.CheckNetwork;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.GalleryPages.Gallery;
import belrilio.info.ebazzar.ProductScreenPages.CategoryModel;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;
import belrilio.info.ebazzar.ReportScreenPages.Myorders;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Discount extends AppCompatActivity implements DiscountView, NavigationView.OnNavigationItemSelectedListener {
    NavigationView navigationView;
    DrawerLayout drawer;
    ProgressDialog pDialog;
    RecyclerView productsrecycle;
    /**
     * Static, so it is reassigned by every initviews call and refers to the view of the most
     * recently created Discount.
     */
    public static TextView discountmsg;
    DiscountPresenterImpl discountPresenter;
    DiscountAdapter discountAdapter;
    /**
     * Full product list from the server; the adapter is built on this same list object, and
     * searches build filtered copies from it.
     */
    List<ProductModel> prolist = new ArrayList<>();
    /**
     * Assigned only in onCreateOptionsMenu; its text is used as the cart count by every checkout
     * check.
     */
    public static TextView textCartItemCount ;
    /**
     * Filled once in onCreate from the saved cart; the badge count comes from its size.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    String companyid;
    Toolbar toolbar;
    MaterialSearchView search_view;
    Button proceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        // initviews must run before the drawer toggle, which uses drawer and toolbar, and
        // getvalues before gethome, which needs companyid.
        initviews();
        getvalues();

        cartlist=getcartlist();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        discountPresenter = new DiscountPresenterImpl(this);

        // With no connection, only an alert is shown and the list stays empty.
        if (CheckNetwork.isInternetAvailable(this)) {
            discountPresenter.gethome(this,companyid);
        } else {
            CheckNetwork.NoInternetAlert(this);
        }


        // The adapter shares prolist, so later updates only need notifyDataSetChanged.
        discountAdapter=new DiscountAdapter(this,prolist);
        productsrecycle.setAdapter(discountAdapter);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge text is set only when the cart had items at menu creation; otherwise
                // it is left unset, and the "Please add items..." toast shows.
                if(!textCartItemCount.getText().equals("") && !textCartItemCount.getText().toString().equals("0")) {
                    Const.putpage(Discount.this,"Discount");
                    startActivity(new Intent(Discount.this, ConfirmItem.class));
                }else{
                    Toast.makeText(Discount.this,"Please add items...",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Filtering runs on every text change; submit returns false and adds nothing.
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                searchresult(newText);

                return false;
            }
        });

    }

    private void getvalues() {
        companyid = Const.getcompanyid(this);
    }

    private void initviews() {
        toolbar=findViewById(R.id.discounttoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        navigationView = findViewById(R.id.navigation);
        drawer = findViewById(R.id.drawer_layout);
        productsrecycle = findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        productsrecycle.setItemAnimator( new DefaultItemAnimator());
        search_view = findViewById(R.id.search_view);
        search_view.setEllipsize(true);
        discountmsg = findViewById(R.id.discountmsg);
        proceed=findViewById(R.id.proceed);
    }

    /**
     * Decodes the saved cart JSON. An empty saved string makes Gson return null, which becomes an
     * empty list. Malformed JSON throws, the exception is ignored, and cartlist keeps its earlier
     * value. The method also writes the cartlist field directly.
     */
    private List<ProductModel> getcartlist() {
        try {
            String conlist = Const.getcart(this);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
            // Gson creates an ArrayList for a Collection type, so this cast holds for JSON arrays.
            cartlist = (List) enums;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        }catch(Exception e){

        }
        return cartlist;
    }

    /**
     * Matches product names case-insensitively by substring and shows the matches without changing
     * prolist. An empty query matches every product, which restores the full list. For example,
     * "ric" matches "Rice 1kg".
     */
    private void searchresult(String s) {

        List<ProductModel> temp = new ArrayList<>();
        Log.e("s",s);
        for(ProductModel d : prolist){

            if(d.getProductName().toLowerCase().contains(s.toLowerCase())){
                temp.add(d);
            }
        }
        //update recyclerview
        Log.e("tempo",new Gson().toJson(temp));
        discountAdapter.updateList(temp);

    }



    /**
     * Category results are not used on this screen.
     */
    @Override
    public void success(List<CategoryModel> categorylist, List<String> categoryname) {

    }

    @Override
    public void successproducts(List<ProductModel> productlist) {
        // Clears and refills rather than replacing the list, because the adapter holds this exact
        // object.
        prolist.clear();
        prolist.addAll(productlist);
        discountAdapter.notifyDataSetChanged();
    }

    @Override
    public void alertmsg() {

    }

    @Override
    public void norecords(String msg) {

        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

        // Swaps the list for the discount message view; nothing here reverses this on a later
        // success.
        discountmsg.setVisibility(View.VISIBLE);
        productsrecycle.setVisibility(View.GONE);
    }

    @Override
    public void errorresponse() {
        Toast.makeText(this,"Error in response",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showprogress() {
        // Built once and reused. It cannot be cancelled by the user, so it stays until
        // dismissprogress runs.
        if(pDialog==null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        // Guarded so a reply after the dialog was closed, or before it existed, does nothing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag) {
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the activity finishes and Products is
        // started.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            super.onBackPressed();

            startActivity(new Intent(Discount.this,Products.class));

        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cart, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        final MenuItem menuItem = menu.findItem(R.id.crt);

        View actionView = MenuItemCompat.getActionView(menuItem);
        // The badge is inside the cart item's custom action view, so it is looked up there rather
        // than in the activity layout.
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        textCartItemCount.setVisibility(View.GONE);

        // The badge reflects the cart size at menu creation only; it stays hidden for an empty
        // cart.
        if (cartlist.size() > 0) {
            textCartItemCount.setVisibility(View.VISIBLE);
            textCartItemCount.setText(String.valueOf(cartlist.size()));
        }


        // Ties the search overlay to the toolbar's search item so tapping it opens the search box.
        search_view.setMenuItem(item);

        // Taps on a custom action view do not reach onOptionsItemSelected by themselves, so they
        // are forwarded here.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.crt) {

            // Same rule as the proceed button: a non-empty badge other than "0" is required.
            if(!textCartItemCount.getText().equals("") && !textCartItemCount.getText().toString().equals("0")) {
                Const.putpage(Discount.this,"Discount");
                startActivity(new Intent(Discount.this, ConfirmItem.class));
            }else{
                Toast.makeText(this,"Please add items...",Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id){
            case R.id.ordernow:


                Intent h = new Intent(Discount.this,Products.class);

                startActivity(h);
                break;

            case R.id.discountproducts:


                // Starts another Discount on top of this one, which repeats the product request.
                Intent i = new Intent(Discount.this,Discount.class);

                startActivity(i);
                break;

            case R.id.cart:
                if(!textCartItemCount.getText().equals("") && !textCartItemCount.getText().toString().equals("0")) {
                    Const.putpage(Discount.this,"Discount");
                    startActivity(new Intent(Discount.this, ConfirmItem.class));
                }else{
                    Toast.makeText(this,"Please add items...",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nav_gallery:

                Intent g = new Intent(Discount.this,Gallery.class);

                startActivity(g);
                break;


            case R.id.report:

                // Resets Myorders.mobilenumber to "" before opening Myorders.
                Myorders.mobilenumber="";
                startActivity(new Intent(Discount.this,Myorders.class));

                break;

            case R.id.rateus:

                // Opens the app's Play Store page through whatever app handles ACTION_VIEW for the
                // link.
                String url = "https://play.google.com/store/apps/details?id=belrilio.info.ebazzar";
                Intent s = new Intent(Intent.ACTION_VIEW);
                s.setData(Uri.parse(url));
                startActivity(s);


                break;



        }

        // Runs after every item, including ids not matched above, so the drawer always closes.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
