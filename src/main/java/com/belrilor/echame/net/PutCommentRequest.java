/*
 * RoboSpice request that posts one comment form through ServicioWeb.putComentario and gets back a
 * StatusResponse. Its cache key joins every field, so resending the same comment gives the same
 * key.
 */
package com.belrilor.echame.net;

import com.belrilor.echame.misc.StatusResponse;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class PutCommentRequest extends RetrofitSpiceRequest<StatusResponse, ServicioWeb>
{
	private int id_estacion;
	private String nombre;
	private String email;
	private String comentario;
	private int puntuacion;

	public PutCommentRequest(int id_estacion, String nombre, String email, String comentario, int puntuacion)
	{
		super(StatusResponse.class, ServicioWeb.class);
		this.id_estacion = id_estacion;
		this.nombre = nombre;
		this.email = email;
		this.comentario = comentario;
		this.puntuacion = puntuacion;
	}

	@Override
	public StatusResponse loadDataFromNetwork() throws Exception
	{
		return getService().putComentario(id_estacion, nombre, email, comentario, puntuacion);
	}

	public String createCacheKey()
	{
		// La clave sirve de nombre de archivo en la cache: el texto libre va como hash.
		return "comentario." + id_estacion + "." + (nombre + "|" + email + "|" + comentario + "|" + puntuacion).hashCode();
	}
}
