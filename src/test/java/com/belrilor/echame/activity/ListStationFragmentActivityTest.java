/*
 * Checks the station finder screen, which shows stations both as a list and as map markers. abrir
 * simulates a GPS fix at FIJA, enables or disables the GPS provider, and builds the activity. It
 * also stores the activity's list and nested map fragment in fields the test reads afterwards, so
 * those fields belong to the last screen opened. With GPS on, the test expects four nearby
 * stations in distance order. With GPS off, it expects seven stations and the camera on the
 * configured city.
 */
package com.belrilor.echame.activity;

import static com.belrilor.echame.Entorno.textos;
import static com.belrilor.echame.R.drawable.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.Entorno;
import com.belrilor.echame.R;
import com.belrilor.echame.model.Station;
import com.belrilor.echame.servidor.ServidorEchame;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListStationFragmentActivityTest {
    /**
     * Fixed position fed to the location shadow; the expected distances and the circle centre
     * follow from it.
     */
    private static final LatLng FIJA = new LatLng(18.4861, -69.94);
    private ServidorEchame servidor;
    private ListView lista;
    private SupportMapFragment mapa;

    @Before
    public void iniciar() throws Exception {
        servidor = Entorno.iniciar();
        Entorno.primeraCarga();
    }

    @After
    public void detener() {
        servidor.detener();
    }

    private ListStationFragmentActivity abrir(boolean gps) {
        var lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        var fija = new Location(LocationManager.GPS_PROVIDER);
        fija.setLatitude(FIJA.latitude);
        fija.setLongitude(FIJA.longitude);
        fija.setTime(System.currentTimeMillis());
        lm.simulateLocation(fija);
        // The simulated fix stays either way; only the provider state changes, which decides
        // between nearby stations and the city view.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        var buscador = Robolectric.buildActivity(ListStationFragmentActivity.class).setup().get();
        // Idling runs work posted during setup so the list and map are filled before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        lista = (ListView) buscador.findViewById(R.id.listStation);
        // The map fragment lives inside the fragment in contenedorMapa, so it is looked up through
        // that fragment's child manager.
        mapa = (SupportMapFragment) buscador.getSupportFragmentManager().findFragmentById(R.id.contenedorMapa)
                .getChildFragmentManager().findFragmentById(R.id.map);
        return buscador;
    }

    @Test
    public void cercanasConGpsYLaCiudadSinEl() {
        var buscador = abrir(true);
        var map = mapa.getMap();
        String[] nombres = {"Estacion Los Pinos", "Estacion La Esperanza", "Estacion Natural del Sur", "Gas El Progreso"};
        String[] km = {"0.8", "1.0", "1.5", "1.7"};
        // Parallel arrays indexed by row: pin and line colour depend on fuel type, so rows 0 and 1
        // share drawables while rows 2 and 3 each differ.
        int[] pines = {pin_rojo, pin_rojo, pin_verde, pin_azul};
        int[] colores = {circular_indicator_gas, circular_indicator_gas, circular_indicator_gnp, circular_indicator_glp};
        assertEquals(List.of(4, 4), List.of(lista.getCount(), map.getMarkers().size()));
        for (int i = 0; i < 4; i++) {
            var vista = lista.getAdapter().getView(i, null, lista);
            var fila = textos(vista);
            // The address is taken from the row's own Station, so only the name and distance are
            // fixed here; each distance is shown with a "km" suffix.
            assertEquals(List.of(nombres[i], ((Station) lista.getItemAtPosition(i)).getDireccion(), km[i] + "km"), fila);
            assertEquals(pines[i], shadowOf(((ImageView) vista.findViewById(R.id.imageFuelType)).getDrawable()).getCreatedFromResId());
            assertEquals(colores[i], shadowOf(vista.findViewById(R.id.linearLineColor).getBackground()).getCreatedFromResId());
            var marker = map.getMarkers().get(i);
            // Marker i matches row i: its title is the name with the distance in parentheses and
            // its snippet is the row's address.
            assertEquals(nombres[i] + " (" + km[i] + "km)", marker.getTitle());
            assertEquals(fila.get(1), marker.getSnippet());
            assertEquals(pines[i], marker.getIconResource());
        }
        assertEquals(FIJA, map.getCircles().get(0).getCenter());
        // The circle is centred on the fixed position with a radius of 2000 and a delta of 0.
        assertEquals(2000, map.getCircles().get(0).getRadius(), 0);

        shadowOf(lista).performItemClick(1);
        // Clicking row 1 moves the camera target to marker 1's position.
        assertEquals(map.getMarkers().get(1).getPosition(), map.getCameraPosition().target);
        ((ViewGroup) mapa.getView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the map view opens a MaterialDialog; its first item starts the detail screen for
        // the station in row 1.
        shadowOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        var detalle = shadowOf(buscador).getNextStartedActivity();
        assertEquals(DetailStationActivity.class.getName(), detalle.getComponent().getClassName());
        assertEquals(nombres[1], ((Station) detalle.getSerializableExtra("stacion")).getNombre_estacion());

        abrir(false); // provider off: Config's city
        // Seven rows and seven markers, with the camera on the city point.
        assertEquals(List.of(7, 7), List.of(lista.getCount(), mapa.getMap().getMarkers().size()));
        assertEquals(new LatLng(18.4861, -69.9312), mapa.getMap().getCameraPosition().target);
    }
}
