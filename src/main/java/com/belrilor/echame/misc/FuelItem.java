package com.belrilor.echame.misc;

/**
 * Precio de un combustible; fluctuacion es "UP", "DOWN" o cualquier otro valor si no cambio.
 */
public class FuelItem
{
	private String nombre;
	private double precio;
	private double variacion;
	private String fluctuacion;

	public FuelItem(String nombre, double precio)
	{
		this.nombre = nombre;
		this.precio = precio;
	}

	public String getNombre()
	{
		return nombre;
	}

	public double getPrecio()
	{
		return precio;
	}

	public double getVariacion()
	{
		return variacion;
	}

	public String getFluctuacion()
	{
		return fluctuacion == null ? "" : fluctuacion;
	}
}
