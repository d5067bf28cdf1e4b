/*
 * Shows the stored cart in a RecyclerView and lets the user change each product's quantity through
 * a dialog. The adapter works with two lists. One holds the rows it displays, as passed in by the
 * caller. The other is its own copy of the cart, parsed from the JSON that Const.getcart returns.
 * Saving a quantity updates the row's item, replaces or drops the matching entry in that copy, and
 * writes the copy back with Const.putcart. It then recomputes the total, tax, shipping and grand
 * total shown in ConfirmItem's static views, using the shipping bands ConfirmItem fills after the
 * adapter is built.
 */
package belrilio.info.ebazzar.ConfirmItemPages;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.ProductScreenPages.ProductModel;
import belrilio.info.ebazzar.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Rows shown on screen; it is the caller's list object, so removeAt also removes from the
     * caller's list.
     */
    List<ProductModel> list = new ArrayList<>();
    /**
     * The adapter's own parsed copy of the stored cart; only this list is edited and saved back,
     * never the display list.
     */
    List<ProductModel> cartlist = new ArrayList<>();
    /**
     * Shipping bands (from, to, cost); ConfirmItem passes an empty list here and fills the same
     * object later in its success callback.
     */
    List<ShippingModel> shiplist = new ArrayList<>();
    Gson gson;
    String conlist;

    public CartAdapter(Context context, List<ProductModel> list, List<ShippingModel> shplist) {
        this.context = context;

        this.list = list;
        this.shiplist = shplist;
        gson = new Gson();
        try {
            // Any exception while reading or parsing leaves cartlist as the empty list from its
            // initializer.
            conlist = Const.getcart(context);
            Type collectionType = new TypeToken<Collection<ProductModel>>() {
            }.getType();
            Collection<ProductModel> enums = gson.fromJson(conlist, collectionType);
            // A null parse result is replaced by an empty list just below, so later loops never
            // see null.
            cartlist = (List) enums;
            Log.e("getlist", gson.toJson(cartlist));
            if (cartlist == null)
                cartlist = new ArrayList<>();
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever view type is asked for.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newcartlay, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final ProductModel item = list.get(position);
        productViewHolder.productname.setText(item.getProductName() + " - " + item.getWeight() + " - " + item.getUOMName());
        // Rate is stored as a string and must parse as a double, or binding throws.
        productViewHolder.productprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
        productViewHolder.quantity.setText("Quantity: " + item.getQuantity());
        productViewHolder.total.setText("Total: " + String.format("%.2f", Double.parseDouble(item.getTotal())));
        // The image field may hold several comma-separated URLs; only the first is loaded, e.g.
        // "a.jpg,b.jpg" loads "a.jpg". An empty field shows the no-image drawable.
        if (!item.getImageUrl().isEmpty()) {
            if (item.getImageUrl().contains(",")) {
                String[] imgs = item.getImageUrl().split(",");
                Picasso.with(context).load(imgs[0]).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).into(productViewHolder.image);
            } else
                Picasso.with(context).load(item.getImageUrl()).placeholder(R.drawable.placeholderfood).error(R.drawable.placeholderfood).into(productViewHolder.image);
        } else
            Picasso.with(context).load(R.drawable.noproductimage).into(productViewHolder.image);

        // The "Y" and "N" branches compute the same discounted price and differ only in the label
        // prefix. For example, rate 200 with discountrate 10 gives 20 off and shows 180.00. Both
        // labels contain "Rs." because the OK handler splits on it to read the discounted price
        // back. A discountrate of "0" hides the label instead.
        if (item.getDiscount().equals("Y")) {
            if (!item.getDiscountrate().equals("0")) {
                productViewHolder.productprice.setPaintFlags(productViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                double prodamount = Double.parseDouble(item.getRate());
                double discountpercent = Double.parseDouble(item.getDiscountrate());
                double dscamt = (prodamount * discountpercent) / 100;
                double discountamount = Double.parseDouble(item.getRate()) - dscamt;
                productViewHolder.discountrate.setText("Rs." + String.format(Locale.US, "%.2f", discountamount));
            } else
                productViewHolder.discountrate.setVisibility(View.GONE);

        } else if (item.getDiscount().equals("N")) {
            if (!item.getDiscountrate().equals("0")) {
                productViewHolder.productprice.setPaintFlags(productViewHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                double prodamount = Double.parseDouble(item.getRate());
                double discountpercent = Double.parseDouble(item.getDiscountrate());
                double dscamt = (prodamount * discountpercent) / 100;
                double discountamount = Double.parseDouble(item.getRate()) - dscamt;
                productViewHolder.discountrate.setText("Discount Rate: Rs." + String.format(Locale.US, "%.2f", discountamount));
            } else
                productViewHolder.discountrate.setVisibility(View.GONE);
        }
        // quantity edit dialog
        final Dialog dialog = new Dialog(context, android.R.style.ThemeOverlay_Material_Dialog_Alert);

        dialog.setContentView(R.layout.dialoglay);

        Typeface typeface = Const.gettypeface(context);
        final TextView dialogproductname = dialog.findViewById(R.id.dialogproductname);
        TextView qtylabel = dialog.findViewById(R.id.qtylabel);
        ImageView minus = dialog.findViewById(R.id.minus);
        ImageView plus = dialog.findViewById(R.id.plus);
        final TextView dialogqty = dialog.findViewById(R.id.dialogqty);
        Button dialok = dialog.findViewById(R.id.dialok);
        final TextView dialogprice = dialog.findViewById(R.id.dialogprice);

        dialogproductname.setTypeface(typeface, Typeface.BOLD);
        qtylabel.setTypeface(typeface);
        dialogqty.setTypeface(typeface, Typeface.BOLD);
        dialok.setTypeface(typeface, Typeface.BOLD);

        productViewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is filled from the item's current values each time it opens, so edits
                // that were not saved are discarded.
                dialogproductname.setText(item.getProductName());
                dialogprice.setText("Rs. " + String.format("%.2f", Double.parseDouble(item.getRate())));
                dialogqty.setText(item.getQuantity());
                dialog.show();
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity has no upper bound here.
                int quan = Integer.parseInt(dialogqty.getText().toString());
                quan++;
                dialogqty.setText(String.valueOf(quan));
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quan = Integer.parseInt(dialogqty.getText().toString());

                // Quantity stops at zero. Saving zero removes the product from the cart.
                if (quan > 0) {
                    quan--;
                    dialogqty.setText(String.valueOf(quan));
                }
            }
        });

        dialok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's item takes the new quantity before the total is worked out.
                item.setQuantity(dialogqty.getText().toString());
                double quan = Double.parseDouble(dialogqty.getText().toString());
                double price;
                // Without a discount the price is quantity × rate. Otherwise the discounted unit
                // price is read back from the row's label text. For example, quantity 3 and
                // "Rs.180.00" give 540.0.
                if (item.getDiscountrate().equals("0")) {
                    price = quan * Double.parseDouble(item.getRate());
                } else
                    price = quan * Double.parseDouble(productViewHolder.discountrate.getText().toString().split("Rs.")[1]);
                item.setTotal(String.valueOf(price));
                Log.e("quan", String.valueOf(quan));
                // Entries are matched on both ProductID and TUOMID, so the same product in a
                // different unit is a separate cart entry.
                if (quan == 0) {
                    removeAt(position);
                    for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                        ProductModel value = iterator.next();
                        if (value.getProductID().equals(item.getProductID()) && value.getTUOMID().equals(item.getTUOMID()))
                            iterator.remove();
                    }
                } else {

                    // An edited product is replaced rather than updated, so it moves to the end of
                    // the stored cart.
                    for (Iterator<ProductModel> iterator = cartlist.iterator(); iterator.hasNext(); ) {
                        ProductModel value = iterator.next();
                        if (value.getProductID().equals(item.getProductID()) && value.getTUOMID().equals(item.getTUOMID()))
                            iterator.remove();
                    }
                    cartlist.add(new ProductModel(item.getProductID(), item.getProductName(), item.getRate(), item.getDiscountrate(), String.valueOf(price), dialogqty.getText().toString(), item.getTax(), item.getDiscount(), item.getImageUrl(), item.getTUOMID(), item.getWeight(), item.getUOMName(),item.getOutofstock()));
                    Log.e("cartist", new Gson().toJson(cartlist));
                }

                productViewHolder.quantity.setText(item.getQuantity());
                productViewHolder.total.setText(item.getTotal());
                notifyDataSetChanged();

                // The cart is saved before totals are worked out, so a parse failure below still
                // leaves the new quantities stored.
                Const.putcart(context, new Gson().toJson(cartlist));

                // Totals sum every stored entry. For example, a total of 540 with tax 5 adds 27
                // tax, so the grand total is 567.
                if (cartlist.size() > 0) {
                    double total = 0.0;
                    double tax = 0.0;
                    double gtotal = 0.0;
                    for (ProductModel po : cartlist) {
                        double taxvalue = (Double.parseDouble(po.getTotal()) * Double.parseDouble(po.getTax())) / 100;
                        tax += taxvalue;
                        total += Double.parseDouble(po.getTotal());
                        gtotal = total + tax;
                    }
                    ConfirmItem.totalamount.setText("Total Amount:     " + String.format("%.2f", total));
                    ConfirmItem.taxamount.setText("Tax Amount:       " + String.format("%.2f", tax));
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", gtotal));
                    Log.e("gamount", ConfirmItem.grandtotal.getText().toString());

                    // The grand total was just written with Locale.US so that the text after the
                    // colon parses back as a double. Double.parseDouble ignores the padding
                    // spaces.
                    Double grandamount = Double.parseDouble(ConfirmItem.grandtotal.getText().toString().split(":")[1]);
                    double shipcostamt = 0.0;
                    // Band bounds are inclusive, and a later matching band overrides an earlier
                    // one. For example, 567 in a band from 500 to 1000 costing 40 gives 607. With
                    // no matching band the cost is 0.
                    for (int i = 0; i < shiplist.size(); i++) {

                        double fromamt = Double.parseDouble(shiplist.get(i).getFrom());
                        double toamt = Double.parseDouble(shiplist.get(i).getTo());
                        Log.e("fromamt", String.valueOf(fromamt));
                        Log.e("toamt", String.valueOf(toamt));
                        if (grandamount >= fromamt && grandamount <= toamt) {
                            shipcostamt = Double.parseDouble(shiplist.get(i).getCost());
                        }
                    }
                    gtotal = gtotal + shipcostamt;
                    ConfirmItem.shippingcost.setText(String.format("%.2f", shipcostamt));
                    ConfirmItem.grandtotal.setText("Grand Total:       " + String.format(Locale.US, "%.2f", gtotal));
                } else {
                    // An emptied cart hides the order section and the list, and shows the alert
                    // message instead.
                    ConfirmItem.orderlay.setVisibility(View.GONE);
                    ConfirmItem.confirmproductsrecycler.setVisibility(View.GONE);
                    ConfirmItem.alertmsg.setVisibility(View.VISIBLE);
                }

                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void removeAt(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their listeners capture the shifted positions.
        notifyItemRangeChanged(position, list.size());
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productname, productprice, discountrate, total, quantity;
        ImageView image;
        LinearLayout totalqtylay;
        Button edit;
        CardView itemcard;
        LinearLayout cardlay;
        Typeface typeface;

        public ProductViewHolder(View itemView) {
            super(itemView);

            productname = itemView.findViewById(R.id.productname);
            productprice = itemView.findViewById(R.id.productprice);
            total = itemView.findViewById(R.id.total);
            quantity = itemView.findViewById(R.id.quantity);
            itemcard = itemView.findViewById(R.id.itemcard);
            discountrate = itemView.findViewById(R.id.discountrate);
            image = itemView.findViewById(R.id.image);
            edit = itemView.findViewById(R.id.edit);
            cardlay = itemView.findViewById(R.id.cardlay);
            totalqtylay = itemView.findViewById(R.id.totalqtylay);
            typeface = Const.gettypeface(context);

            // The custom typeface is applied only on API 21 and later; older devices keep the
            // layout's font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(typeface, Typeface.BOLD);
                productprice.setTypeface(typeface);
                total.setTypeface(typeface, Typeface.BOLD);
                quantity.setTypeface(typeface, Typeface.BOLD);
                discountrate.setTypeface(typeface, Typeface.BOLD);
                edit.setTypeface(typeface);
            }
        }
    }
}
