package com.belrilor.echame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilor.echame.activity.SplashActivity;
import com.belrilor.echame.model.Station;
import com.belrilor.echame.net.DMRetrofitSpiceService;
import com.belrilor.echame.servidor.ServidorEchame;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests and the start example: the web-service stand-in, RoboSpice's service, waiting. */
public final class Entorno {
    private Entorno() {
    }

    /** Starts the stand-in; Robolectric answers bindService with a null binder unless told the service's binder. */
    public static ServidorEchame iniciar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DMRetrofitSpiceService service = Robolectric.buildService(DMRetrofitSpiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DMRetrofitSpiceService.class),
                service.onBind(new Intent(app, DMRetrofitSpiceService.class)));
        return ServidorEchame.iniciar();
    }

    /** Runs the main looper until the condition holds (RoboSpice, AsyncTask and timers work on their own threads). */
    public static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("la condicion no se cumplio en 10 s");
    }

    /** The first run, as the app does it: SplashActivity stores the configuration, cities and stations. */
    public static void primeraCarga() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        esperar(() -> !Station.getAll().isEmpty());
    }

    /** The shown texts of a view tree, in order. */
    public static List<String> textos(View view) {
        List<String> textos = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return textos;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return textos;
    }
}
