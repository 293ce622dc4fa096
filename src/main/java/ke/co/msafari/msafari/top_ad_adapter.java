/*
 * Binds a list of adverts into top_ads_row views, showing each ad's title, price and first image.
 * adParser builds it around its own adList for the "top_ads" grid, and handles taps through its
 * own touch listener rather than here.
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

public class top_ad_adapter extends RecyclerView.Adapter<top_ad_adapter.ADHolder> implements View.OnClickListener {

    List<advert> data;

    Context c;



    public top_ad_adapter(List<advert> data,Context c){

        this.data = data;
        this.c = c;
    }

    @Override
    public top_ad_adapter.ADHolder onCreateViewHolder(ViewGroup parent , int viewType){
        //inflate a layout from our xml
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_ads_row,parent,false);

        return new ADHolder(view);
    }

    @Override
    public void onBindViewHolder(ADHolder holder , int position){
        //bind data

        advert current = data.get(position);
        holder.adTitle.setText(current.getTitle());
        // The price is written into the view looked up by R.id.rating in this row layout.
        holder.adCost.setText(current.getPrice());

        // Glide loads the first image URL asynchronously and shows the nopic drawable until the
        // image arrives.
        Glide.with(c)
                .load(current.getImageURL())
                .placeholder(R.drawable.nopic)
                .into(holder.adImage);

    }

    @Override
    public int getItemCount(){
        // A null list counts as empty, so the RecyclerView draws no rows instead of throwing.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {

    }

    public class ADHolder extends RecyclerView.ViewHolder {

        TextView adTitle, adCost;
        ImageView adImage;

        public ADHolder(View itemView){
            super(itemView);

            adImage = itemView.findViewById(R.id.topViewPic);
            adTitle = itemView.findViewById(R.id.topViewTitle);
            adCost = itemView.findViewById(R.id.rating);
        }


    }
}
