/*
 * Exercises DetailStationActivity under Robolectric against the server started by Entorno.iniciar,
 * after Entorno.primeraCarga has stored the stations that Station.getAll returns. The static
 * helpers estacion, abrir and comentarios pick a stored station, open the screen with it in the
 * "stacion" extra, and read the comments tab row by row. NewCommentStationActivityTest imports
 * these helpers too, so their signatures are shared. Each test checks what the screen shows and
 * which activity or dialog its taps start. Started intents are taken one at a time from the
 * activity shadow.
 */
package com.belrilor.echame.activity;

import static com.belrilor.echame.Entorno.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.LocationManager;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.belrilor.echame.*;
import com.belrilor.echame.model.Station;
import com.belrilor.echame.servidor.ServidorEchame;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailStationActivityTest {
    private ServidorEchame servidor;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Order matters: the server and the bound RoboSpice service must exist before primeraCarga
     * runs SplashActivity, which stores the stations every test here reads.
     */
    @Before
    public void iniciar() throws Exception {
        servidor = Entorno.iniciar();
        Entorno.primeraCarga();
    }

    @After
    public void detener() {
        servidor.detener();
    }

    /**
     * Scans the stored stations for the id; get() throws NoSuchElementException when none matches,
     * so this only works after primeraCarga.
     */
    public static Station estacion(int id) {
        return Station.getAll().stream().filter(e -> e.getId_estacion() == id).findFirst().get();
    }

    /**
     * The extra key is "stacion" for this screen, while the comment form is handed its station
     * under "estacion".
     */
    public static DetailStationActivity abrir(Station s) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailStationActivity.class).putExtra("stacion", s);
        return Robolectric.buildActivity(DetailStationActivity.class, i).setup().get();
    }

    @Test
    public void muestraLaEstacionSuMapaYLaComparte() {
        LocationManager lm = app.getSystemService(LocationManager.class);
        // With GPS enabled, the test expects the distance to appear among the texts; once it is
        // disabled further down, the expected list has no distance.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Station s = estacion(1);
        // This 1.5 is what shows up as "1.5km" in the expected texts, so the expected list depends
        // on it.
        s.setDistancia(1.5);
        DetailStationActivity detalle = abrir(s);
        // textos walks the parent of txtNombre in tree order and keeps only visible, non-empty
        // TextViews, so a hidden or blank field simply drops out of the list.
        assertEquals(Arrays.asList("Estacion La Esperanza", "Av. Maximo Gomez No. 45, Gazcue", "809-555-0101", "24 horas",
                "1.5km", "Tienda", "Lavado", "Cajero"), textos((View) detalle.findViewById(R.id.txtNombre).getParent()));
        // The map fragment's first marker is expected to carry the station's name and exact
        // coordinates.
        Marker marca = ((SupportMapFragment) detalle.getSupportFragmentManager().findFragmentById(R.id.mapActivityDetail)).getMap().getMarkers().get(0);
        assertEquals("Estacion La Esperanza", marca.getTitle());
        assertEquals(new LatLng(18.4888, -69.9312), marca.getPosition());
        assertEquals(Arrays.asList("Detalle", "Comentarios"), textos(detalle.findViewById(R.id.sliding_tabs)));

        // The share item starts a chooser; the shared text sits in the EXTRA_TEXT of the intent
        // wrapped in the chooser's EXTRA_INTENT. It joins name, address, a map query built from
        // the coordinates, and a footer.
        shadowOf(detalle).clickMenuItem(R.id.share);
        Intent selector = shadowOf(detalle).getNextStartedActivity();
        assertEquals("Estacion La Esperanza\nAv. Maximo Gomez No. 45, Gazcue\nhttp://maps.google.com/maps?q=18.4888,-69.9312\n\nEchame App\nhttp://fuelapp.example",
                ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // One tap on the rating bar (down, move, up) opens the comment form once.
        View barra = detalle.findViewById(R.id.ratingBar);
        for (int accion : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            barra.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, 5, 5, 0));
        assertEquals(NewCommentStationActivity.class.getName(), shadowOf(detalle).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so null here proves the three
        // touch events started exactly one activity.
        assertNull(shadowOf(detalle).getNextStartedActivity());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        s = estacion(6);
        // An all-caps name and an empty address: the test expects the name in title case, the
        // not_address_found string in place of the address, and not_available for the next two
        // fields.
        s.setNombre_estacion("GAS LA UNION");
        s.setDireccion("");
        String nd = app.getString(R.string.not_available);
        assertEquals(Arrays.asList("Gas La Union", app.getString(R.string.not_address_found), nd, nd, "Tienda"),
                textos((View) abrir(s).findViewById(R.id.txtNombre).getParent()));
    }

    /**
     * Clicks the second child of the tab strip's first child, the "Comentarios" tab according to
     * the tab texts asserted in the first test.
     */
    private static void pestana(DetailStationActivity detalle) {
        ((ViewGroup) ((ViewGroup) detalle.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
    }

    // A tap on the comments tab; the listed rows' texts and ratings.
    public static List<Object> comentarios(DetailStationActivity detalle) {
        pestana(detalle);
        ListView lista = (ListView) detalle.findViewById(android.R.id.list);
        // Comments arrive from the server off the main thread; the list is not visible until then,
        // so the helper waits on its visibility.
        esperar(() -> lista.getVisibility() == View.VISIBLE);
        List<Object> filas = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so rows are
            // read even if off screen; each row adds its texts and then its rating as a float.
            View fila = lista.getAdapter().getView(i, null, lista);
            filas.addAll(textos(fila));
            filas.add(((RatingBar) fila.findViewById(R.id.ratingComentario)).getRating());
        }
        return filas;
    }

    @Test
    public void alElegirLaPestanaListaLosComentariosYSuMedia() {
        DetailStationActivity detalle = abrir(estacion(1));
        assertEquals(Arrays.asList("Maria Perez", "Buen servicio y atencion rapida.", "2015-03-10", 4f,
                "Juan Rodriguez", "La mejor estacion de la zona.", "2015-03-12", 5f), comentarios(detalle));
        // 4.5 is the mean of the two listed ratings, (4 + 5) / 2, shown on the detail rating bar.
        assertEquals(4.5f, ((RatingBar) detalle.findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void sinRedAvisaYReintentaSinComentariosAbreElFormulario() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored; setting null makes the app see
        // no connection.
        NetworkInfo red = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DetailStationActivity detalle = abrir(estacion(2));
        pestana(detalle);
        View error = detalle.findViewById(R.id.lnComunicationError), vacio = detalle.findViewById(R.id.lnNoFound);
        esperar(() -> error.getVisibility() == View.VISIBLE);

        shadowOf(cm).setActiveNetworkInfo(red);
        // Tapping the error panel retries; station 2 has no comments, so the retry ends on the
        // empty panel.
        error.performClick();
        esperar(() -> vacio.getVisibility() == View.VISIBLE);
        // Tapping the empty panel opens the form for this station; a SUCCESS status fed back then
        // shows a dialog whose first text is success_comment.
        vacio.performClick();
        Intent form = shadowOf(detalle).getNextStartedActivity();
        assertEquals(NewCommentStationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(2, ((Station) form.getSerializableExtra("estacion")).getId_estacion());
        shadowOf(detalle).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("status", "SUCCESS"));
        assertEquals(app.getString(R.string.success_comment), textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
    }
}
