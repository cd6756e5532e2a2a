/*
 * One station comment; CommentsAdapter shows these four fields in a row.
 */
package com.belrilor.echame.misc;

public class Comments
{
	public String nombre;
	public String comentario;
	public float puntuacion;
	public String fecha;
}
