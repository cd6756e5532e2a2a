/*
 * Retrofit methods that run as blocking calls when a RoboSpice request invokes them through
 * getService(). The two POSTs are form-encoded, sending each @Field as a name=value pair.
 */
package com.belrilor.echame.net;

import com.belrilor.echame.POJO.CommentList;
import com.belrilor.echame.POJO.FuelPriceList;
import com.belrilor.echame.misc.StatusResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Metodos del servicio web, relativos a DMRetrofitSpiceService.SERVER_URL.
 */
public interface ServicioWeb
{
	/**
	 * The station id goes into the path, e.g. id 7 requests /comentarios/7.
	 */
	@GET("/comentarios/{id}")
	CommentList getComentarios(@Path("id") int id_estacion);

	/**
	 * puntuacion is sent as an int, while a Comments item holds its rating as a float.
	 */
	@FormUrlEncoded
	@POST("/comentarios")
	StatusResponse putComentario(@Field("id_estacion") int id_estacion, @Field("nombre") String nombre,
			@Field("email") String email, @Field("comentario") String comentario, @Field("puntuacion") int puntuacion);

	@GET("/combustibles")
	FuelPriceList getCombustibles();

	/**
	 * latlng is one text field, in the form SuggestMapsActivity returns, e.g. 18.48,-69.94.
	 */
	@FormUrlEncoded
	@POST("/sugerencias")
	StatusResponse sugerirEstacion(@Field("nombre") String nombre, @Field("referencia") String referencia,
			@Field("direccion") String direccion, @Field("latlng") String latlng, @Field("tipo") String tipo);
}
