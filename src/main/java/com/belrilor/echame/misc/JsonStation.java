/*
 * One station as Gson reads it from stations.json; ciudad holds the city's numeric id.
 */
package com.belrilor.echame.misc;

public class JsonStation
{
	public int id;
	public String nombre_estacion;
	public String tipo_estacion;
	public String direccion;
	public String horario;
	public double latitud;
	public double longitud;
	public String telefono;
	public String servicios;
	public int ciudad;
	public String referencia;
}
