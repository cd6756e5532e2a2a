/*
 * Renders each station of a list as a row with its name, address, distance, and a pin icon plus
 * colored line chosen by station type. getView reuses or inflates the row and reads the station at
 * that position. It checks the location provider on every call to decide whether to write the
 * distance, so the same list can show or hide distances as the provider changes.
 */
package com.belrilor.echame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrilor.echame.R;
import com.belrilor.echame.misc.Tools;
import com.belrilor.echame.model.Station;

import java.util.List;

/**
 * Adaptador de la lista de estaciones.
 */
public class StationListAdapter extends ArrayAdapter<Station> {
    /**
     * Must be an Activity: it is cast both to get the inflater and for the provider check.
     */
    private final Context mContext;    // Context
    private final List<Station> data;  // Lista de estaciones
    private final int layoutResourceId;

    public StationListAdapter(Context mContext, int layoutResourceId, List<Station> data) {
        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Referencia al View objet
        View oview = convertView;
        if (oview == null) {
            // Inflater object
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Inflating with attachToRoot false lets the ListView add the row itself while the
            // parent's layout params still apply.
            oview = inflater.inflate(layoutResourceId, parent, false);
        }

        // objecto de la lista
        Station objectItem = data.get(position);

        // Obtener referencia a la vista del item
        TextView textName = (TextView) oview.findViewById(R.id.textName);
        TextView textDireccion = (TextView) oview.findViewById(R.id.textDireccion);
        TextView textDistancia = (TextView) oview.findViewById(R.id.textDistancia);
        ImageView imageFuelType = (ImageView) oview.findViewById(R.id.imageFuelType);
        LinearLayout linearLineColor = (LinearLayout) oview.findViewById(R.id.linearLineColor);

        textName.setText(objectItem.getNombre_estacion());
        textDireccion.setText(objectItem.getDireccion());

        // Si el proveedor de posicion (GPS) esta habilitado
        if (Tools.isProviderEnabled((Activity) mContext)) {
            // Shown as the plain double string followed by "km", so 3.2 becomes "3.2km". There is
            // no else branch, so when the provider is off this field keeps the text it was
            // inflated with or the text a recycled row already had.
            textDistancia.setText(String.valueOf(objectItem.getDistancia()) + "km");
        }

        // Obtener imagen del grafico segun el tipo de estacion
        switch (objectItem.getTipo_estacion()) {
            // Types are compared case-sensitively. Any type other than these three, including
            // "glp" or an empty string, gets the same red pin and gasoline line as "GASOLINA".
            case "GLP":
                imageFuelType.setImageResource(R.drawable.pin_azul);
                linearLineColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circular_indicator_glp));
                break;
            case "GNV":
                imageFuelType.setImageResource(R.drawable.pin_verde);
                linearLineColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circular_indicator_gnp));
                break;
            case "GASOLINA":
                imageFuelType.setImageResource(R.drawable.pin_rojo);
                linearLineColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circular_indicator_gas));
                break;
            default:
                imageFuelType.setImageResource(R.drawable.pin_rojo);
                linearLineColor.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circular_indicator_gas));
                break;
        }
        return oview;
    }
}
