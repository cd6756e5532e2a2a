/*
 * Lets the user pick a spot on a map that opens at fixed coordinates and zoom 12. The first tap
 * returns RESULT_OK with "latlng" and "address" and closes the screen. Leaving through the up
 * arrow finishes without setResult, so the caller gets RESULT_CANCELED.
 */
package com.belrilor.echame.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belrilor.echame.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Elegir en el mapa el lugar de la estacion sugerida; devuelve "latlng" y "address".
 */
public class SuggestMapsActivity extends ActionBarActivity
{
	/**
	 * Starting camera position, used only by the moveCamera call in onCreate.
	 */
	private static final double LATITUD_RD = 18.4803488;
	private static final double LONGITUD_RD = -69.9469086;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_maps);
		setSupportActionBar((Toolbar) findViewById(R.id.actionbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.suggest_station));

		// The layout must hold a SupportMapFragment with id mapSuggest, because its map is used
		// right away.
		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapSuggest)).getMap();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUD_RD, LONGITUD_RD), 12));
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener()
		{
			@Override
			public void onMapClick(LatLng latLng)
			{
				Intent data = new Intent();
				// Built with no space, e.g. "18.48,-69.94", unlike the fallback address, which
				// puts ", " between the two numbers.
				data.putExtra("latlng", latLng.latitude + "," + latLng.longitude);
				data.putExtra("address", direccion(latLng));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * La direccion del lugar segun Geocoder; sin ella, sus coordenadas.
	 */
	private String direccion(LatLng latLng)
	{
		// An IOException from Geocoder, or a null or empty result, falls through to the
		// coordinates.
		try
		{
			// Asks for at most one address and keeps only its first line.
			List<Address> lista = new Geocoder(this).getFromLocation(latLng.latitude, latLng.longitude, 1);
			if (lista != null && !lista.isEmpty())
			{
				return lista.get(0).getAddressLine(0);
			}
		} catch (IOException e)
		{
		}
		return latLng.latitude + ", " + latLng.longitude;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
