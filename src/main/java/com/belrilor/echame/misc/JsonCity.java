/*
 * One city as Gson reads it from ciudades.json.
 */
package com.belrilor.echame.misc;

public class JsonCity
{
	public int id;
	public String nombre;
	public double latitud;
	public double longitud;
}
