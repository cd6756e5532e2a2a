/*
 * Tests NewCommentStationActivity, the comment form, with the server and first load from Entorno
 * and the detail helpers from DetailStationActivityTest. One test sends a comment from a detail
 * screen and feeds the form's result back to that screen. The other test walks the form's checks
 * in order: empty fields, missing rating, no network, and a failing send. Feedback is read as the
 * first text of the latest dialog, and enviar waits for a new SnackBar after each send.
 */
package com.belrilor.echame.activity;

import static com.belrilor.echame.Entorno.*;
import static com.belrilor.echame.activity.DetailStationActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.net.*;
import android.widget.*;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.*;
import com.belrilor.echame.servidor.ServidorEchame;
import com.gc.materialdesign.widgets.SnackBar;

import java.time.LocalDate;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewCommentStationActivityTest {
    private ServidorEchame servidor;
    private final Application app = RuntimeEnvironment.getApplication();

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
     * Only the first visible text in the latest dialog's window is returned.
     */
    private static String aviso() {
        return textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
    }

    private static String enviar(NewCommentStationActivity form) {
        // The dialog shown before the send is kept so the wait accepts only a snackbar created by
        // this send.
        Dialog antes = ShadowDialog.getLatestDialog();
        shadowOf(form).clickMenuItem(R.id.action_send);
        esperar(() -> ShadowDialog.getLatestDialog() != antes && ShadowDialog.getLatestDialog() instanceof SnackBar);
        return aviso();
    }

    @Test
    public void enviaElComentarioYSaleEnLaEstacion() {
        AccountManager cuentas = AccountManager.get(app);
        // Two accounts are added and only the second has type com.google; the test expects the
        // email field filled from that one.
        shadowOf(cuentas).addAccount(new Account("otro@example.com", "com.example"));
        shadowOf(cuentas).addAccount(new Account("ana@example.com", "com.google"));
        DetailStationActivity detalle = abrir(estacion(1));
        shadowOf(detalle).clickMenuItem(R.id.new_comment);
        Intent pedido = shadowOf(detalle).getNextStartedActivity();
        NewCommentStationActivity form = Robolectric.buildActivity(NewCommentStationActivity.class, pedido).setup().get();
        assertEquals("ana@example.com", ((EditText) form.findViewById(R.id.txtEmail)).getText().toString());
        ((EditText) form.findViewById(R.id.txtName)).setText("Ana Diaz");
        ((EditText) form.findViewById(R.id.txtComment)).setText("Limpia y rapida.");
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(3);
        shadowOf(form).clickMenuItem(R.id.action_send);
        // The form is expected to finish on its own once the server accepts the comment and the
        // result is set.
        esperar(form::isFinishing);
        Intent resultado = shadowOf(form).getResultIntent();
        assertEquals("SUCCESS", resultado.getStringExtra("status"));

        // The form's result code and intent are handed back to the detail screen, as if the form
        // had returned to it.
        shadowOf(detalle).receiveResult(pedido, shadowOf(form).getResultCode(), resultado);
        assertEquals(app.getString(R.string.success_comment), aviso());
        // Entries 0 to 7 are the two earlier comments, four entries each, so the new one is
        // entries 8 to 11, dated today.
        assertEquals(Arrays.asList("Ana Diaz", "Limpia y rapida.", LocalDate.now().toString(), 3f), comentarios(detalle).subList(8, 12));
        // The average becomes (4 + 5 + 3) / 3 = 4.
        assertEquals(4f, ((RatingBar) detalle.findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void camposVaciosPuntuacionSinRedYRechazo() {
        Intent pedido = new Intent(app, NewCommentStationActivity.class).putExtra("estacion", estacion(1));
        NewCommentStationActivity form = Robolectric.buildActivity(NewCommentStationActivity.class, pedido).setup().get();
        EditText nombre = (EditText) form.findViewById(R.id.txtName), email = (EditText) form.findViewById(R.id.txtEmail),
                texto = (EditText) form.findViewById(R.id.txtComment);
        // With no account added, the email field starts as a single space.
        assertEquals(" ", email.getText().toString());
        String vacio = app.getString(R.string.field_cant_null), sinRed = app.getString(R.string.error_conection);
        Dialog ninguno = ShadowDialog.getLatestDialog();
        Runnable clic = () -> shadowOf(form).clickMenuItem(R.id.action_send);
        email.setText("");
        clic.run();
        // Each send reports one field: the name first, while the email is left without an error
        // even though it is empty.
        assertEquals(vacio, nombre.getError());
        assertNull(email.getError());
        nombre.setText("Ana");
        clic.run();
        assertEquals(vacio, email.getError());
        email.setText(" ");
        clic.run();
        // With the email back to a single space, the comment is the field reported.
        assertEquals(vacio, texto.getError());
        // The field checks open no dialog at all.
        assertSame(ninguno, ShadowDialog.getLatestDialog());

        texto.setText("Bien");
        // All fields are filled but the rating is 0, so the snackbar carries ratingbar_cant_null.
        assertEquals(app.getString(R.string.ratingbar_cant_null), enviar(form));
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(2);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo red = cm.getActiveNetworkInfo();
        // Without a network, the send ends in error_conection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(sinRed, enviar(form));
        shadowOf(cm).setActiveNetworkInfo(red);
        // With the network restored, the test still expects error_conection and a form that stays
        // open.
        assertEquals(sinRed, enviar(form));
        assertFalse(form.isFinishing());
        // No MaterialDialog, such as a progress dialog, is left showing after the failed sends.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog && d.isShowing()));
    }
}
