/*
 * Menu screen whose two buttons each start a new activity, the station finder or the fuel prices,
 * while this menu stays on the back stack below it.
 */
package com.belrilor.echame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belrilor.echame.R;

/**
 * Menu principal: buscador de estaciones y precios de combustibles.
 */
public class MainMenuActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.app_name));

		// Each listener only starts its screen and never finishes this one, so back returns to the
		// menu.
		findViewById(R.id.btnEstaciones).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenuActivity.this, ListStationFragmentActivity.class));
			}
		});
		findViewById(R.id.btnPrecios).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenuActivity.this, FuelPriceActivity.class));
			}
		});
	}
}
