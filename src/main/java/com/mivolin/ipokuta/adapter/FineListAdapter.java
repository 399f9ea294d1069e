/*
 * Shows fines as description and price rows and narrows them by a typed search. The constructor
 * copies the full list into originalObjects, while fineList holds the rows currently shown;
 * getCount, getItem and getView read only fineList. getFilter lazily creates one CustomFilter,
 * which always matches against originalObjects so each query starts from the full set, then swaps
 * fineList and notifies the view.
 */
package com.mivolin.ipokuta.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mivolin.ipokuta.R;
import com.mivolin.ipokuta.model.Fine;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FineListAdapter extends ArrayAdapter<Fine> {
    /**
     * Full unfiltered fines, copied at construction so that filtering never shrinks the source.
     */
    List<Fine> originalObjects;
    Filter filter;
    private Context context;
    private int layoutResourceId;
    /**
     * Currently shown fines; starts as the very list passed in and is replaced by each non-empty
     * filter result.
     */
    List<Fine> fineList;

    public FineListAdapter(Context context, int layoutResourceId,
                           ArrayList<Fine> objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        originalObjects = new ArrayList<Fine>();
        originalObjects.addAll(objects);
        fineList = objects;
    }

    /**
     * getCount and getItem follow fineList, the current filter result, rather than the
     * ArrayAdapter's own list.
     */
    public int getCount() {
        return fineList.size();
    }

    public Fine getItem(int position) {
        return fineList.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Requires the context to be an Activity, otherwise this cast throws
            // ClassCastException.
            final LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

        }
        TextView description = (TextView) convertView.findViewById(R.id.fine_description);
        TextView price = (TextView) convertView.findViewById(R.id.fine_price);

        description.setText(fineList.get(position).getDescription());
        // A price of "DI" in any letter case is shown as the text "správne konanie" instead of an
        // amount; any other price gets " €" appended, e.g. "60" becomes "60 €".
        price.setText(fineList.get(position).getPrice().equalsIgnoreCase("DI") ?
                "správne konanie" : fineList.get(position).getPrice() + " €");
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new CustomFilter();
        return filter;
    }

    @SuppressLint("DefaultLocale")
    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() != 0) {
                List<Fine> filteredList = new ArrayList<Fine>();
                for (Fine fine : originalObjects) {
                    // Both sides go to NFD so an accented letter typed as one character or as
                    // letter plus combining mark compares the same; uppercasing in the default
                    // locale makes the match case-insensitive.
                    String searched = Normalizer.normalize(constraint, Normalizer.Form.NFD);
                    String description = Normalizer.normalize(fine.getDescription(), Normalizer.Form.NFD);

                    if (description.toUpperCase().contains(searched.toUpperCase())) {
                        filteredList.add(fine);
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
            } else {
                // A null or empty query restores the full list.
                results.values = originalObjects;
                results.count = originalObjects.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                // The result list becomes the shown list; the ArrayAdapter's own backing list is
                // left unchanged.
                fineList = (List<Fine>) results.values;
                notifyDataSetChanged();
            }

        }
    }
}
