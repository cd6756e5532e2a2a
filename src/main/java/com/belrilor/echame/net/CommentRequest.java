/*
 * RoboSpice request that loads one station's comments through ServicioWeb.getComentarios; the
 * cache key carries the station id, e.g. id 7 gives comentarios.7.
 */
package com.belrilor.echame.net;

import com.belrilor.echame.POJO.CommentList;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class CommentRequest extends RetrofitSpiceRequest<CommentList, ServicioWeb>
{
	private int id_estacion;

	public CommentRequest(int id_estacion)
	{
		super(CommentList.class, ServicioWeb.class);
		this.id_estacion = id_estacion;
	}

	@Override
	public CommentList loadDataFromNetwork() throws Exception
	{
		return getService().getComentarios(id_estacion);
	}

	public String createCacheKey()
	{
		return "comentarios." + id_estacion;
	}
}
