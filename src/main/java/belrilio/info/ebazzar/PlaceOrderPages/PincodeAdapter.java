/*
 * Flat list adapter that shows one row per PinCodeModel, with its city name and pincode, in list
 * order. Unlike PcodeAdapter it does no grouping, so a city with several pincodes appears once for
 * each pincode.
 */
package belrilio.info.ebazzar.PlaceOrderPages;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrilio.info.ebazzar.ConfirmItemPages.PinCodeModel;
import belrilio.info.ebazzar.R;

import java.util.ArrayList;
import java.util.List;

public class PincodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PinCodeModel> pincodelist = new ArrayList<>();
    Context context;

    public PincodeAdapter(Context context, List<PinCodeModel> pincodelist) {
        this.context = context;
        // Holds the caller's list by reference. No method here changes it, and getItemCount reads
        // its size on each call.
        this.pincodelist = pincodelist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pincodeitemslay, parent, false);
        return new PincodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PincodeViewHolder p = (PincodeViewHolder) holder;
        // The position indexes straight into the list, so row 0 is the first PinCodeModel.
        PinCodeModel pinCodeModel = pincodelist.get(position);
        p.citylabel.setText(pinCodeModel.getCityName());
        p.pincode.setText(pinCodeModel.getPincodesID());

    }

    @Override
    public int getItemCount() {
        return pincodelist.size();
    }

    /**
     * Both labels are looked up once per holder, so binding only sets their text.
     */
    public class PincodeViewHolder extends RecyclerView.ViewHolder {
        TextView citylabel, pincode;

        public PincodeViewHolder(View itemView) {
            super(itemView);

            citylabel = itemView.findViewById(R.id.citylabel);
            pincode = itemView.findViewById(R.id.pincode);
        }
    }
}
