/*
 * Activity that shows a company's product categories in a spinner and its products in a
 * RecyclerView, acting as the ProductView for ProductPresenterImpl. onCreate reads the company ID
 * and stored cart, then starts the home load. Results arrive through success and successproducts,
 * which copy them into the activity's own lists shown by the adapter. After the spinner's first
 * automatic selection, choosing a category reloads products for it, and typing in the search view
 * filters the loaded products by name. The proceed button, cart menu item and drawer cart entry
 * all check the badge text before opening ConfirmItem.
 */
package belrilio.info.ebazzar.ProductScreenPages;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.ebazzar.ConfirmItemPages.ConfirmItem;
import belrilio.info.ebazzar.Constants.AppSingleton;
import belrilio.info.ebazzar.Constants.CheckNetwork;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.DiscountPages.Discount;
import belrilio.info.ebazzar.GalleryPages.Gallery;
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

public class Products extends AppCompatActivity implements ProductView, NavigationView.OnNavigationItemSelectedListener {

    private static final String urlNavHeaderBg = "https://api.androidhive.info/images/nav-menu-header-bg.jpg";
    private static final String urlProfileImg = "https://lh3.googleusercontent.com/eCtE_G34M9ygdkmOpYvCag1vBARCmZwnVS6rS5t4JLzJ6QgQSBquM0nuTsCpLhYbKljoyS-txg";
    DrawerLayout drawer;
    View navHeader;
    ImageView imgNavHeaderBg, imgProfile;
    TextView txtName, txtWebsite;
    NavigationView navigationView;
    /**
     * Static, so it holds the badge from the most recent onCreateOptionsMenu; the proceed, menu
     * and drawer checks all read its text as the cart count.
     */
    public static TextView textCartItemCount;
    Toolbar toolbar = null;
    Spinner categoryspin;
    RecyclerView productsrecycle;
    MaterialSearchView search_view;
    ProductAdapter productAdapter;
    ProductPresenterImpl productPresenter;
    /**
     * catlist and catname are kept in the same order, so a spinner position indexes catlist
     * directly.
     */
    List<CategoryModel> catlist = new ArrayList<>();
    List<String> catname = new ArrayList<>();
    /**
     * The list given to the adapter in onCreate; successproducts and norecords change it in place
     * and then notify the adapter.
     */
    List<ProductModel> prolist = new ArrayList<>();
    List<ProductModel> cartlist = new ArrayList<>();
    ProgressDialog pDialog;
    /**
     * "0" until the spinner's first selection event has run, then "1" for good.
     */
    String status = "0";
    Button proceed;
    String companyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        initviews();
        getvalues();
        // Read before the options menu is built, because onCreateOptionsMenu sizes the badge from
        // cartlist.
        cartlist = getcartlist();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        productPresenter = new ProductPresenterImpl(this);

        // Without a connection only the alert is shown; no request is made and the lists stay
        // empty.
        if (CheckNetwork.isInternetAvailable(this)) {
            productPresenter.gethome(this, companyid);
        } else {
            CheckNetwork.NoInternetAlert(this);
        }
        // Volley delivers responses on the main thread, and this method also runs there, so the
        // adapter exists before any callback can use it.
        productAdapter = new ProductAdapter(this, prolist);
        productsrecycle.setAdapter(productAdapter);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The badge holds the cart entry count; empty or "0" means nothing to order, so
                // only a toast is shown.
                if (textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0")) {
                    Toast.makeText(Products.this, "Please add items...", Toast.LENGTH_SHORT).show();
                } else {
                    Const.putpage(Products.this, "Orders");
                    startActivity(new Intent(Products.this, ConfirmItem.class));
                }

            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke rather than on submit.
                searchresult(newText);
                return false;
            }
        });

    }

    private void getvalues() {
        companyid = Const.getcompanyid(this);
    }

    /**
     * Returns an empty list when no cart is stored; if parsing throws, it returns the field's
     * prior value, which in onCreate is the initial empty list.
     */
    private List<ProductModel> getcartlist() {
        try {
            String conlist = Const.getcart(this);
            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
            cartlist = (List) enums;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }
        } catch (Exception e) {
        }
        return cartlist;
    }

    private void initviews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        navigationView = findViewById(R.id.navigation);
        drawer = findViewById(R.id.drawer_layout);
        categoryspin = findViewById(R.id.categoryspin);
        productsrecycle = findViewById(R.id.productsrecycle);
        productsrecycle.setLayoutManager(new LinearLayoutManager(this));
        productsrecycle.setItemAnimator(new DefaultItemAnimator());
        search_view = findViewById(R.id.search_view);
        search_view.setEllipsize(true);
        proceed = findViewById(R.id.proceed);


    }

    /**
     * Case-insensitive substring match over the full prolist; for example "mil" matches "Milk
     * Powder", and an empty query matches every product. Only the adapter gets the filtered list,
     * so prolist stays complete for the next search.
     */
    private void searchresult(String s) {
        List<ProductModel> temp = new ArrayList<>();
        Log.e("s", s);
        for (ProductModel d : prolist) {
            if (d.getProductName().toLowerCase().contains(s.toLowerCase())) {
                temp.add(d);
            }
        }
        Log.e("tempo", new Gson().toJson(temp));
        productAdapter.updateList(temp);
    }

    @Override
    public void success(List<CategoryModel> categorylist, List<String> categoryname) {
        catlist.clear();
        catlist.addAll(categorylist);
        catname.clear();
        catname.addAll(categoryname);
        Log.e("cartname", new Gson().toJson(catname));
        // A fresh adapter is built on each call, showing the names in the same order as catlist.
        ArrayAdapter ad = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, catname);
        categoryspin.setAdapter(ad);
        categoryspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (categoryspin != null || categoryspin.getSelectedItem() != null) {
                    // Position i is valid for catlist because both lists were copied from the
                    // presenter's parallel lists.
                    String cid = catlist.get(i).getCategoryID();
                    // the first selection fires on setup; the home call already loaded products
                    if (!status.equals("0")) {
                        // Categories with a null or empty ID are ignored and cause no request.
                        if (cid != null && !cid.isEmpty()) {

                            if (CheckNetwork.isInternetAvailable(Products.this)) {
                                productPresenter.getproductlist(cid, Products.this, companyid);
                            } else {
                                CheckNetwork.NoInternetAlert(Products.this);
                            }
                        }
                    }
                    // Once "1", it stays so; if success runs again with a new adapter, that
                    // adapter's first selection also triggers a category load.
                    status = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public void successproducts(List<ProductModel> productlist) {
        // The list is copied in place rather than reassigned, so the list given to the adapter
        // stays the one that changes.
        prolist.clear();
        prolist.addAll(productlist);
        productAdapter.notifyDataSetChanged();

    }

    @Override
    public void alertmsg() {

    }

    @Override
    public void norecords(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Products are cleared so stale items are not shown next to the "no records" message.
        prolist.clear();
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorresponse() {
        // The product and category lists are left as they were.
        Toast.makeText(this, "Error in response", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showprogress() {
        // The dialog is created once and reused; it cannot be cancelled by the user, so only
        // dismissprogress hides it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress() {
        // Guards against dismissing a dialog that was never created or is already hidden.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectReq, String REQUEST_TAG) {
        // The shared AppSingleton queue runs the request, and the tag passed in is forwarded with
        // it.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and asks about exiting only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);
        } else {
            dialog();
        }
    }

    public void dialog() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity finishes this activity and every activity below it in the
                        // same task.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        final MenuItem menuItem = menu.findItem(R.id.crt);
        View actionView = MenuItemCompat.getActionView(menuItem);
        // The badge comes from the cart item's custom action view. It stays hidden unless the
        // stored cart has entries, and it shows their count, not the sum of their quantities.
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        textCartItemCount.setVisibility(View.GONE);
        if (cartlist.size() > 0) {
            textCartItemCount.setVisibility(View.VISIBLE);
            textCartItemCount.setText(String.valueOf(cartlist.size()));
        }
        search_view.setMenuItem(item);
        // A custom action view does not route clicks to onOptionsItemSelected by itself, so the
        // click is forwarded by hand.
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
        if (item.getItemId() == R.id.crt) {
            // The same empty-or-"0" badge check as the proceed button guards opening the order
            // screen.
            if (textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0")) {
                Toast.makeText(Products.this, "Please add items...", Toast.LENGTH_SHORT).show();
            } else {
                Const.putpage(Products.this, "Orders");
                startActivity(new Intent(Products.this, ConfirmItem.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.rateus:
                String url = "https://play.google.com/store/apps/details?id=belrilio.info.ebazzar";
                // ACTION_VIEW with this URL opens the app's store listing in whatever app handles
                // the link.
                Intent s = new Intent(Intent.ACTION_VIEW);
                s.setData(Uri.parse(url));
                startActivity(s);
                break;
            case R.id.cart:
                if (textCartItemCount.getText().equals("") || textCartItemCount.getText().toString().equals("0")) {
                    Toast.makeText(Products.this, "Please add items...", Toast.LENGTH_SHORT).show();
                } else {
                    Const.putpage(Products.this, "Orders");
                    startActivity(new Intent(Products.this, ConfirmItem.class));
                }
                break;
            case R.id.ordernow:
                // Starts a new Products instance on top of this one rather than reloading this
                // screen.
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
                Myorders.mobilenumber="";
                startActivity(new Intent(this, Myorders.class));
                break;

            default:
                break;

        }
        // The drawer is closed after every selection, including unhandled items.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
