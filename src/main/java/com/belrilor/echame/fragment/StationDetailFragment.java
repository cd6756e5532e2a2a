/*
 * Fills a station detail screen from the Station passed in the arguments: name, address, phone,
 * hours, distance, one chip per comma-separated service, and a rating bar. A missing or empty
 * address, phone or hours value falls back to a string resource. The rating is pushed in from
 * outside through loadRatingBar. Touching the bar opens the new-comment screen for the same
 * station.
 */
package com.belrilor.echame.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrilor.echame.R;
import com.belrilor.echame.activity.DetailStationActivity;
import com.belrilor.echame.activity.NewCommentStationActivity;
import com.belrilor.echame.misc.Tools;
import com.belrilor.echame.model.Station;
import com.wefika.flowlayout.FlowLayout;

import org.apache.commons.lang.WordUtils;

public class StationDetailFragment extends Fragment {

    private Station item;
    /**
     * Copied from the station in onCreate and shown only when a location provider is enabled.
     */
    private double distance;
    private RatingBar ratingBar;

    public static StationDetailFragment newInstance(Station item) {

        StationDetailFragment fragment = new StationDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("station", item);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same precondition as the comments fragment: the bundle from newInstance must be present,
        // or this throws.
        item = (Station) getArguments().getSerializable("station");
        distance = item.getDistancia();
    }

    /**
     * The annotation only silences lint for setBackground, which the SDK check below calls only on
     * Jelly Bean or newer.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_station_detail, container, false);

        TextView txtNombre = (TextView) v.findViewById(R.id.txtNombre);
        TextView txtDireccion = (TextView) v.findViewById(R.id.txtDireccion);
        TextView txtTelefono = (TextView) v.findViewById(R.id.txtTelefono);
        TextView txtHorario = (TextView) v.findViewById(R.id.txtHorario);
        TextView txtDistancia = (TextView) v.findViewById(R.id.txtDistancia);
        ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);

        String vDireccion;
        // A null or empty address shows not_address_found; hours and phone below use not_available
        // in the same way.
        if (item.getDireccion() != null)
            if (!item.getDireccion().isEmpty()) vDireccion = item.getDireccion();
            else vDireccion = getResources().getString(R.string.not_address_found);
        else vDireccion = getResources().getString(R.string.not_address_found);

        String vHorario;
        if (item.getHorario() != null)
            if (!item.getHorario().isEmpty()) vHorario = item.getHorario();
            else vHorario = getResources().getString(R.string.not_available);
        else vHorario = getResources().getString(R.string.not_available);

        String vTelefono;
        if (item.getTelefono() != null)
            if (!item.getTelefono().isEmpty()) vTelefono = item.getTelefono();
            else vTelefono = getResources().getString(R.string.not_available);
        else vTelefono = getResources().getString(R.string.not_available);

        // Lowercases the name, then capitalizes each whitespace-separated word, so "ESTACION
        // CENTRAL" becomes "Estacion Central". A null name throws here.
        txtNombre.setText(WordUtils.capitalize(item.getNombre_estacion().toLowerCase()));
        txtDireccion.setText(vDireccion);
        txtTelefono.setText(vTelefono);
        txtHorario.setText(vHorario);

        // When no provider is enabled, the text view keeps whatever the layout gave it. Otherwise
        // the raw double is followed by the unit string, so 2.5 gives "2.5" plus the unit.
        if (Tools.isProviderEnabled(getActivity()))
            txtDistancia.setText(String.valueOf(distance) + getResources().getString(R.string.measure));

        // The phone text gets only phone links. The address uses ALL, so web, email, phone and map
        // patterns inside it become links. The fallback strings are linkified too.
        Linkify.addLinks(txtTelefono, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(txtDireccion, Linkify.ALL);
        txtTelefono.setLinkTextColor(getResources().getColor(R.color.colorPrimary));

        FlowLayout flowLayout = (FlowLayout) v.findViewById(R.id.lnservicios);
        int sdk = android.os.Build.VERSION.SDK_INT;

        String servicios = item.getServicios();
        if (servicios != null && !servicios.isEmpty()) {

            // Splits on a bare comma, so "Lavado, Tienda" yields "Lavado" and " Tienda", keeping
            // the space. Trailing empty pieces are dropped by split.
            String[] arrayServicios = servicios.split(",");
            for (String arrayServicio : arrayServicios) {

                TextView txtservicio = new TextView(getActivity());
                txtservicio.setText(arrayServicio);
                txtservicio.setTextColor(getResources().getColor(R.color.reg_text_color));
                txtservicio.setTextSize(12f);

                // setBackgroundDrawable is used below API 16, and setBackground from API 16 on.
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    txtservicio.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape));
                } else {
                    txtservicio.setBackground(getResources().getDrawable(R.drawable.shape));
                }

                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, 5 on each side, not density-independent units.
                params.setMargins(5, 5, 5, 5);

                txtservicio.setLayoutParams(params);
                flowLayout.addView(txtservicio);
            }
        }

        // A touch on the bar opens the comment screen with request code 2 when it ends (ACTION_UP).
        // Returning false still lets the bar handle the touch.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                Intent i = new Intent(DetailStationActivity.activityMain, NewCommentStationActivity.class);
                i.putExtra("estacion", item);
                getActivity().startActivityForResult(i, 2);
                return false;
            }
        });

        return v;
    }

    /**
     * ratingBar is only assigned in onCreateView, so calling this before the view exists throws a
     * NullPointerException.
     */
    public void loadRatingBar(float avg) {
        ratingBar.setRating(avg);
    }
}
