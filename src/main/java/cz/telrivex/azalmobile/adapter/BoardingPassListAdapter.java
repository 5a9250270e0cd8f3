package cz.telrivex.azalmobile.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.model.BoardingPass;

import java.util.List;
import java.util.TimeZone;

/**
 * Boarding pass list adapter: departure date, flight number and route of each pass
 */

public class BoardingPassListAdapter extends BaseAdapter {
    private static final String TAG = "BoardingPassListAdapter";
    private Context mContext;
    private List<BoardingPass> mItems;

    /**
     * The caller's list is kept and later cleared and refilled by setItemList, so it must be
     * mutable.
     */
    public BoardingPassListAdapter(Context context, List<BoardingPass> items) {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * set new items; a null list (failed load) leaves the list empty
     * @param items
     */
    public void setItemList(List<BoardingPass> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        BoardingPass item = (BoardingPass) getItem(position);

        return (item != null && item.boardingPassId != null) ? item.boardingPassId : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater inf = LayoutInflater.from(mContext);
            view = inf.inflate(R.layout.adapter_boarding_pass_list_item, viewgroup, false);

            holder = new ViewHolder();
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.flightNoView = (TextView) view.findViewById(R.id.flight_no);
            holder.routeView = (TextView) view.findViewById(R.id.description);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        BoardingPass item = (BoardingPass) getItem(i);

        // The date is shown in the departure airport's zone, as the detail shows it.
        if (item.departureDate != null) {
            java.text.DateFormat dateFormat = DateFormat.getDateFormat(mContext);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + item.departureTimeZone));
            holder.dateView.setText(dateFormat.format(item.departureDate));
        } else {
            holder.dateView.setText("");
        }

        holder.flightNoView.setText(item.getFlightNumber());
        holder.routeView.setText(String.format("%s - %s", item.departureAirportCode, item.arrivalAirportCode));

        return view;
    }


    /**
     * Caches a row's text views so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        public TextView dateView;
        public TextView flightNoView;
        public TextView routeView;
    }

}
