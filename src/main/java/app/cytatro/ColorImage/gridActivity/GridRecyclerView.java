/*
 * Shows a list of drawing entries as grid cells and opens PaintActivity with the tapped entry's
 * image URL. onCreateViewHolder inflates one cell per holder, and GridHolder finds the image view
 * and keeps the cell's own context. onBindViewHolder then loads the entry's URL into that image
 * with Picasso and attaches the click handler. The list is kept by reference, so the item count
 * follows the list's current size.
 */
package app.cytatro.ColorImage.gridActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ColorImage.DrawingImagesModel;
import app.cytatro.PaintActivity;
import app.cytatro.R;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GridRecyclerView extends RecyclerView.Adapter<GridRecyclerView.GridHolder> {

    Context ctx;
    List<DrawingImagesModel.Datum> imagesList;

    public GridRecyclerView(Context c, List<DrawingImagesModel.Datum> dataList) {
        ctx = c;
        imagesList = dataList;
    }

    @NonNull
    @Override
    public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.activity_grid_recyclerview, parent, false);
        return new GridHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final GridHolder holder, final int position) {
        // The URL is copied into a final local so the click handler keeps the entry bound here;
        // rebinding a recycled holder replaces the handler, so a tap opens the entry now shown.
        final DrawingImagesModel.Datum images = imagesList.get(position);
        final String drawingImagesUrl = images.getImageUrl();

        Picasso.get().load(images.getImageUrl()).into(holder.drawingImg);

        holder.drawingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PaintActivity.class);
                // ctx is the application context passed by GridViewActivity, and the new-task flag
                // lets an activity start from outside an existing activity task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The receiving activity must read the URL under this exact key string.
                intent.putExtra("DrawingImages", drawingImagesUrl);
                holder.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    public class GridHolder extends RecyclerView.ViewHolder {

        ImageView drawingImg;
        Context context;

        public GridHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            drawingImg = itemView.findViewById(R.id.gridImage_x);

        }

    }

}
