/*
 * Turns each Rekaman into a row inflated from the layout passed in, with "band - lagu" in one text
 * view and the stored date text in the other.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.R;
import com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data.Rekaman;

import java.util.List;

/** Rows of the recordings list: "band - lagu" with the recording date below. */
public class AdapterRekaman extends ArrayAdapter<Rekaman> {
    /**
     * Id of the row layout; the layout must contain R.id.lagu and R.id.tanggal.
     */
    private final int resource;

    public AdapterRekaman(Context context, int resource, List<Rekaman> rekamanList) {
        super(context, resource, rekamanList);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its two texts change. Passing false lets the list
        // attach the returned view itself.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Rekaman rekaman = getItem(position);
        ((TextView) v.findViewById(R.id.lagu)).setText(rekaman.getBand() + " - " + rekaman.getLagu());
        ((TextView) v.findViewById(R.id.tanggal)).setText(rekaman.getTanggal());
        return v;
    }
}
