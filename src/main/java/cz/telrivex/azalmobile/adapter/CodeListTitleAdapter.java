/*
 * Adapts an insertion-ordered map of CodeListTitle values to a plain one-line list. The key order
 * is copied into an array at construction, and a list position is an index into that array. The
 * array is then used as the key to look up the map value, whose name is shown as the row text.
 */
package cz.telrivex.azalmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.telrivex.azalmobile.model.CodeListTitle;

import java.util.LinkedHashMap;

/**
 * Code List Title simple adapter
 */

public class CodeListTitleAdapter extends BaseAdapter {
    private final static String TAG = CodeListTitleAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Keys in the map's insertion order; position n in the list is mKeys[n].
     */
    private String[] mKeys;
    private LinkedHashMap<String, CodeListTitle> mData;

    public CodeListTitleAdapter(Context context, LinkedHashMap<String, CodeListTitle> items) {
        mContext = context;
        mData = items;
        // The key snapshot is taken once, so the map's key set must not change afterwards:
        // getCount reads the live map size while getItem indexes this fixed array.
        mKeys = mData.keySet().toArray(new String[items.size()]);
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Example: for keys inserted as "A", "B", position 1 resolves to the value stored under
        // "B".
        return mData.get(mKeys[position]);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Rows have no separate id, so the position itself is the id.
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(
                android.R.layout.simple_list_item_1, parent, false);

        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(((CodeListTitle) getItem(position)).name);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
