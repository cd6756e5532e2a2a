/*
 * Renders each fuel price entry of a list as a row with its name, price, absolute change,
 * percentage change and a direction indicator. getView reuses a recycled row when the list offers
 * one, or else inflates the layout given at construction. It then fills the row from the item at
 * that position, and every number passes through the two-decimal formatter.
 */
package com.belrilor.echame.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilor.echame.R;
import com.belrilor.echame.misc.FuelItem;

import java.text.DecimalFormat;
import java.util.List;

public class FuelAdapterItem extends ArrayAdapter<FuelItem> {
    /**
     * Must be an Activity, because getView casts it to reach the layout inflater.
     */
    private Context mContext;
    private int layoutResourceId;
    /**
     * The same list handed to the superclass; getView reads items from it by position.
     */
    private List<FuelItem> data;


    public FuelAdapterItem(Context mContext, int layoutResourceId, List<FuelItem> data) {
        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Dar formato a una variable decimal
     */
    private static String Decimalmask(double value) {
        // The pattern always keeps two decimals and at least one integer digit: 3.14159 gives
        // "3.14", 5 gives "5.00" and 0.5 gives "0.50". The decimal separator follows the default
        // locale, so it may print as a comma.
        DecimalFormat decim = new DecimalFormat("0.00");
        return decim.format(value);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Referencia al View objet
        View oview = convertView;
        if (oview == null) {
            // Objeto del view
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            oview = inflater.inflate(layoutResourceId, parent, false);
        }

        // objecto de la lista
        FuelItem objectItem = data.get(position);

        // Obtener referencia a la vista del item
        TextView textName = (TextView) oview.findViewById(R.id.textName);
        TextView textPrice = (TextView) oview.findViewById(R.id.textPrice);
        TextView textChange = (TextView) oview.findViewById(R.id.textChange);
        TextView textPorcentChange = (TextView) oview.findViewById(R.id.textPorcentChange);
        ImageView imageChange = (ImageView) oview.findViewById(R.id.imageChange);

        textName.setText(objectItem.getNombre());
        textPrice.setText("RD$ " + Decimalmask(objectItem.getPrecio()));
        textChange.setText("$" + Decimalmask(objectItem.getVariacion()));

        // Calcular la tasa variable del cambio de precio
        double porcentaje = (objectItem.getVariacion() * 100) / objectItem.getPrecio();
        // Change as a share of the current price: a change of 2.5 on a price of 200 gives 1.25,
        // shown as "%1.25". Both operands are double, so a zero price yields infinity or NaN
        // instead of throwing.
        textPorcentChange.setText("%" + Decimalmask(porcentaje));

        // Mostrar indicador del precio
        if (objectItem.getFluctuacion().equals("UP")) {
            imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.indicator_up));
        } else if (objectItem.getFluctuacion().equals("DOWN")) {
            imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.indicator_down));
        } else {
            // Any fluctuation value other than exactly "UP" or "DOWN" (case-sensitive), such as
            // "up", gets the unchanged indicator.
            imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.indicator_invariable));
        }

        return oview;
    }
}
