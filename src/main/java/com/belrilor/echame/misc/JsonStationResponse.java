/*
 * Gson target for stations.json, with the station list under the Items key.
 */
package com.belrilor.echame.misc;

import java.util.List;

public class JsonStationResponse
{
	public List<JsonStation> Items;
}
