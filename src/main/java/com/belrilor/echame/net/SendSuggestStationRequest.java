/*
 * RoboSpice request that posts a suggested station through ServicioWeb.sugerirEstacion and gets
 * back a StatusResponse. Its cache key joins every field, so resending the same suggestion gives
 * the same key.
 */
package com.belrilor.echame.net;

import com.belrilor.echame.misc.StatusResponse;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class SendSuggestStationRequest extends RetrofitSpiceRequest<StatusResponse, ServicioWeb>
{
	private String nombre;
	private String referencia;
	private String direccion;
	private String latlng;
	private String tipo;

	public SendSuggestStationRequest(String nombre, String referencia, String direccion, String latlng, String tipo)
	{
		super(StatusResponse.class, ServicioWeb.class);
		this.nombre = nombre;
		this.referencia = referencia;
		this.direccion = direccion;
		this.latlng = latlng;
		this.tipo = tipo;
	}

	@Override
	public StatusResponse loadDataFromNetwork() throws Exception
	{
		return getService().sugerirEstacion(nombre, referencia, direccion, latlng, tipo);
	}

	public String createCacheKey()
	{
		// La clave sirve de nombre de archivo en la cache: el texto libre va como hash.
		return "sugerencia." + (nombre + "|" + referencia + "|" + direccion + "|" + latlng + "|" + tipo).hashCode();
	}
}
