/*
 * Checks FuelPriceActivity's price list against the server from Entorno.iniciar in several cases:
 * a normal fetch, a server that is down, an empty answer, and offline runs with and without stored
 * prices. No primeraCarga runs in these tests. abrir builds the screen and returns its ListView.
 * fila turns one row into its texts plus a word naming its change indicator drawable, and snack
 * waits for a new connection-error snackbar.
 */
package com.belrilor.echame.activity;

import static com.belrilor.echame.Entorno.esperar;
import static com.belrilor.echame.Entorno.textos;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.ListView;

import com.belrilor.echame.Entorno;
import com.belrilor.echame.R;
import com.belrilor.echame.model.Fuel;
import com.belrilor.echame.servidor.ServidorEchame;
import com.gc.materialdesign.widgets.SnackBar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FuelPriceActivityTest {
    private ServidorEchame servidor;

    @Before
    public void iniciar() throws Exception {
        servidor = Entorno.iniciar();
    }

    @After
    public void detener() {
        servidor.detener();
    }

    private static ListView abrir() {
        return (ListView) Robolectric.buildActivity(FuelPriceActivity.class).setup().get().findViewById(R.id.listview);
    }

    /**
     * The indicator is identified by the resource id its background was created from; an id
     * matching none of the three gives "?".
     */
    private static String fila(ListView lista, int i) {
        View fila = lista.getAdapter().getView(i, null, lista);
        int id = shadowOf(fila.findViewById(R.id.imageChange).getBackground()).getCreatedFromResId();
        return textos(fila) + (id == R.drawable.indicator_up ? "up" : id == R.drawable.indicator_down ? "down" : id == R.drawable.indicator_invariable ? "=" : "?");
    }

    /**
     * Passing the previous snackbar makes the wait skip it and accept only a newer one; null
     * accepts the first SnackBar.
     */
    private static SnackBar snack(Dialog anterior) {
        esperar(() -> getLatestDialog() instanceof SnackBar && getLatestDialog() != anterior);
        assertTrue(textos(getLatestDialog().getWindow().getDecorView()).contains("Error de conexión"));
        return (SnackBar) getLatestDialog();
    }

    @Test
    public void sinPreciosGuardadosLosPideYLista() {
        ListView lista = abrir();
        // The adapter is only set once prices arrive, so a null adapter means the request has not
        // finished.
        esperar(() -> lista.getAdapter() != null);
        assertEquals(5, lista.getCount());
        // Row 0 has a negative change and the down indicator, row 2 a positive change and the up
        // indicator.
        assertEquals("[Gasolina Premium, RD$ 290.10, $-3.50, %-1.21]down", fila(lista, 0));
        assertEquals("[Gasoil Optimo, RD$ 243.20, $2.10, %0.86]up", fila(lista, 2));
    }

    @Test
    public void fallaDelServidorMuestraElReintento() {
        // Stopping the server before the screen opens makes the request fail; the test expects
        // lnMessage shown and the list gone.
        servidor.detener();
        ListView lista = abrir();
        View mensaje = ((View) lista.getParent()).findViewById(R.id.lnMessage);
        esperar(() -> mensaje.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lista.getVisibility());
    }

    @Test
    public void respuestaVaciaSinRedCancelarYGuardados() {
        // The server is set to answer with no fuels, which the test expects to raise the
        // connection-error snackbar.
        servidor.sinCombustibles();
        ListView lista = abrir();
        SnackBar s = snack(null);
        // Retry asks again; cancelling it shows lnMessage, whose tap asks again.
        ((ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Retry shows a loading dialog; cancelling it and idling the main looper lets the cancel
        // handling run before lnMessage is checked.
        Dialog carga = getLatestDialog();
        assertTrue(carga.isShowing());
        carga.cancel();
        shadowOf(lista.getContext().getMainLooper()).idle();
        View mensaje = ((View) lista.getParent()).findViewById(R.id.lnMessage);
        assertEquals(View.VISIBLE, mensaje.getVisibility());
        mensaje.performClick();
        // The tap shows the list again and repeats the request, which with the same empty answer
        // brings a second snackbar.
        assertEquals(View.VISIBLE, lista.getVisibility());
        snack(s);

        // Offline, nothing stored: a toast; a stored row is listed without a request.
        shadowOf(lista.getContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline with nothing stored, the screen sets no adapter and only shows a toast.
        assertNull(abrir().getAdapter());
        assertEquals("Error de conexión", ShadowToast.getTextOfLatestToast());
        Fuel.getAll();
        // Writes a row straight into the Fuel table of echame.db with only name and price, without
        // the server.
        SQLiteDatabase db = lista.getContext().openOrCreateDatabase("echame.db", 0, null);
        db.execSQL("INSERT INTO Fuel (nombre, precio) VALUES ('Kerosene', 225.3)");
        db.close();
        // With only a price stored, the change and percent show zero and the indicator is the
        // invariable drawable, written as "=".
        assertEquals("[Kerosene, RD$ 225.30, $0.00, %0.00]=", fila(abrir(), 0));
    }
}
