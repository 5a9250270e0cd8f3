/*
 * Adapts an insertion-ordered map of countries to a one-line list with a SectionIndexer for fast
 * scrolling. Positions index a key array copied from the map at construction. Section letters are
 * rebuilt from country names only when notifyDataSetChanged is called, so callers must call it
 * once after construction before getSections returns anything. getPositionForSection searches for
 * the first country under a section, falling back to earlier sections when none match.
 */
package cz.telrivex.azalmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.woozzu.android.util.StringMatcher;

import cz.telrivex.azalmobile.model.Country;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Country list adapter with alphabetical sections
 */

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {
    private final static String TAG = "CountryListAdapter";

    private Context mContext;
    private String[] mKeys;
    private LinkedHashMap<String, Country> mData;
    /**
     * Distinct uppercase first letters of country names, in the order first met in the map; empty
     * until generateSection runs.
     */
    private String mSections = "";

    public CountryListAdapter(Context context, LinkedHashMap<String, Country> items) {
        mContext = context;
        mData = items;
        // Key order is fixed here, so the map's key set must not change after construction.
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
        return mData.get(mKeys[position]);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(
                android.R.layout.simple_list_item_1, parent, false);

        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(((Country) getItem(position)).name);
        return view;
    }

    /**
     * Generate section headers.
     */
    protected void generateSection() {
        // Rebuilt from scratch so repeated notifications do not append duplicates.
        mSections = "";
        for (Map.Entry<String, Country> entry : mData.entrySet()) {
            // Every country name must be non-empty for substring(0, 1). Example: names "Austria",
            // "albania", "Belgium" give mSections "AB", since "a" is uppercased and already
            // present.
            String sectionName = entry.getValue().name.substring(0, 1).toUpperCase();
            if (mSections.contains(sectionName) == false) {
                mSections += sectionName;

            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Sections are regenerated after the base notification, keeping getSections in step with
        // the data.
        generateSection();
    }

    @Override
    public int getPositionForSection(int section) {
        // Counting down from the requested section means that if no country starts with that
        // letter, the first row of the nearest earlier section is returned. Example: sections
        // "ABC", asked for 2 ('C') with no C rows, it tries 'B' next and returns the first B row.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                char c = ((Country) getItem(j)).name.charAt(0);
                // Section 0 is matched against the digits 0 to 9 instead of mSections.charAt(0).
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(c), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(c), String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }
        // Returned when no row matches any section down to 0.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always reports section 0 for any position.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Each section letter becomes its own one-character string for the fast-scroll overlay.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }
}
