/*
 * Walks the app's screens depth-first under Robolectric and records each one. iniciar starts the
 * server from Entorno, sets a last-known GPS fix and hands the launcher intent to mostrar. mostrar
 * builds the activity and waits for it to start another. It then prints the screen's texts and any
 * newly shown dialogs and saves a PNG. Next it recurses into the activity the screen started, or,
 * if there is none, clicks each visible button and recurses into whatever each click starts. The
 * vistas set and the mostrados counter are shared across the whole recursion, so each activity
 * class is captured once and each dialog is printed once.
 */
package com.belrilor.echame.ejemplo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrilor.echame.Entorno;
import com.belrilor.echame.servidor.ServidorEchame;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the app under Robolectric from the manifest's launcher activity, with the web-service stand-in and a
 * GPS fix in Santo Domingo. Each activity that a screen starts is started in turn (a screen that starts none by
 * itself gets its buttons pressed); each screen's texts (and those of the dialogs shown with it) are printed and its picture written to target/pantallas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Inicio {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Class names already visited: a repeat returns early, which stops cycles between screens, and
     * the set's size numbers the screenshots.
     */
    private final Set<String> vistas = new HashSet<>();
    private final File carpeta = new File("target/pantallas");
    /**
     * How many entries of ShadowDialog's shown-dialog list are already printed; that list keeps
     * growing across screens, so each screen prints only the entries past this index.
     */
    private int mostrados;

    @Test
    public void iniciar() throws Exception {
        ServidorEchame servidor = Entorno.iniciar();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.4861);
        fix.setLongitude(-69.9312);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // The fix is stored through the LocationManager shadow as the GPS provider's last known
        // location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        carpeta.mkdirs();
        // getLaunchIntentForPackage picks the manifest's launcher activity; the whole traversal
        // runs inside this call before the server is stopped.
        mostrar(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        servidor.detener();
    }

    @SuppressWarnings("unchecked")
    private void mostrar(Intent intent) throws Exception {
        String nombre = intent.getComponent().getClassName();
        // add returns false for a class already visited, which ends this branch.
        if (!vistas.add(nombre)) {
            return;
        }
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(nombre), intent).setup().get();
        // Polls for up to 12 s in 50 ms steps: idleFor runs due main-looper tasks and the sleep
        // gives background threads real time, so a screen that moves on by itself can do so before
        // it is captured.
        long fin = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < fin && shadowOf(app).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The number is the count of visited classes, taken before any recursion, e.g. the third
        // class visited, MainMenuActivity, gives 03-MainMenuActivity.png.
        String pantalla = String.format("%02d-%s", vistas.size(), activity.getClass().getSimpleName());
        View vista = activity.getWindow().getDecorView();
        System.out.println("== " + pantalla + ": " + Entorno.textos(vista));
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (; mostrados < dialogos.size(); mostrados++) {
            System.out.println("   dialogo: " + Entorno.textos(dialogos.get(mostrados).getWindow().getDecorView()));
        }
        Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(carpeta, pantalla + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The peek above left the intent queued; getNextStartedActivity takes it off the queue, so
        // a screen that started another on its own is followed without its buttons being pressed.
        Intent siguiente = shadowOf(app).getNextStartedActivity();
        if (siguiente != null) {
            mostrar(siguiente);
            return;
        }
        for (Button boton : botones(vista)) {
            boton.performClick();
            // A single click can start several activities; the loop drains them all before the
            // next button is clicked.
            while ((siguiente = shadowOf(app).getNextStartedActivity()) != null) {
                mostrar(siguiente);
            }
        }
    }

    /**
     * Collects shown buttons depth-first in child order; isShown also checks ancestors, so buttons
     * inside a hidden group are left out.
     */
    private List<Button> botones(View vista) {
        List<Button> botones = new ArrayList<>();
        if (vista instanceof Button && vista.isShown()) {
            botones.add((Button) vista);
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                botones.addAll(botones(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return botones;
    }
}
