/*
 * On launch, reads the stored Config; when Config.get() returns null it builds one with default
 * search values, shows a blocking progress dialog and starts DownloadData. When that finishes,
 * cities and then stations are saved in database transactions, and the activity opens
 * ScreenCastActivity after a delay. When a config already exists, it waits the same delay and
 * opens MainMenuActivity instead. The config field is filled in onCreate but only written to
 * storage inside getStations, so a failed station load leaves first-run setup to run again on the
 * next launch.
 */
package com.belrilor.echame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrilor.echame.R;
import com.belrilor.echame.misc.JsonCity;
import com.belrilor.echame.misc.JsonCityResponse;
import com.belrilor.echame.misc.JsonStation;
import com.belrilor.echame.misc.JsonStationResponse;
import com.belrilor.echame.model.City;
import com.belrilor.echame.model.Config;
import com.belrilor.echame.model.Station;
import com.belrilor.echame.net.RequestManager;
import com.gc.materialdesign.widgets.SnackBar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

public class SplashActivity extends Activity
{
	private static final int DEFAULT_INIT_CITY_SEARCH = 1;
	private static final int DEFAULT_INIT_RADIO_SEARCH = 2;
	private static final String DEFAULT_INIT_STATION_SEARCH = "ALL";
	private static final String DEFAULT_INIT_TYPE_STATION_SEARCH = "ALL";
	/**
	 * Delay in milliseconds, used both before opening the main menu and after a successful first
	 * setup.
	 */
	private static final long SPLASH_SCREEN_DELAY = 3000;
	private MaterialDialog progressDialog;
	private Config config;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		config = Config.get();
		// A null config is treated as the first run; the defaults set below are not persisted
		// here.
		if (config == null)
		{
			config = new Config();
			config.setRadio(DEFAULT_INIT_RADIO_SEARCH);
			config.setTipo_estacion(DEFAULT_INIT_TYPE_STATION_SEARCH);
			config.setEstacion(DEFAULT_INIT_STATION_SEARCH);
			config.setCiudad(DEFAULT_INIT_CITY_SEARCH);
			// cancelable(false) keeps the user from dismissing the dialog during the download;
			// getStations dismisses it on both its branches.
			progressDialog = new MaterialDialog.Builder(this).content(getString(R.string.initial_config)).progress(true, 0).cancelable(false).show();
			new DownloadData().execute();
						
		}
		else
		{
			// Timer runs the task on its own thread after the delay; finish() removes the splash
			// so Back does not return to it.
			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					Intent mainIntent = new Intent().setClass(SplashActivity.this, MainMenuActivity.class);
					startActivity(mainIntent);
					finish();
				}
			};
			Timer timer = new Timer();
			timer.schedule(task, SPLASH_SCREEN_DELAY);
		}
	}

	
	public void getCities()
	{		
		// Runs on the UI thread from onPostExecute. A null response saves nothing and shows no
		// error here; the error dialog comes only from getStations.
		JsonCityResponse data = RequestManager.getAllCity(this);

		if (data != null)
		{
			// All saves share one transaction: if a save throws, endTransaction runs without
			// setTransactionSuccessful, so no partial city list is kept.
			ActiveAndroid.beginTransaction();
			try
			{
				for (JsonCity item : data.Items)
				{
					City city = new City();
					city.setCity_id(item.id);
					city.setNombre(item.nombre);
					city.setLatitud(item.latitud);
					city.setLongitud(item.longitud);
					city.save();
				}
				ActiveAndroid.setTransactionSuccessful();
			} finally
			{
				ActiveAndroid.endTransaction();
			}
		}

	}
	
	/**
	 * Called after getCities and decides how setup ends: success navigation or the error dialog.
	 */
	public void getStations()
	{			
		JsonStationResponse data = RequestManager.getAllStation(this);
		if (data != null)
		{
			ActiveAndroid.beginTransaction();
			try
			{
				for (JsonStation item : data.Items)
				{
					Station station = new Station();
					station.setId_estacion(item.id);
					station.setNombre_estacion(item.nombre_estacion);
					station.setTipo_estacion(item.tipo_estacion);
					station.setDireccion(item.direccion);
					station.setHorario(item.horario);
					station.setLatitud(item.latitud);
					station.setLongitud(item.longitud);
					station.setTelefono(item.telefono);
					station.setServicios(item.servicios);
					station.setId_ciudad(item.ciudad);
					station.setReferencia(item.referencia);
					station.save();
				}
				// Saving the config in the same transaction means it is persisted only if every
				// station was saved too.
				config.save();
				ActiveAndroid.setTransactionSuccessful();
			} finally
			{
				ActiveAndroid.endTransaction();
			}
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// The 2500 ms snackbar fits inside the 3000 ms timer, so it has gone before
			// ScreenCastActivity opens.
			SnackBar snackbar = new SnackBar(this, getString(R.string.initial_config_success), null, null);
			snackbar.setDismissTimer(2500);
			snackbar.show();
			
			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					Intent mainIntent = new Intent().setClass(SplashActivity.this, ScreenCastActivity.class);
					startActivity(mainIntent);
					finish();
				}
			};
			Timer timer = new Timer();
			timer.schedule(task, SPLASH_SCREEN_DELAY);
		}
		else
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// Failure path: the accept button finishes the activity, and since the config was not
			// saved the next launch retries setup.
			new MaterialDialog.Builder(this).title(R.string.app_name).content(R.string.initial_config_error).positiveText(R.string.accept).positiveColor(getResources().getColor(R.color.colorPrimary)).callback(new MaterialDialog.ButtonCallback()
			{
				@Override
				public void onPositive(MaterialDialog dialog)
				{
					finish();
				}
				
			}).show();
		}
	}
	
	 /**
	  * Downloads the gzip file off the UI thread; onPostExecute then runs getCities and
	  * getStations on the UI thread.
	  */
	 private class DownloadData extends AsyncTask<Void, Void, Void> {

	        @Override
	        protected Void doInBackground(Void... arg)	        
	        {
	            OutputStream output = null;
	            try {
					// Default used when the package lookup throws; otherwise versionCode picks the
					// file, e.g. versionCode 7 requests stations_7.gz.
					int ver = 1;
					try
					{
						ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;						
					} catch (NameNotFoundException e)
					{ }
					
	            	URL url = new URL("http://stations.example/ws_estaciones/Echame/assets/stations_" + ver + ".gz");
	                URLConnection connection = url.openConnection();  
	                
	                InputStream in = connection.getInputStream();
	                // Decompresses as it reads, so stations.json receives the uncompressed bytes.
	                InputStream zin = new GZIPInputStream(in);

					InputStream is = new BufferedInputStream(zin);

	                // Output stream to write file

	              output = openFileOutput("stations.json", Context.MODE_PRIVATE);

	                // 2 MiB buffer (2,097,152 bytes); each pass writes only the count bytes
	                // actually read.
	                byte data[] = new byte[1024*1024*2];

	                int count;

	                while ((count = is.read(data)) != -1) {

	                    // writing data to file

	                    output.write(data, 0, count);

	                }

	                // flushing output

	                output.flush();

	                // closing streams
	                output.close();
	                is.close();

	            } catch (IOException e) {
	            // The exception is logged and swallowed, so onPostExecute still runs getCities and
	            // getStations.
	            Log.d("DEBUG","ERROR:: "+ e.getMessage() + "  "+ e.getCause());
	            e.printStackTrace();
	            }
	            return null;
	        }
	        
	        @Override
	        protected void onPostExecute(Void result)
	        {
	        	// Cities are stored before stations.
	        	getCities();
	        	getStations();
	        }

	    }
	
}
