/*
 * Reply to the POST calls in ServicioWeb, with status read from the JSON.
 */
package com.belrilor.echame.misc;

public class StatusResponse
{
	public String status;
}
