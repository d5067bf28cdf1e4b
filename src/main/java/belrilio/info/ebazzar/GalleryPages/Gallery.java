/*
 * Shows a two-column grid of four bundled drawable images with a navigation drawer, and sends
 * drawer picks to other screens or a web page. onCreate must call initviews first, because the
 * drawer toggle, the item listener and the adapter all use the views it looks up. The images reach
 * the grid as Gallerymodel objects handed to GalleryAdapter. Back with the drawer closed leaves
 * this screen and opens the product list.
 */
package belrilio.info.ebazzar.GalleryPages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import belrilio.info.ebazzar.DiscountPages.Discount;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;

import java.util.ArrayList;
import java.util.List;

public class Gallery extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;
    Toolbar toolbar = null;
    DrawerLayout drawer;

    RecyclerView galleryrecycler;
    GalleryAdapter galleryAdapter;
    List<String> galleryimages = new ArrayList<>();
    List<Gallerymodel> gallerymodel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        initviews();
        // The toggle links the drawer's opening and closing to the action bar's home button.
        // syncState makes its icon match the drawer's current state, and the two strings are the
        // descriptions for opening and closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Drawer item taps come back to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
        this.getSupportActionBar().setTitle("Gallery");
        galleryimages.clear();
        galleryimages.add("https://www.recipes-one.example/wp-content/uploads/soft-idli-batter-recipe-using-idli-rava-mixie-blender-method.jpg");
        galleryimages.add("https://i1.wp.com/www.recipes-two.example/wp-content/uploads/2018/04/IMG_2115.jpg");
        galleryimages.add("https://www.recipes-three.example/wp-content/uploads/2016/04/crisp-poori-recipe-1.jpg");
        galleryimages.add("https://www.recipes-four.example/wp-content/uploads/2018/01/chappathi.jpg");
        galleryimages.add("https://www.recipes-three.example/wp-content/uploads/2018/11/vegetable-dum-biryani-recipe-1.jpg");

        // Each model holds one drawable resource. The order in which they are added is the grid
        // order, filled two per row, so g3 starts the second row.
        Gallerymodel g1 = new Gallerymodel(R.drawable.ebazaar);
        Gallerymodel g2 = new Gallerymodel(R.drawable.download);
        Gallerymodel g3 = new Gallerymodel(R.drawable.wholesalegroceries);
        Gallerymodel g4 = new Gallerymodel(R.drawable.eggs);

        gallerymodel.add(g1);
        gallerymodel.add(g2);
        gallerymodel.add(g3);
        gallerymodel.add(g4);
        // The adapter gets the list once it is filled; models added after this point would not
        // appear until the adapter is notified.
        galleryAdapter = new GalleryAdapter(Gallery.this, gallerymodel);
        galleryrecycler.setAdapter(galleryAdapter);
    }

    private void initviews() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation);
        galleryrecycler = findViewById(R.id.galleryrecycler);
        // Two columns, so the four items make two rows.
        galleryrecycler.setLayoutManager(new GridLayoutManager(Gallery.this, 2));
        galleryrecycler.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onBackPressed() {

        // If the drawer is open, back only closes it and the screen stays.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, super finishes this activity and the product list is then
            // started, so back from here lands on products rather than the previous screen.
            super.onBackPressed();
            startActivity(new Intent(Gallery.this, Products.class));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_gallery: {

                // Picking the gallery item starts another copy of this screen on top of the
                // current one.
                Intent g = new Intent(Gallery.this, Gallery.class);
                startActivity(g);

                break;
            }
            case R.id.discountproducts: {

                Intent i = new Intent(Gallery.this, Discount.class);
                startActivity(i);

                break;
            }
            case R.id.ordernow: {

                Intent h = new Intent(Gallery.this, Products.class);
                startActivity(h);

                break;
            }
            case R.id.rateus: {
                // Opens the app's store page through whichever app handles ACTION_VIEW for this
                // URL.
                String url = "https://play.google.com/store/apps/details?id=belrilio.info.ebazzar";
                Intent s = new Intent(Intent.ACTION_VIEW);
                s.setData(Uri.parse(url));
                startActivity(s);

                break;
            }
        }

        // The drawer closes after every item, including ids not matched above. Returning true
        // shows the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
