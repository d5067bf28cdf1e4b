/*
 * Renders a list of Orderdetails rows in a RecyclerView, one myorderlist item per entry. Each row
 * shows the product name joined with its unit of measure, the quantity, and the rate prefixed with
 * a currency symbol. The holder applies the shared Const typeface on Lollipop and newer.
 */
package belrilio.info.ebazzar.ReportScreenPages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.ebazzar.Constants.Const;
import belrilio.info.ebazzar.R;

import java.util.ArrayList;
import java.util.List;

public class MyorderAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<Orderdetails> orderdetails=new ArrayList<>();
    Context context;

    public MyorderAdaptor(Context context, List<Orderdetails> orderdetails) {
        this.context=context;
        // Keeps the caller's list by reference, replacing the initializer's empty ArrayList, so
        // the caller's later changes show once it notifies the adapter.
        this.orderdetails=orderdetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.myorderlist,parent,false);
        return new MyproductsViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a MyproductsViewholder.
        MyproductsViewholder myproductsViewholder= (MyproductsViewholder) holder;
        // Name and UOM are joined with one space, so a product Rice with UOM 5kg shows as "Rice
        // 5kg".
        myproductsViewholder.productname.setText(orderdetails.get(position).getProductname()+" "+orderdetails.get(position).getUom());
        myproductsViewholder.quantity.setText(orderdetails.get(position).getQty());
        myproductsViewholder.price.setText("\u20B9"+orderdetails.get(position).getRate());
    }

    @Override
    public int getItemCount() {
        return orderdetails.size();
    }


    /**
     * An inner class rather than a static one, so the constructor can read the adapter's context
     * to load the typeface.
     */
    public class MyproductsViewholder extends RecyclerView.ViewHolder {

        TextView productname, quantity, unit, price;

        public MyproductsViewholder(View itemView) {
            super(itemView);

            productname = itemView.findViewById(R.id.productname);
            quantity = itemView.findViewById(R.id.orderqty);
            price = itemView.findViewById(R.id.price);

            Typeface typeface = Const.gettypeface(context);
            // Below Lollipop the typeface is not applied and the text views keep their existing
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                productname.setTypeface(typeface, Typeface.NORMAL);
                quantity.setTypeface(typeface, Typeface.NORMAL);
                price.setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }
}
