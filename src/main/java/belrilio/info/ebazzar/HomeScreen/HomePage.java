/*
 * Home menu of the app, where five cards and a text link each open a screen or a web page when
 * tapped. The ordering, discount and gallery cards start their activities directly, while rate-us
 * and the bottom link open URLs with ACTION_VIEW. The cart card first reloads the saved cart
 * through getcartlist, which parses JSON from Const with Gson, and moves on to the confirm screen
 * only when that list is not empty. The labels take a shared typeface from Const, and back from
 * here closes this screen and those beneath it.
 */
package belrilio.info.ebazzar.HomeScreen;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.ebazzar.ConfirmItemPages.ConfirmItem;
import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.DiscountPages.Discount;
import belrilio.info.ebazzar.GalleryPages.Gallery;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;
import belrilio.info.ebazzar.ProductScreenPages.Products;
import belrilio.info.ebazzar.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePage extends AppCompatActivity {

    CardView foodorder, discountamount, gallery, rateus, cart;
    TextView ordernowlabel, discountproductslabel, gallerylabel, rateuslabel, cartlabel, bigdiz;
    /**
     * Last cart read from storage. It is replaced on each cart tap and returned unchanged by
     * getcartlist if parsing throws.
     */
    List<ProductModel> cartlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // initviews must run before setfont and the listeners, since both use the views it finds
        // and would hit null fields otherwise.
        initviews();
        setfont();
        foodorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePage.this, Products.class));
            }
        });
        discountamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HomePage.this, Discount.class));
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HomePage.this, Gallery.class));
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=belrilio.info.ebazzar";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at each tap, so changes made on other screens count.
                cartlist = getcartlist();
                if (cartlist.size() > 0) {
                    // The page name "Cart" is stored through Const before ConfirmItem starts. An
                    // empty cart shows a short toast instead, and the user stays here.
                    Const.putpage(HomePage.this, "Cart");
                    startActivity(new Intent(HomePage.this, ConfirmItem.class));
                } else {
                    Toast.makeText(HomePage.this, "Add items to continue...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bigdiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://company.example";
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(url));
                startActivity(in);
            }
        });
    }

    private void setfont() {

        Typeface typeface = Const.gettypeface(HomePage.this);

        // The bold shared typeface is applied only on API 21 and up; older devices keep the
        // layout's default font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ordernowlabel.setTypeface(typeface, Typeface.BOLD);
            discountproductslabel.setTypeface(typeface, Typeface.BOLD);
            gallerylabel.setTypeface(typeface, Typeface.BOLD);
            rateuslabel.setTypeface(typeface, Typeface.BOLD);
            cartlabel.setTypeface(typeface, Typeface.BOLD);
            bigdiz.setTypeface(typeface, Typeface.BOLD);

        }

    }

    private void initviews() {

        foodorder = findViewById(R.id.foodorder);
        discountamount = findViewById(R.id.discountamount);
        gallery = findViewById(R.id.gallery);
        rateus = findViewById(R.id.rateus);
        cart = findViewById(R.id.cart);
        ordernowlabel = findViewById(R.id.ordernowlabel);
        discountproductslabel = findViewById(R.id.discountproductslabel);
        gallerylabel = findViewById(R.id.gallerylabel);
        rateuslabel = findViewById(R.id.rateuslabel);
        cartlabel = findViewById(R.id.cartlabel);
        bigdiz = findViewById(R.id.bigdiz);

    }


    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so back here leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Parses the cart JSON stored by Const into ProductModel objects. The TypeToken gives Gson the
     * generic type, which a plain class literal cannot carry. A null result, as Gson returns for
     * null input, becomes an empty list so callers can call size(). Any exception is ignored and
     * leaves cartlist as it was, so the earlier cart or the initial empty list is returned.
     */
    private List<ProductModel> getcartlist() {

        try {

            String conlist = Const.getcart(HomePage.this);

            Gson gson = new Gson();
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
            // The result is cast to List to fit the field. This runs before the null check, and a
            // null passes the cast unchanged.
            cartlist = (List<ProductModel>) enums;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null) {
                cartlist = new ArrayList<>();
            }

        } catch (Exception e) {

        }
        return cartlist;
    }

}
