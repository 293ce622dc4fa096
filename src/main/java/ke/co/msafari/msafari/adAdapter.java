/*
 * Binds a list of advert objects to ad_row views for a RecyclerView. Each row shows the title, the
 * price and an image that Glide loads from the advert's URL, with a nopic placeholder. A null list
 * counts as zero items.
 */
package ke.co.msafari.msafari;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class adAdapter extends RecyclerView.Adapter<adAdapter.ADHolder> implements View.OnClickListener{
    List<advert> data;
    Context c;


    @Override
    public void onClick(View view) {

    }


    public adAdapter(List<advert> data, Context c) {

        this.data = data;
        this.c = c;

    }

    @Override
    public ADHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_row,parent,false);
        ADHolder viewHolder = new ADHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ADHolder holder, int position) {
        // The position indexes data directly, so the list must only change together with a notify
        // call.
        advert ad = data.get(position);
        holder.adTitle.setText(ad.getTitle());
        holder.adCost.setText(ad.getPrice());
        // Glide loads the image asynchronously, and the placeholder shows while it loads.
        Glide.with(c).load(ad.getImageURL()).placeholder(R.drawable.nopic).into(holder.adImage);


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (data == null)?0:data.size();
    }
    public class ADHolder extends RecyclerView.ViewHolder{
        ImageView adImage;
        TextView adTitle,adCost,addescription,adLatitude,adLongitude;
    public ADHolder(View itemView) {
        super(itemView);
        adImage = (ImageView)itemView.findViewById(R.id.adID);
        adTitle = (TextView)itemView.findViewById(R.id.ad_title);
        // The price is written into the view whose id is rating.
        adCost = (TextView)itemView.findViewById(R.id.rating);
    }
}

}
