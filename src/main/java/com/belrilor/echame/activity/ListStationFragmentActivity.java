/*
 * Builds the station finder: a drawer opened from the toolbar, a map fragment and a station list.
 * On the first onPostResume it either asks FusedLocationService for a fix and shows the stations
 * that pass the Config filters nearest first, or, with GPS off, shows the configured city's
 * stations and centers on the city. Both paths end in mostrar, which puts one list into the
 * adapter, the map markers and the estaciones field. A list click therefore indexes that same list
 * to move the map. The sliding menu's callback closes the drawer.
 */
package com.belrilor.echame.activity;

import android.app.Activity;
import android.location.Location;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrilor.echame.R;
import com.belrilor.echame.adapter.StationListAdapter;
import com.belrilor.echame.fragment.MapsFragment;
import com.belrilor.echame.fragment.SlidingMenuFragment;
import com.belrilor.echame.location.FusedLocationService;
import com.belrilor.echame.misc.Tools;
import com.belrilor.echame.model.City;
import com.belrilor.echame.model.Config;
import com.belrilor.echame.model.Station;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Buscador de estaciones: mapa, lista de las estaciones que cumplen la configuracion guardada y menu
 * lateral.
 */
public class ListStationFragmentActivity extends ActionBarActivity implements SlidingMenuFragment.InterfaceClickSlidingMenuOption
{
	/**
	 * Config value for the type or station filter that lets every station through.
	 */
	private static final String TODOS = "ALL";
	/**
	 * Static reference set to the latest instance in onCreate.
	 */
	public static Activity activityMain;
	private MapsFragment mapsFragment;
	private DrawerLayout drawerLayout;
	private ListView listStation;
	/**
	 * The list last given to the adapter; row clicks index it by position, so it must stay the
	 * exact list the adapter shows.
	 */
	private List<Station> estaciones;
	private FusedLocationService fusedLocationService;
	/**
	 * Set on the first onPostResume so later resumes keep the loaded list instead of reloading it.
	 */
	private boolean iniciado;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_station);
		Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		activityMain = this;

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The same string serves as both the open and close description; syncState makes the
		// toolbar icon match the drawer's current state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		mapsFragment = MapsFragment.newInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.contenedorMapa, mapsFragment).commit();

		listStation = (ListView) findViewById(R.id.listStation);
		listStation.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Station station = estaciones.get(position);
				mapsFragment.goToMarker(new LatLng(station.getLatitud(), station.getLongitud()));
			}
		});
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		// El mapa existe desde que MapsFragment paso por onResume; las estaciones se cargan una vez.
		if (iniciado)
		{
			return;
		}
		iniciado = true;
		// GPS is the only provider checked; with it off the screen falls back to the configured
		// city.
		if (Tools.isProviderEnabled(this))
		{
			fusedLocationService = new FusedLocationService(this);
			fusedLocationService.getLocation(new FusedLocationService.LocationResult()
			{
				@Override
				public void gotLocation(Location location)
				{
					mostrarCercanas(location);
				}
			});
		}
		else
		{
			mostrarCiudad();
		}
	}

	/**
	 * Estaciones dentro del radio de la configuracion, del tipo y estacion elegidos, la mas cercana primero.
	 */
	private void mostrarCercanas(Location location)
	{
		Config config = Config.get();
		List<Station> cercanas = new ArrayList<Station>();
		// A one-slot array reused for every station; distanceBetween writes the distance in meters
		// into index 0.
		float[] metros = new float[1];
		for (Station station : Station.getAll())
		{
			Location.distanceBetween(location.getLatitude(), location.getLongitude(), station.getLatitud(), station.getLongitud(), metros);
			// Meters are rounded to tenths of a km, e.g. 2345 m gives 23.45, then 23, then 2.3 km;
			// every station gets a distance, even those filtered out below.
			station.setDistancia(Math.round(metros[0] / 100) / 10.0);
			if (metros[0] <= config.getRadio() * 1000
					&& (TODOS.equals(config.getTipo_estacion()) || config.getTipo_estacion().equals(station.getTipo_estacion()))
					&& (TODOS.equals(config.getEstacion()) || config.getEstacion().equals(station.getNombre_estacion())))
			{
				cercanas.add(station);
			}
		}
		// The sort uses the rounded km, so 2.31 and 2.34 km tie at 2.3 and keep the order that
		// getAll returned, because Collections.sort is stable.
		Collections.sort(cercanas, new Comparator<Station>()
		{
			@Override
			public int compare(Station a, Station b)
			{
				return Double.compare(a.getDistancia(), b.getDistancia());
			}
		});
		mostrar(cercanas);
		// The map gets the user's position before it draws the radius pin and moves its camera
		// there.
		mapsFragment.setlatLng(location.getLatitude(), location.getLongitude());
		mapsFragment.pinMyLocation(config.getRadio());
		mapsFragment.animateCameraTo(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Sin posicion: las estaciones de la ciudad de la configuracion.
	 */
	private void mostrarCiudad()
	{
		int ciudad = Config.get().getCiudad();
		mostrar(Station.getByCiudad(ciudad));
		City city = City.get(ciudad);
		// With no saved City row for that id, the markers still load but the camera stays where it
		// is.
		if (city != null)
		{
			mapsFragment.animateCameraTo(city.getLatitud(), city.getLongitud());
		}
	}

	private void mostrar(List<Station> lista)
	{
		estaciones = lista;
		listStation.setAdapter(new StationListAdapter(this, R.layout.list_view_item_station, lista));
		// Clearing first keeps markers from an earlier list from staying on the map.
		mapsFragment.clear();
		mapsFragment.loadMarker(lista);
	}

	@Override
	public void onClickSlidingMenuOption()
	{
		drawerLayout.closeDrawers();
	}
}
