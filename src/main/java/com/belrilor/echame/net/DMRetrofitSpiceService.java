/*
 * RoboSpice service that registers ServicioWeb with Retrofit and Gson; every request path is
 * resolved against getServerUrl.
 */
package com.belrilor.echame.net;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public class DMRetrofitSpiceService extends RetrofitGsonSpiceService
{
	private static final String SERVER_URL = "http://stations.example/ws_estaciones/Echame";

	@Override
	public void onCreate()
	{
		super.onCreate();
		addRetrofitInterface(ServicioWeb.class);
	}

	@Override
	protected String getServerUrl()
	{
		return SERVER_URL;
	}
}
