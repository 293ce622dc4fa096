/*
 * Binds message objects to message_row views, one row per message, setting the sender, text and
 * date text views. Each row's views are looked up once in its holder and reused when the row is
 * bound again.
 */
package ke.co.msafari.msafari;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lists a merchant's messages: who sent each, its text and its date.
 */
public class message_adapter extends RecyclerView.Adapter<message_adapter.MSGHolder>{

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * a notify call.
     */
    List<message> data;

    public message_adapter(List<message> data) {
        this.data = data;
    }

    @Override
    public MSGHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_row, parent, false);
        return new MSGHolder(view);
    }

    @Override
    public void onBindViewHolder(MSGHolder holder, int position) {
        // position runs from 0 to getItemCount() minus 1.
        message curr = data.get(position);
        holder.sender.setText(curr.getSender());
        holder.text.setText(curr.getText());
        holder.date.setText(curr.getDate());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return (data == null) ? 0 : data.size();
    }

    public class MSGHolder extends RecyclerView.ViewHolder{

        TextView sender, text, date;
        public MSGHolder(View itemView) {
            super(itemView);
            // These ids must exist in message_row, or the fields are null and binding fails.
            sender = itemView.findViewById(R.id.message_sender);
            text = itemView.findViewById(R.id.message_text);
            date = itemView.findViewById(R.id.message_date);
        }
    }
}
