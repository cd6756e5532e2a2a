/*
 * Gson target for ciudades.json, with the city list under the Items key.
 */
package com.belrilor.echame.misc;

import java.util.List;

public class JsonCityResponse
{
	public List<JsonCity> Items;
}
