/*
 * Hosts a Google map inside a child fragment and keeps a marker for each station, a circle around
 * the user position, and camera moves for the screen that holds it. Setup is lazy:
 * onActivityCreated finds or creates the map fragment, and each onResume retries getting the map
 * and wiring its info window and click handling. A marker load made before the map exists also
 * triggers that retry. Callers push stations through loadMarker, the user position through
 * setlatLng followed by pinMyLocation, and focus through goToMarker or animateCameraTo. Marker
 * titles are rebuilt the same way on click, so a tapped info window can be matched back to its
 * station.
 */
package com.belrilor.echame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.R;
import com.belrilor.echame.activity.DetailStationActivity;
import com.belrilor.echame.activity.ListStationFragmentActivity;
import com.belrilor.echame.misc.Tools;
import com.belrilor.echame.model.Station;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/*Fragment que contiene la vista del mapa*/
public class MapsFragment extends Fragment {
    private SupportMapFragment fragment;
    private GoogleMap mMap;
    /**
     * Markers added by setUpMap, kept so goToMarker can find one by position. The list is created
     * in onActivityCreated, so methods that iterate it need that to have run.
     */
    private ArrayList<Marker> markers;
    /**
     * The last non-null list given to loadMarker, searched when an info window is clicked.
     */
    private List<Station> stations;
    /**
     * The circle currently drawn for the user position; pinMyLocation removes it before drawing a
     * new one.
     */
    private Circle circle;
    private CircleOptions circleOptions;
    /**
     * Set only through setlatLng. pinMyLocation reads it without a null check, so setlatLng must
     * be called first.
     */
    private LatLng latLng;
    /**
     * Fallback camera target and circle center, used at setup and whenever no position is known.
     */
    private final double LATITUD_RD = 18.4803488;           // Latitud de Republica Dominicana
    private final double LONGITUD_RD = -69.9469086;         // Longitud de Republica Dominicana
    
    /*Crea una instancia del fragmento del mapa*/
    public static MapsFragment newInstance() {
        return new MapsFragment();
    }

    /*Iniciacion de variables del fragmento*/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // When the fragment is recreated, the existing map fragment is found here again, so a new
        // one is only created when none is attached yet.
        fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, fragment).commit();
        }
        // Each call replaces the list, dropping references to markers tracked before.
        markers = new ArrayList<Marker>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_maps, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated, so the map fragment is already set here. Retrying on each
        // resume covers a map that was not ready the first time.
        setUpMapIfNeeded();
    }

    /**
     * Inicia el mapa si es necesario, verifica si el mapa a sido instanciado anteriormente
     */
    private void setUpMapIfNeeded() {
        /*Metodo vital para determinar si el mapa ya ha sido instanciado
      o si se tiene que instanciar*/
        if (mMap == null) {
            // While mMap stays null, this whole block runs again on the next attempt, so the
            // listeners are wired only once, on the first success.
            mMap = fragment.getMap();
            if (mMap == null) return;                       // Mapa aun no disponible o sin Play services
            // The my-location layer is only turned on if the provider is enabled at the moment
            // setup succeeds. It is not re-checked later.
            if (Tools.isProviderEnabled(getActivity()))
                mMap.setMyLocationEnabled(true);            // Permitimos que se muestre el marcador de posicion
            UiSettings uiSettings = mMap.getUiSettings();   // Seteamos los parametros del mapa
            uiSettings.setZoomControlsEnabled(true);
            mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(LATITUD_RD, LONGITUD_RD))); // La camara debe comenzar apuntando hacia RD

            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null keeps the default window frame and makes the map ask
                    // getInfoContents for the inner view.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Inflated fresh on each call: the marker title goes on the first line and its
                    // snippet, the address, on the second.
                    View v = getActivity().getLayoutInflater().inflate(R.layout.infowindowlayout, null);
                    TextView tv1 = (TextView) v.findViewById(R.id.textView1);
                    TextView tv2 = (TextView) v.findViewById(R.id.textView2);
                    String title = marker.getTitle();
                    String informations = marker.getSnippet();
                    tv1.setText(title);
                    tv2.setText(informations);
                    return v;
                }
            });


            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (markers != null) {
                        for (Station st : stations) {
                            String stitle;
                            // The title is rebuilt exactly as setUpMap built it, including the
                            // provider check, so the strings can compare equal. With a distance of
                            // 2.5, it is the name, then " (2.5", the measure string and ")". If
                            // the provider was toggled between loading and clicking, no station
                            // matches.
                            if (Tools.isProviderEnabled(getActivity())) {
                                stitle = st.getNombre_estacion() + " (" + st.getDistancia() + getResources().getString(R.string.measure) + ")";
                            }else{
                                stitle = st.getNombre_estacion();
                            }
                            String addr = st.getDireccion();
                            // Every station whose rebuilt title and address match, ignoring case,
                            // opens its own dialog; the loop does not stop at the first match.
                            if (marker.getTitle().equalsIgnoreCase(stitle) && marker.getSnippet().equalsIgnoreCase(addr)) {
                                createContextMenuDialog(st);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Cargar un objeto
     *
     * @param lat       latitud
     * @param lng       longitud
     * @param title     titulo
     * @param dir       direccion
     * @param distancia distancia
     * @param icon      icono del marcador
     */
    private void setUpMap(Double lat, Double lng, String title, String dir, String distancia, BitmapDescriptor icon) {
        String stitle;
        // Assumed mMap is defined
        if (mMap != null) {
            // The title carries the distance only while the provider is enabled. The address goes
            // into the snippet, which both the info window and click matching read.
            if (Tools.isProviderEnabled(getActivity())) {
                stitle = title + " (" + distancia + getResources().getString(R.string.measure)+")";
            }else {
                stitle = title;
            }
            Marker marker = mMap.addMarker(new MarkerOptions().position
                    (new LatLng(lat, lng)).title(stitle).snippet(dir).icon(icon));
            // Tracked so goToMarker can open this marker's info window later.
            markers.add(marker);
        } else {
            // When the map is not ready, this call only retries setup; the station passed in is
            // not drawn.
            setUpMapIfNeeded();
        }
    }

    /**
     * Carga marcadores en el mapa
     *
     * @param data lista de datos o vector
     */
    public void loadMarker(List<Station> data) {
        if (markers != null) {
            // Empties only the tracking list. Markers already drawn stay on the map unless clear()
            // removes them.
            markers.clear();
        }

        if (data != null) {
            stations = data;
            // Cargar cada marcador
            for (Station item : data) {
                // Indicar icono de imagen segun el tipo de combustible
                BitmapDescriptor icon;
                // The same type-to-color mapping as the station list rows: GLP is blue, GNV is
                // green, and anything else is red.
                switch (item.getTipo_estacion()) {
                    case "GLP":
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_azul);
                        break;
                    case "GNV":
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_verde);
                        break;
                    case "GASOLINA":
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_rojo);
                        break;
                    default:
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_rojo);
                        break;
                }
                // The distance is passed in its String.valueOf form, which equals the string
                // concatenation used when an info window click rebuilds the title.
                setUpMap(item.getLatitud(), item.getLongitud(), item.getNombre_estacion(),
                        item.getDireccion(), String.valueOf(item.getDistancia()), icon);
            }
        }
    }

    /**
     * Metodo que limpia el mapa
     */
    public void clear() {
        if (mMap != null) {
            // GoogleMap.clear removes the location circle as well as every marker, but the circle
            // field keeps its old reference.
            mMap.clear();
            markers.clear();
        }
    }


    /**
     * Objeto que se muestra en el centro del mapa
     *
     * @param coordinate coordenada geografica
     */
    public void goToMarker(LatLng coordinate) {
        // Zooms to level 16 on the coordinate. The camera only moves if the map exists, but the
        // marker search below runs either way and needs the markers list to exist.
        if (mMap != null) mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(coordinate.latitude, coordinate.longitude), 16));

        for (Marker m : markers) {
            // LatLng equality is exact, so the coordinate must carry the same values the marker
            // was created with.
            if (m.getPosition().equals(coordinate)) {
                m.showInfoWindow();
            }
        }
    }

    /**
     * Objeto de posicion en el mapa
     */
    public void pinMyLocation(double radio) {
        if (circle != null) {
            circle.remove();
        }

        double lat = latLng.latitude;
        double lng = latLng.longitude;
        // Verifica las coordenadas
        if (latLng.latitude == 0) {
            lat = LATITUD_RD;
            lng = LONGITUD_RD;
        }

        LatLng coordinate = new LatLng(lat, lng);
        if (circleOptions != null)
            circleOptions.center(coordinate);

        // Agregar un circulo cuando se este obteniendo la posicion actual
        if (mMap != null && Tools.isProviderEnabled(getActivity())) {
            // radio is in kilometers and the circle radius in meters, so a radio of 5 draws a 5000
            // m circle. No new circle is drawn when the map is missing or the provider is off,
            // though the previous one was already removed above.
            circleOptions = new CircleOptions()
                    .center(coordinate)
                    .radius(radio * 1000)
                    .fillColor(getResources().getColor(R.color.circle_map))
                    .strokeColor(getResources().getColor(R.color.colorPrimaryDark))
                    .strokeWidth(1);
            circle = mMap.addCircle(circleOptions);
        }
    }

    /**
     * Mueve la camara a la posicion indicada
     */
    public void animateCameraTo(double latitud, double longitud) {
        if (mMap != null) {
            // Scrolling is blocked while the camera moves to zoom 12. onFinish restores it, while
            // onCancel re-enables every gesture.
            mMap.getUiSettings().setScrollGesturesEnabled(false);
            mMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 12.0f),
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mMap.getUiSettings().setScrollGesturesEnabled(true);
                        }

                        @Override
                        public void onCancel() {
                            mMap.getUiSettings().setAllGesturesEnabled(true);
                        }
                    }
            );
        }
    }

    private void createContextMenuDialog(final Station station) {
        // The dialog is built on the static activityMain activity, not on this fragment's own
        // activity.
        MaterialDialog mMaterialDialog=new MaterialDialog.Builder(ListStationFragmentActivity.activityMain)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                })
                .items(getResources().getStringArray(R.array.context_menu_map_station_array))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Only the first item of context_menu_map_station_array acts. It opens the
                        // detail screen with the station under the key "stacion", which compiles
                        // only because Station is Serializable or Parcelable.
                        switch (which) {
                            case 0:            // Detalle de la estacion
                                Intent i = new Intent(ListStationFragmentActivity.activityMain, DetailStationActivity.class);
                                i.putExtra("stacion", station);
                                startActivity(i);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();
        mMaterialDialog.show();
    }

    /**
     * Metodo Setter. Asigna la latitud y la longitud actual
     */
    public void setlatLng(double latitud, double longitud) {
        // Replaces the stored position; it takes effect on the next pinMyLocation call.
        latLng = new LatLng(latitud, longitud);
    }
}
