/*
 * ArrayAdapter that fills one comment row per position: it inflates the row layout unless a
 * recycled row is handed in. It then sets name, text, date and star rating from the Comments item
 * at that index.
 */
package com.belrilor.echame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrilor.echame.R;
import com.belrilor.echame.misc.Comments;

import java.util.List;

/**
 * Adaptador de la lista de comentarios de una estacion.
 */
public class CommentsAdapter extends ArrayAdapter<Comments> {
    /**
     * Cast to Activity to get the inflater, so the adapter must be built with an Activity context
     * or getView throws ClassCastException.
     */
    private final Context mContext;
    private final int layoutResourceId;
    /**
     * The same list passed to super, read directly by getView for each position.
     */
    public final List<Comments> data;

    public CommentsAdapter(Context mContext, int layoutResourceId, List<Comments> data) {
        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View oview = convertView;
        // A new row is inflated only when the ListView has none to recycle; attachToRoot is false
        // because the ListView attaches the row itself.
        if (oview == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            oview = inflater.inflate(layoutResourceId, parent, false);
        }

        Comments objectItem = data.get(position);

        // The row layout must hold all four ids; a recycled row is fully overwritten, so no text
        // from its earlier item remains.
        TextView textName = (TextView) oview.findViewById(R.id.textName);
        TextView textComentario = (TextView) oview.findViewById(R.id.textComentario);
        TextView textFecha = (TextView) oview.findViewById(R.id.textFecha);
        RatingBar ratingComentario = (RatingBar) oview.findViewById(R.id.ratingComentario);

        textName.setText(objectItem.nombre);
        textComentario.setText(objectItem.comentario);
        textFecha.setText(objectItem.fecha);
        ratingComentario.setRating(objectItem.puntuacion);
        return oview;
    }
}
