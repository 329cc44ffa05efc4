package com.CydeNex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the mosque list: name, address and distance. Distances come in metres as text and are
 * shown in miles when MosquePrefs.milesEnabled is set, otherwise in kilometres.
 */
public final class VenueListAdapter extends ArrayAdapter<String> {

    private final List<String> names;
    private final List<String> distances;
    private final List<String> addresses;
    private final LayoutInflater inflater;

    public VenueListAdapter(Context context, List<String> names, List<String> distances, List<String> addresses) {
        super(context, R.layout.venuerow, names);
        this.names = names;
        this.distances = distances;
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(context);
        MosquePrefs.getInstance(context);
        MosquePrefs.loadMilesSetting();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.venuerow, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.lblvenuename)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.lblvenueaddress)).setText(addresses.get(position));
        ((TextView) convertView.findViewById(R.id.lblvenuedistance)).setText(formatDistance(distances.get(position)));
        return convertView;
    }

    /** "1.23 km" or "0.77 mi" for a distance in metres; the text as given if it is no number. */
    static String formatDistance(String metres) {
        try {
            double m = Double.parseDouble(metres);
            if (MosquePrefs.milesEnabled) {
                return String.format(Locale.US, "%.2f mi", m / 1609.344);
            }
            return String.format(Locale.US, "%.2f km", m / 1000.0);
        } catch (Exception e) {
            return "" + metres;
        }
    }
}
