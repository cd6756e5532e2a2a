/*
 * Taps the two buttons of MainMenuActivity and checks that one starts the station finder and the
 * other the price list; no server is started for this test.
 */
package com.belrilor.echame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belrilor.echame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    @Test
    public void abreBuscadorYPrecios() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.btnEstaciones).performClick();
        assertEquals(ListStationFragmentActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this second check sees only
        // what the prices button started.
        menu.findViewById(R.id.btnPrecios).performClick();
        assertEquals(FuelPriceActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
