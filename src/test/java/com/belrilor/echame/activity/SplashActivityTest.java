/*
 * Tests SplashActivity's start paths using the server from Entorno.iniciar. On a first run the
 * test expects a progress dialog, then a stored Config, a city and twelve stations, then
 * ScreenCastActivity and after it the main menu. When the server withholds stations, it expects an
 * error dialog and nothing stored. When a Config is already saved, the splash goes straight to the
 * main menu. siguiente waits for the next activity started through the application.
 */
package com.belrilor.echame.activity;

import static com.belrilor.echame.Entorno.esperar;
import static com.belrilor.echame.Entorno.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.Entorno;
import com.belrilor.echame.R;
import com.belrilor.echame.model.City;
import com.belrilor.echame.model.Config;
import com.belrilor.echame.model.Station;
import com.belrilor.echame.servidor.ServidorEchame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ServidorEchame servidor;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void iniciar() throws Exception {
        servidor = Entorno.iniciar();
    }

    @After
    public void detener() {
        servidor.detener();
    }

    private Intent siguiente() {
        // peekNextStartedActivity checks without consuming; getNextStartedActivity then removes
        // the intent, so the next call sees the following start.
        esperar(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void primeraVezGuardaTodoYPresentaLaApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // While loading, the first shown dialog carries the initial_config text.
        assertTrue(textos(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView()).contains(app.getString(R.string.initial_config)));

        esperar(() -> !Station.getAll().isEmpty());
        Config config = Config.get();
        // The stored defaults are a radius of 2, types ALL and city 1.
        assertEquals(2, config.getRadio());
        assertEquals("ALL", config.getTipo_estacion());
        assertEquals("ALL", config.getEstacion());
        assertEquals(1, config.getCiudad());
        assertEquals(12, Station.getAll().size());
        assertNotNull(City.get(1));
        assertTrue(textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.initial_config_success)));

        Intent presentacion = siguiente();
        assertEquals(ScreenCastActivity.class.getName(), presentacion.getComponent().getClassName());
        ScreenCastActivity screenCast = Robolectric.buildActivity(ScreenCastActivity.class, presentacion).setup().get();
        screenCast.findViewById(R.id.btnContinuar).performClick();
        assertEquals(MainMenuActivity.class.getName(), siguiente().getComponent().getClassName());
    }

    @Test
    public void sinDatosDelServidorMuestraErrorYAceptarCierra() {
        // With servirEstaciones false the server withholds stations, so setup fails.
        servidor.servirEstaciones = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        esperar(() -> textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.initial_config_error)));
        assertTrue(Station.getAll().isEmpty());
        assertNull(Config.get()); // the next start sets up again
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Pressing the positive button of the error dialog finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void conConfigGuardadaVaAlMenuPrincipal() {
        // Saving a default Config beforehand makes the test expect the main menu without the setup
        // run.
        new Config().save();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainMenuActivity.class.getName(), siguiente().getComponent().getClassName());
    }
}
