/*
 * Fills a RecyclerView grid from a list of pictures, inflating galleryitem for each cell and
 * setting its image from the drawable id the model holds. The list is kept by reference, not
 * copied.
 */
package belrilio.info.ebazzar.GalleryPages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import belrilio.info.ebazzar.R;

import java.util.List;

/**
 * One grid cell per gallery picture.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Gallerymodel> list;

    public GalleryAdapter(Context context, List<Gallerymodel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.galleryitem, parent, false);
        // Every holder made here is a GalleryViewHolder, which is why onBindViewHolder can cast
        // without a check.
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GalleryViewHolder) holder).galleryimage.setImageResource(list.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView galleryimage;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            galleryimage = itemView.findViewById(R.id.galleryimage);
        }
    }
}
