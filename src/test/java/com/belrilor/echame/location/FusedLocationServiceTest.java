package com.belrilor.echame.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusedLocationServiceTest {
    private final List<Float> recibidas = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LocationManager lm = activity.getSystemService(LocationManager.class);

    private int pedir() {
        new FusedLocationService(activity).getLocation(new FusedLocationService.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                recibidas.add(location.getAccuracy());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(lm).getLocationUpdateListeners().size();
    }

    private void fija(float metros) {
        SystemClock.sleep(10000); // updates 10 s apart
        var punto = new Location(LocationManager.GPS_PROVIDER);
        punto.setAccuracy(metros);
        punto.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(punto);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void primeraFijaSoloMejoresYRescateGps() {
        assertEquals(2, pedir()); // no last location: updates and GPS rescue
        fija(100);
        fija(200);
        fija(30);
        assertEquals(List.of(100f, 30f, 30f), recibidas);
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void sinFijaPrecisaTodoSeQuitaAlMinuto() throws InterruptedException {
        assertEquals(2, pedir());
        fija(100);
        Thread.sleep(61000); // the executor counts real time
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
        assertEquals(List.of(100f), recibidas);
    }

    private void ultima(long edad, float metros) {
        var punto = new Location(LocationManager.GPS_PROVIDER);
        punto.setAccuracy(metros);
        punto.setTime(System.currentTimeMillis() - edad);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, punto);
    }

    @Test
    public void ultimaFijaSoloSiEsReciente() {
        ultima(5000, 20);
        assertEquals(0, pedir()); // a last fix 5 s old: used at once, no updates
        assertEquals(List.of(20f), recibidas);

        ultima(3600000, 20);
        assertEquals(1, pedir()); // one an hour old: updates, no rescue
        assertEquals(List.of(20f), recibidas);
        fija(40);
        assertEquals(List.of(20f, 40f), recibidas);
    }
}
