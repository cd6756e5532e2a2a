/*
 * Tests SuggestStacionActivity, which sends a station suggestion to the server started by
 * Entorno.iniciar; the server records it in its sugerencias list. Each test builds the screen in
 * iniciar and keeps its name and reference fields. enviar fills both fields, taps send, and for a
 * nonzero message id waits for a new snackbar containing that string. One test picks a place
 * through SuggestMapsActivity, with a Geocoder shadow supplying the address. The other covers
 * required fields, a missing place, and a place with an address but no coordinates.
 */
package com.belrilor.echame.activity;

import static com.belrilor.echame.Entorno.esperar;
import static com.belrilor.echame.Entorno.textos;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.content.Intent;
import android.location.*;

import com.belrilor.echame.Entorno;
import com.belrilor.echame.R;
import com.belrilor.echame.servidor.ServidorEchame;
import com.gc.materialdesign.widgets.SnackBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
public class SuggestStacionActivityTest {
    private ServidorEchame servidor;
    private SuggestStacionActivity a;
    private MaterialEditText nombre, referencia;

    // The screen makes its own Geocoder.
    @Implements(Geocoder.class)
    public static class GeocoderConDireccion {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address d = new Address(Locale.ROOT);
            d.setAddressLine(0, "Av. Churchill");
            return Arrays.asList(d);
        }
    }

    @Before
    public void iniciar() throws Exception {
        servidor = Entorno.iniciar();
        a = Robolectric.buildActivity(SuggestStacionActivity.class).setup().get();
        nombre = (MaterialEditText) a.findViewById(R.id.txtName);
        referencia = (MaterialEditText) a.findViewById(R.id.txtReference);
    }

    @After
    public void detener() {
        servidor.detener();
    }

    // With a message, waits for it in a new snackbar.
    private void enviar(String n, String r, int mensaje) {
        // The dialog shown before the send is kept so an older snackbar is not taken for this
        // send's.
        Dialog antes = getLatestDialog();
        nombre.setText(n);
        referencia.setText(r);
        shadowOf(a).clickMenuItem(R.id.action_send);
        // A message id of 0 means no snackbar is expected, as when field validation stops the
        // send.
        if (mensaje != 0) {
            esperar(() -> getLatestDialog() instanceof SnackBar && getLatestDialog() != antes);
            assertTrue(textos(getLatestDialog().getWindow().getDecorView()).contains(a.getString(mensaje)));
        }
    }

    @Test
    @Config(shadows = GeocoderConDireccion.class)
    public void sugerenciaConLugarDelMapa() {
        var tipo = (android.widget.Spinner) a.findViewById(R.id.spTipoCombustible);
        // The spinner holds four fuel types, with GNV at index 3.
        assertEquals("4 GNV", tipo.getCount() + " " + tipo.getItemAtPosition(3));
        a.findViewById(R.id.btnShowMap).performClick();
        // getNextStartedActivityForResult keeps the request's intent so the map screen's result
        // can be fed back to it.
        var pedido = shadowOf(a).getNextStartedActivityForResult();
        SuggestMapsActivity mapa = Robolectric.buildActivity(SuggestMapsActivity.class, pedido.intent).setup().get();
        // A click on the map view picks a place and finishes the map screen with a result.
        mapa.getSupportFragmentManager().findFragmentById(R.id.mapSuggest).getView().performClick();
        assertTrue(mapa.isFinishing());
        shadowOf(a).receiveResult(pedido.intent, shadowOf(mapa).getResultCode(), shadowOf(mapa).getResultIntent());

        enviar("Bomba", "Parque", R.string.suggest_form_success);
        // The recorded suggestion joins the typed fields, the geocoded address, the coordinates
        // from the map, and type ALL.
        assertEquals("{nombre=Bomba, referencia=Parque, direccion=Av. Churchill, "
                + "latlng=18.4803488,-69.9469086, tipo=ALL}", servidor.sugerencias.get(0).toString());
        // After a successful send, both fields are cleared.
        assertEquals("", nombre.getText().toString() + referencia.getText());
        // The place is cleared too.
        enviar("Otra", "Otra", R.string.address_and_location_empty);
    }

    @Test
    public void camposObligatoriosYRespuestaError() {
        enviar("", "Parque", 0);
        // An empty field gets the error and the filled one stays clear.
        assertEquals("Por favor, completa este campo", nombre.getError().toString());
        assertNull(referencia.getError());
        enviar("Bomba", "", 0);
        assertEquals("Por favor, completa este campo", referencia.getError().toString());
        // Both fields are filled but no place has been chosen.
        enviar("Bomba", "Parque", R.string.address_and_location_empty);

        // A place without coordinates: the service answers ERROR.
        a.findViewById(R.id.btnShowMap).performClick();
        // -1 is RESULT_OK; the intent holds only an address extra and no coordinates.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), -1, new Intent().putExtra("address", "Calle 1"));
        enviar("Bomba", "Parque", R.string.error_conection);
        // The rejected suggestion is never recorded by the server.
        assertTrue(servidor.sugerencias.isEmpty());
    }
}
