/*
 * ActiveAndroid row for a city, found by its own city_id column rather than by Model's row id. Its
 * coordinates are used to center the station map.
 */
package com.belrilor.echame.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "City")
public class City extends Model
{
	@Column(name = "city_id")
	private int city_id;
	@Column(name = "nombre")
	private String nombre;
	@Column(name = "latitud")
	private double latitud;
	@Column(name = "longitud")
	private double longitud;

	/**
	 * executeSingle returns null when no row matches, and callers check for that; with duplicate
	 * city_id values one of the rows is returned.
	 */
	public static City get(int city_id)
	{
		return new Select().from(City.class).where("city_id = ?", city_id).executeSingle();
	}

	public void setCity_id(int city_id)
	{
		this.city_id = city_id;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public double getLatitud()
	{
		return latitud;
	}

	public void setLatitud(double latitud)
	{
		this.latitud = latitud;
	}

	public double getLongitud()
	{
		return longitud;
	}

	public void setLongitud(double longitud)
	{
		this.longitud = longitud;
	}
}
