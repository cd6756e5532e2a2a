package com.belrilor.echame.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * Parametros de busqueda de estaciones: radio en km, tipo de estacion, estacion y ciudad.
 */
@Table(name = "Config")
public class Config extends Model
{
	@Column(name = "radio")
	private int radio;
	@Column(name = "tipo_estacion")
	private String tipo_estacion;
	@Column(name = "estacion")
	private String estacion;
	@Column(name = "ciudad")
	private int ciudad;

	/**
	 * La configuracion guardada, o null si aun no se ha guardado ninguna.
	 */
	public static Config get()
	{
		return new Select().from(Config.class).executeSingle();
	}

	public int getRadio()
	{
		return radio;
	}

	public void setRadio(int radio)
	{
		this.radio = radio;
	}

	public String getTipo_estacion()
	{
		return tipo_estacion;
	}

	public void setTipo_estacion(String tipo_estacion)
	{
		this.tipo_estacion = tipo_estacion;
	}

	public String getEstacion()
	{
		return estacion;
	}

	public void setEstacion(String estacion)
	{
		this.estacion = estacion;
	}

	public int getCiudad()
	{
		return ciudad;
	}

	public void setCiudad(int ciudad)
	{
		this.ciudad = ciudad;
	}
}
