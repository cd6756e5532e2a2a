/*
 * Typed list of FuelItem entries, the result type of the fuel price request.
 */
package com.belrilor.echame.POJO;

import com.belrilor.echame.misc.FuelItem;

import java.util.ArrayList;

public class FuelPriceList extends ArrayList<FuelItem>
{
	private static final long serialVersionUID = 8192333539004718570L;
}
