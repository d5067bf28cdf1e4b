/*
 * Shows product rows with name, price, optional discounted price, image, quantity and total, and
 * plus and minus controls that are hidden when the product is out of stock. Each quantity change
 * updates the row's model, rewrites the whole stored cart through Const.putcart, and sets the
 * badge that cartbadge returns, which subclasses override per screen. unitprice is the one source
 * of per-unit price for both the displayed discount and the stored total. The holder's layout
 * follows the company's image style setting, read when each holder is created.
 */
package belrilio.info.ebazzar.ProductScreenPages;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.R;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Product rows with minus and plus controls. Every change of quantity rewrites the stored cart and
 * the cart count on the screen's badge.
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Replaced by the constructor and by updateList; the list passed in is kept by reference.
     */
    List<ProductModel> list = new ArrayList<>();

    public ProductAdapter(Context context, List<ProductModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlay, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final ProductModel item = list.get(position);
        productViewHolder.productname.setText(item.getProductName() + " - " + item.getWeight() + " - " + item.getUOMName());
        productViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
        // Only the exact string "0" means no discount; any other discount rate strikes out the
        // base price.
        if (!item.getDiscountrate().equals("0")) {
            // Original price is struck through, and the discounted price is shown beside it.
            productViewHolder.productprice.setPaintFlags(productViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productViewHolder.discountrate.setText("Rs." + String.format("%.2f", unitprice(item)));
            productViewHolder.discountrate.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the strike-through flag and discount view must be reset
            // here or an earlier discounted row's look would remain.
            productViewHolder.productprice.setPaintFlags(productViewHolder.productprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            productViewHolder.discountrate.setVisibility(View.GONE);
        }
        if (!item.getImageUrl().isEmpty()) {
            // Only the first of several comma-separated image URLs is shown.
            String[] imgs = item.getImageUrl().split(",");
            Picasso.with(context).load(imgs[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).into(productViewHolder.image);
        } else
            Picasso.with(context).load(R.drawable.noproductimage).into(productViewHolder.image);

        productViewHolder.quantity.setText(item.getQuantity());
        productViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
        // Only "Y" marks a product as out of stock. The plus and minus buttons then disappear and
        // the out-of-stock label shows in their place.
        int stock = item.getOutofstock().equals("Y") ? View.GONE : View.VISIBLE;
        productViewHolder.minus.setVisibility(stock);
        productViewHolder.plus.setVisibility(stock);
        productViewHolder.outofstock.setVisibility(stock == View.GONE ? View.VISIBLE : View.GONE);
        productViewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changequantity(item, Integer.parseInt(item.getQuantity()) + 1);
            }
        });
        productViewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At zero, minus does nothing, so the quantity never goes negative.
                int quan = Integer.parseInt(item.getQuantity());
                if (quan > 0)
                    changequantity(item, quan - 1);
            }
        });
    }

    /**
     * The rate, or with a discount the two-decimal discounted price that CartAdapter reads back.
     */
    double unitprice(ProductModel item) {
        double rate = Double.parseDouble(item.getRate());
        if (item.getDiscountrate().equals("0"))
            return rate;
        // Example: rate 99.99 with discount 10 gives dscamt 9.999, so 89.991 is formatted as
        // "89.99" and parsed back to 89.99. Locale.US keeps a '.' decimal point so parseDouble
        // does not fail on locales that use ','.
        double dscamt = (rate * Double.parseDouble(item.getDiscountrate())) / 100;
        return Double.parseDouble(String.format(Locale.US, "%.2f", rate - dscamt));
    }

    /**
     * As CartAdapter's OK handler: the stored entry with the same ProductID and TUOMID is removed,
     * and a fresh copy is appended while the quantity is above 0.
     */
    void changequantity(ProductModel item, int quan) {
        item.setQuantity(String.valueOf(quan));
        // Total is quantity times unit price as a plain double string, for example 3 × 89.99
        // stored as "269.97" or with more digits from floating point.
        item.setTotal(String.valueOf(quan * unitprice(item)));
        List<ProductModel> cartlist = ProductModel.getcartlist(context);
        // Removes every cart entry with the same ProductID and TUOMID, so duplicates cannot build
        // up. The fresh entry then goes to the end of the cart.
        for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
            ProductModel value = iterator.next();
            if (value.getProductID().equals(item.getProductID()) && value.getTUOMID().equals(item.getTUOMID()))
                iterator.remove();
        }
        // A quantity of 0 leaves the product out of the cart entirely.
        if (quan > 0)
            cartlist.add(new ProductModel(item.getProductID(), item.getProductName(), item.getRate(), item.getDiscountrate(), item.getTotal(), item.getQuantity(), item.getTax(), item.getDiscount(), item.getImageUrl(), item.getTUOMID(), item.getWeight(), item.getUOMName(), item.getOutofstock()));
        // The whole cart is serialised again on every tap, so the stored cart matches the screen
        // after each change.
        Const.putcart(context, new Gson().toJson(cartlist));

        TextView badge = cartbadge();
        // The badge counts distinct cart entries, not units: two of one product and one of another
        // show 2.
        badge.setText(String.valueOf(cartlist.size()));
        badge.setVisibility(cartlist.size() > 0 ? View.VISIBLE : View.GONE);
        // Redraws every row, not only the changed one.
        notifyDataSetChanged();
    }

    /**
     * The screen's cart count.
     */
    protected TextView cartbadge() {
        return Products.textCartItemCount;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows the given list, as the search narrows it.
     */
    public void updateList(List<ProductModel> prolist) {
        // The given list becomes the adapter's data by reference; the earlier list is not changed.
        this.list = prolist;
        notifyDataSetChanged();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productname, productprice, discountrate, quantity, total, outofstock;
        ImageView image, minus, plus;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productname = itemView.findViewById(R.id.productname);
            productprice = itemView.findViewById(R.id.productprice);
            discountrate = itemView.findViewById(R.id.discountrate);
            quantity = itemView.findViewById(R.id.quantity);
            total = itemView.findViewById(R.id.total);
            outofstock = itemView.findViewById(R.id.outofstock);
            image = itemView.findViewById(R.id.image);
            minus = itemView.findViewById(R.id.minus);
            plus = itemView.findViewById(R.id.plus);

            // Image style from the company settings: "N" no image, "S" small beside the text,
            // "L" large above it.
            String style = Const.getimagedisplaystyle(context);
            // Any style other than "N" or "L", such as "S", keeps the layout as inflated.
            if (style.equals("N")) {
                image.setVisibility(View.GONE);
            } else if (style.equals("L")) {
                ((LinearLayout) itemView.findViewById(R.id.cardlay)).setOrientation(LinearLayout.VERTICAL);
                image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // 180 is in dp and is converted to pixels by screen density, for example 360 px at
                // density 2.0.
                image.getLayoutParams().height = (int) (180 * context.getResources().getDisplayMetrics().density);
            }
        }
    }
}
