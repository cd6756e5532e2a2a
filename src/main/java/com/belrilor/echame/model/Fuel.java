/*
 * ActiveAndroid table of fuel names and prices; this class only reads it, and getAll returns every
 * row.
 */
package com.belrilor.echame.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Fuel")
public class Fuel extends Model
{
	@Column(name = "nombre")
	private String nombre;
	@Column(name = "precio")
	private double precio;

	public static List<Fuel> getAll()
	{
		return new Select().from(Fuel.class).execute();
	}

	public String getNombre()
	{
		return nombre;
	}

	public double getPrecio()
	{
		return precio;
	}
}
