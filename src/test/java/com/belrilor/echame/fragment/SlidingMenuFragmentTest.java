package com.belrilor.echame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.belrilor.echame.R;
import com.belrilor.echame.activity.ListStationFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuFragmentTest {
    @Test
    public void cadaOpcionAbreLoSuyoYCierraElPanel() {
        var buscador = Robolectric.buildActivity(ListStationFragmentActivity.class).setup().get();
        var panel = (DrawerLayout) buscador.findViewById(R.id.drawer_layout);
        var menu = (SlidingMenuFragment) buscador.getSupportFragmentManager().findFragmentById(R.id.slidingMenu);
        String[] destinos = {"SuggestStacionActivity", "ContactActivity", null, "HelpActivity"};
        for (int i = 0; i < 4; i++) {
            panel.openDrawer(GravityCompat.START, false);
            shadowOf(menu.getListView()).performItemClick(i);
            for (int t = 0; t < 40; t++) { // no frames drawn: slide the panel
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                panel.computeScroll();
            }
            assertFalse(panel.isDrawerOpen(GravityCompat.START));
            Intent abierta = shadowOf(buscador).getNextStartedActivity();
            if (destinos[i] != null) {
                assertEquals(".activity." + destinos[i], abierta.getComponent().getShortClassName());
            } else {
                Intent texto = abierta.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("Echame\nDescarga Echame y encuentra la estación de combustible más cercana\n#EchameAPP\nhttp://app.example",
                        texto.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }
}
