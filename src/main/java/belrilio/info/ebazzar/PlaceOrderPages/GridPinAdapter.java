/*
 * Fills a grid of pincode cells, one TextView per GridPinModel, from a list it holds by reference.
 * PcodeAdapter builds one of these for each city row. updateList swaps the whole list and redraws
 * every cell.
 */
package belrilio.info.ebazzar.PlaceOrderPages;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.ebazzar.R;

import java.util.ArrayList;
import java.util.List;

public class GridPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<GridPinModel> list = new ArrayList<>();
    Context context;

    public GridPinAdapter(Context context, List<GridPinModel> list) {

        this.context = context;
        // The caller's list is stored, not copied, so changes to it show after a notify.
        this.list = list;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridpincodelay, parent, false);
        return new GridPinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns GridPinViewHolder.
        GridPinViewHolder gridPinViewHolder = (GridPinViewHolder)holder;
        GridPinModel item = list.get(position);
        gridPinViewHolder.gridpin.setText(item.getPincode());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class GridPinViewHolder extends RecyclerView.ViewHolder {

        TextView gridpin;

        public GridPinViewHolder(View itemView) {
            super(itemView);

            gridpin = itemView.findViewById(R.id.gridpin);
        }
    }

    public void updateList(List<GridPinModel> prolist) {

        this.list = prolist;
        // notifyDataSetChanged rebinds every cell, with no per-item change animations.
        notifyDataSetChanged();
    }
}
