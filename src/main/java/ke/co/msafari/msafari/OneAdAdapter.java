package ke.co.msafari.msafari;

import android.content.Context;

import java.util.List;

/**
 * The merchant's own adverts, bound to ad_row rows as adAdapter binds them.
 */
public class OneAdAdapter extends adAdapter {

    public OneAdAdapter(List<advert> data, Context c) {
        super(data, c);
    }
}
