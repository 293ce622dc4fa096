/*
 * Shows towns in location_row views with their name, county and postings count. A tap on a row
 * toasts the town name. When Constants.locationPurpose is "select", the tap also opens
 * LocationFilterActivity with that name and LocationsActivity.category. setFilter swaps in a new
 * list and redraws every row.
 */
package ke.co.msafari.msafari;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class town_adapter extends RecyclerView.Adapter<town_adapter.ADHolder>{

    ArrayList<town> data;
    Context c;

    public town_adapter(ArrayList<town> data, Context c) {
        this.data = data;
        this.c = c;
    }

    @Override
    public ADHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_row, parent, false);
        return new ADHolder(view);
    }

    @Override
    public void onBindViewHolder(ADHolder holder, int position) {

        town curr = data.get(position);

        holder.townName.setText(curr.getTownName());
        holder.townCounty.setText(curr.getTownCounty());
        // For example, a townAds of "5" shows as "5 postings".
        holder.postings.setText(curr.getTownAds()+" postings");

    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }


    public void setFilter(ArrayList<town> newList){

        // Copies newList into a fresh list, so later edits to the caller's list do not change what
        // the adapter shows until setFilter runs again.
        data = new ArrayList<>();
        data.addAll(newList);
        notifyDataSetChanged();//refresh
    }



    public class ADHolder extends RecyclerView.ViewHolder{

        TextView townName, townCounty, postings;
        public ADHolder(View itemView) {
            super(itemView);

            townName = itemView.findViewById(R.id.location_name);
            townCounty = itemView.findViewById(R.id.county);
            postings = itemView.findViewById(R.id.postings);

            // Set once per holder when its view is created. The town name is read from the
            // TextView at tap time, so it is always the town the holder is currently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String location = townName.getText().toString();
                    // Shown on every tap. The activity starts only in the "select" case below, and
                    // any other locationPurpose value does nothing further.
                    Toast.makeText(c, location, Toast.LENGTH_LONG).show();

                    //go to next screen

                    if(Constants.locationPurpose.equals("select")){

                        //load location filter page
                        Intent i = new Intent(c, LocationFilterActivity.class);
                        i.putExtra("town", townName.getText().toString());
                        i.putExtra("category", LocationsActivity.category);
                        c.startActivity(i);
                    }

                }
            });


        }
    }
}
