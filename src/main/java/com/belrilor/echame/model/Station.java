/*
 * ActiveAndroid table of stations, with a getter and setter for most columns. getAll and
 * getByCiudad are the two queries the station finder runs. distancia has no @Column, so it lives
 * only on the loaded object: mostrarCercanas sets it in km with one decimal and sorts by it. The
 * class is also Serializable.
 */
package com.belrilor.echame.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

/**
 * Estacion guardada. La distancia (km) la calcula el buscador y no se guarda.
 */
@Table(name = "Station")
public class Station extends Model implements Serializable
{
	/**
	 * Fixed version number for the Serializable form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The station's id as a column of its own, separate from the row id that Model assigns.
	 */
	@Column(name = "id_estacion")
	private int id_estacion;
	@Column(name = "nombre_estacion")
	private String nombre_estacion;
	@Column(name = "tipo_estacion")
	private String tipo_estacion;
	@Column(name = "direccion")
	private String direccion;
	@Column(name = "horario")
	private String horario;
	@Column(name = "latitud")
	private double latitud;
	@Column(name = "longitud")
	private double longitud;
	@Column(name = "telefono")
	private String telefono;
	@Column(name = "servicios")
	private String servicios;
	/**
	 * Matched by getByCiudad against a city id such as Config's ciudad; it has a setter but no
	 * getter.
	 */
	@Column(name = "id_ciudad")
	private int id_ciudad;
	@Column(name = "referencia")
	private String referencia;
	/**
	 * Not persisted: it is 0 on every object freshly loaded from the table until the finder sets
	 * it.
	 */
	private double distancia;

	public static List<Station> getAll()
	{
		return new Select().from(Station.class).execute();
	}

	/**
	 * The city id is bound as a query parameter rather than pasted into the SQL.
	 */
	public static List<Station> getByCiudad(int id_ciudad)
	{
		return new Select().from(Station.class).where("id_ciudad = ?", id_ciudad).execute();
	}

	public int getId_estacion()
	{
		return id_estacion;
	}

	public void setId_estacion(int id_estacion)
	{
		this.id_estacion = id_estacion;
	}

	public String getNombre_estacion()
	{
		return nombre_estacion;
	}

	public void setNombre_estacion(String nombre_estacion)
	{
		this.nombre_estacion = nombre_estacion;
	}

	public String getTipo_estacion()
	{
		return tipo_estacion;
	}

	public void setTipo_estacion(String tipo_estacion)
	{
		this.tipo_estacion = tipo_estacion;
	}

	public String getDireccion()
	{
		return direccion;
	}

	public void setDireccion(String direccion)
	{
		this.direccion = direccion;
	}

	public String getHorario()
	{
		return horario;
	}

	public void setHorario(String horario)
	{
		this.horario = horario;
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

	public String getTelefono()
	{
		return telefono;
	}

	public void setTelefono(String telefono)
	{
		this.telefono = telefono;
	}

	public String getServicios()
	{
		return servicios;
	}

	public void setServicios(String servicios)
	{
		this.servicios = servicios;
	}

	public void setId_ciudad(int id_ciudad)
	{
		this.id_ciudad = id_ciudad;
	}

	public void setReferencia(String referencia)
	{
		this.referencia = referencia;
	}

	public double getDistancia()
	{
		return distancia;
	}

	public void setDistancia(double distancia)
	{
		this.distancia = distancia;
	}
}
