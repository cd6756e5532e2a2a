/*
 * RoboSpice request for the fuel price list; its fixed key means all instances share one cache
 * entry.
 */
package com.belrilor.echame.net;

import com.belrilor.echame.POJO.FuelPriceList;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class FuelPriceRequest extends RetrofitSpiceRequest<FuelPriceList, ServicioWeb>
{
	public FuelPriceRequest()
	{
		super(FuelPriceList.class, ServicioWeb.class);
	}

	@Override
	public FuelPriceList loadDataFromNetwork() throws Exception
	{
		return getService().getCombustibles();
	}

	public String createCacheKey()
	{
		return "combustibles";
	}
}
