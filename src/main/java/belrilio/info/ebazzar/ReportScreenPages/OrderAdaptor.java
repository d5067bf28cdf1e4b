/*
 * Shows one row per order number, finding that order's lines in the flat Mymodel list each time a
 * row binds. Each row shows the number and date, the totals, and a nested list of the lines built
 * fresh as Orderdetails. The caller supplies the distinct order numbers in display order; their
 * count sets the row count.
 */
package belrilio.info.ebazzar.ReportScreenPages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.ebazzar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per order number, with the order's totals and a nested list of its lines.
 */
public class OrderAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Mymodel> mymodelList = new ArrayList<>();
    /**
     * Decides both how many rows there are and their order; mymodelList is only searched.
     */
    List<String> ordernos = new ArrayList<>();

    public OrderAdaptor(Context context, List<Mymodel> mymodelList, List<String> ordernos) {
        this.context = context;
        this.mymodelList = mymodelList;
        this.ordernos = ordernos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.orderrow, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder o = (OrderViewHolder) holder;
        String orderno = ordernos.get(position);
        // Scans every line on each bind. Example: lines A(no 5), B(no 7), C(no 5) with ordernos
        // ["5","7"]; row 0 gets details A and C, and its totals come from C, the last match.
        List<Orderdetails> details = new ArrayList<>();
        Mymodel order = null;
        for (Mymodel m : mymodelList) {
            if (m.getOrderno().equals(orderno)) {
                order = m;
                details.add(new Orderdetails(m.getProductname(), m.getUom(), m.getQty(), m.getRate()));
            }
        }
        o.orderno.setText("Order No: " + orderno + "    " + order.getOrderdate());
        o.totals.setText("Sub Total: " + order.getSubtotal() + "  Tax: " + order.getTotaltaxamount()
                + "  Shipping: " + order.getShippingcost() + "\nGrand Total: " + order.getGrandtotal());
        // A new nested adapter per bind replaces whatever a recycled holder showed before.
        o.orderitems.setAdapter(new MyorderAdaptor(context, details));
    }

    @Override
    public int getItemCount() {
        return ordernos.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderno, totals;
        RecyclerView orderitems;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderno = itemView.findViewById(R.id.orderno);
            totals = itemView.findViewById(R.id.totals);
            orderitems = itemView.findViewById(R.id.orderitems);
            // Set once per holder, since the nested list's layout manager never changes between
            // binds.
            orderitems.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
