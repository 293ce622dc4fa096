package ke.co.msafari.msafari;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap or a long press on a row of a RecyclerView, with the row's adapter position.
 */
public class RecyclerItemListener implements RecyclerView.OnItemTouchListener {

    private RecyclerTouchListener listener;
    private GestureDetector gd;

    public interface RecyclerTouchListener {
        void onClickItem(View v, int position);

        void onLongClickItem(View v, int position);
    }

    public RecyclerItemListener(Context c, final RecyclerView rv, final RecyclerTouchListener listener) {
        this.listener = listener;
        // a list filled again gets a new listener: the one made for its earlier rows goes, so it
        // neither takes the tap nor reads a list no longer shown
        rv.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) rv.getTag());
        rv.setTag(this);
        gd = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View v = rv.findChildViewUnder(e.getX(), e.getY());
                if (v != null) {
                    listener.onLongClickItem(v, rv.getChildAdapterPosition(v));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View v = rv.findChildViewUnder(e.getX(), e.getY());
        // a tap on a row is taken here, so the row itself gets no click
        if (v != null && gd.onTouchEvent(e)) {
            listener.onClickItem(v, rv.getChildAdapterPosition(v));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
