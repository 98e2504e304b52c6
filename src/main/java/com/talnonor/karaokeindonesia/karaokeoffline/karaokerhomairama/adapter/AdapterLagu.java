/*
 * Turns each Lagu in the list into a row inflated from the layout passed in, filling its lagu and
 * band text views.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.R;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Lagu;

import java.util.List;

/** Rows of the song list: the title with its band below. */
public class AdapterLagu extends ArrayAdapter<Lagu> {
    /**
     * Id of the row layout; the layout must contain R.id.lagu and R.id.band.
     */
    private final int resource;

    public AdapterLagu(Context context, int resource, List<Lagu> listLagu) {
        super(context, resource, listLagu);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is kept as it is and only its texts are rewritten. Passing false to
        // inflate stops it from attaching the row to the parent, because the list attaches the
        // returned view itself.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Lagu lagu = getItem(position);
        ((TextView) v.findViewById(R.id.lagu)).setText(lagu.getLagu());
        ((TextView) v.findViewById(R.id.band)).setText(lagu.getBand());
        return v;
    }
}
