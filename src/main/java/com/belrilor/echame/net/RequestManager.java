/*
 * Both readers open a stream and pass it to leer, which parses UTF-8 JSON with Gson into the
 * requested type. Any exception, such as a missing file or bad JSON, is logged and turned into
 * null, so callers must check for null.
 */
package com.belrilor.echame.net;

import android.content.Context;
import android.util.Log;

import com.belrilor.echame.misc.JsonCityResponse;
import com.belrilor.echame.misc.JsonStationResponse;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Lee los datos locales: las estaciones que SplashActivity descargo en stations.json y las ciudades
 * que vienen con la aplicacion (assets/ciudades.json).
 */
public class RequestManager
{
	public static JsonStationResponse getAllStation(Context context)
	{
		try
		{
			return leer(context.openFileInput("stations.json"), JsonStationResponse.class);
		} catch (Exception e)
		{
			Log.d("DEBUG", "stations.json: " + e.getMessage());
			return null;
		}
	}

	public static JsonCityResponse getAllCity(Context context)
	{
		try
		{
			return leer(context.getAssets().open("ciudades.json"), JsonCityResponse.class);
		} catch (Exception e)
		{
			Log.d("DEBUG", "ciudades.json: " + e.getMessage());
			return null;
		}
	}

	private static <T> T leer(InputStream in, Class<T> tipo) throws Exception
	{
		Reader reader = new InputStreamReader(in, "UTF-8");
		try
		{
			// An empty file makes Gson return null rather than throw, so null also comes back for
			// empty input.
			return new Gson().fromJson(reader, tipo);
		} finally
		{
			// The reader is closed even when parsing fails, which also closes the underlying
			// stream.
			reader.close();
		}
	}
}
