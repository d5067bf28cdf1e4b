/*
 * Groups pincodes by city. Each row shows a name from cityname and, inside it, a four-column grid
 * of that city's pincodes. The row count comes from cityname. On each bind the whole pinlist is
 * scanned for entries whose city matches, and those entries feed a new GridPinAdapter for that
 * row's nested RecyclerView.
 */
package belrilio.info.ebazzar.PlaceOrderPages;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.ebazzar.ConfirmItemPages.PinCodeModel;
import belrilio.info.ebazzar.R;

import java.util.ArrayList;
import java.util.List;

public class PcodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PinCodeModel> pinlist = new ArrayList<>();
    List<String> cityname = new ArrayList<>();
    /**
     * gridlist and gridPinAdapter hold only the row bound most recently; each bind replaces both.
     */
    List<GridPinModel> gridlist;
    GridPinAdapter gridPinAdapter;
    Context context;

    public PcodeAdapter(Context context, List<PinCodeModel> pinlist, List<String> cityname) {
        this.context = context;
        this.pinlist = pinlist;
        this.cityname = cityname;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pcodelay, parent, false);
        return new PcodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PcodeViewHolder p = (PcodeViewHolder) holder;
        p.citylabel.setText(cityname.get(position));


        // Collect the pincodes that belong to this city
        gridlist = new ArrayList<>();
        // Example: with cityname [A, B] and pins A:1, B:2, A:3, row 0 gets 1 and 3 and row 1 gets
        // 2. Matching uses equals, so a pin whose city differs in case or spacing lands in no row.
        // Duplicate city names each show the same pins.
        for (int i = 0; i < pinlist.size(); i++) {

            if (cityname.get(position).equals(pinlist.get(i).getCityName())) {

                gridlist.add(new GridPinModel(pinlist.get(i).getPincodesID(), pinlist.get(i).getId()));

            }

        }
        gridPinAdapter  = new GridPinAdapter(context,gridlist);
        p.pincoderecycler.setAdapter(gridPinAdapter);
    }

    @Override
    public int getItemCount() {
        return cityname.size();
    }


    public class PcodeViewHolder extends RecyclerView.ViewHolder {
        TextView citylabel;
        RecyclerView pincoderecycler;

        public PcodeViewHolder(View itemView) {
            super(itemView);

            citylabel = itemView.findViewById(R.id.citylabel);
            pincoderecycler = itemView.findViewById(R.id.pincoderecycler);
            pincoderecycler.setItemAnimator(new DefaultItemAnimator());
            // Four pincodes per grid row. This is set once per holder, because a recycled holder
            // keeps its layout manager.
            pincoderecycler.setLayoutManager(new GridLayoutManager(context, 4));
        }
    }


}
