/*
 * Shows a list of points statement rows, each with a date, a description and the travel and status
 * point amounts. Amounts are shown unsigned, and the sign picks an "earned" or "redeemed" label
 * and background. Row views are recycled through a ViewHolder kept in the view tag. setItemList
 * replaces the contents of the held list, and the caller must notify the adapter afterwards.
 */
package cz.telrivex.azalmobile.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.telrivex.azalmobile.R;
import cz.telrivex.azalmobile.model.PointsStatement;

import java.util.List;

/**
 * Simple points statement adapter
 */

public class PointsStatementAdapter extends BaseAdapter {
    private static final String TAG = "PointsStatementAdapter";
    private Context mContext;
    private List<PointsStatement> mItems;

    public PointsStatementAdapter(Context context, List<PointsStatement> items) {
        this.mContext = context;
        // The caller's list is kept by reference, so setItemList changes that same list.
        this.mItems = items;
    }

    /**
     * set new items
     * @param items
     */
    public void setItemList(List<PointsStatement> items) {
        // The held list is cleared before copying, so the list passed in must be a different
        // instance from the one given to the constructor. No change notification is sent here; the
        // caller must call notifyDataSetChanged.
        mItems.clear();
        mItems.addAll(items);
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
        PointsStatement item = (PointsStatement) getItem(position);

        // Uses the statement's own id; 0 only if the list holds a null entry.
        return (item != null) ? item.id : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder = null;

        // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
        // once per inflated row.
        if (view == null) {
            LayoutInflater inf = LayoutInflater.from(mContext);
            view = inf.inflate(R.layout.adapter_points_statement_item, viewgroup, false);

            holder = new ViewHolder();
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.descriptionView = (TextView) view.findViewById(R.id.description);
            holder.travelPointsValueView = (TextView) view.findViewById(R.id.travel_points_value);
            holder.travelPointsLabelView = (TextView) view.findViewById(R.id.travel_points_label);
            holder.statusPointsValueView = (TextView) view.findViewById(R.id.status_points_value);
            holder.statusPointsLabelView = (TextView) view.findViewById(R.id.status_points_label);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        PointsStatement item = (PointsStatement) getItem(i);
        holder.descriptionView.setText(item.description);

        if (item.transactionDate != null) {
            // The date uses the device's short date format taken from the context; a missing date
            // clears any text left from a recycled row.
            holder.dateView.setText(DateFormat.getDateFormat(mContext).format(item.transactionDate));
        } else {
            holder.dateView.setText("");
        }

        // Example: travelPoints -250 shows "250" with the redeemed label and background; 0 counts
        // as earned.
        holder.travelPointsValueView.setText(String.valueOf(Math.abs(item.travelPoints)));
        holder.travelPointsLabelView.setText((item.travelPoints < 0) ? mContext.getString(R.string.home_statements_redeemed) : mContext.getString(R.string.home_statements_earned));
        holder.travelPointsLabelView.setBackgroundResource((item.travelPoints < 0) ? R.drawable.statement_redeemed_bg : R.drawable.statement_earned_bg);

        holder.statusPointsValueView.setText(String.valueOf(Math.abs(item.statusPoints)));
        // Status points use the same rule written as >= 0, so 0 again shows as earned.
        holder.statusPointsLabelView.setText((item.statusPoints >= 0) ? mContext.getString(R.string.home_statements_earned) : mContext.getString(R.string.home_statements_redeemed));
        holder.statusPointsLabelView.setBackgroundResource((item.statusPoints >= 0) ? R.drawable.statement_earned_bg : R.drawable.statement_redeemed_bg);



        return view;
    }


    /**
     * Caches the six row TextViews so a recycled view is bound without new lookups.
     */
    private static class ViewHolder {
        public TextView dateView;
        public TextView descriptionView;
        public TextView travelPointsValueView;
        public TextView travelPointsLabelView;
        public TextView statusPointsValueView;
        public TextView statusPointsLabelView;
    }

}
