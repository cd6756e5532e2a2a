/*
 * Typed ArrayList of Promotions entries, adding only a serial version id.
 */
package com.belrilor.echame.POJO;

import com.belrilor.echame.misc.Promotions;

import java.util.ArrayList;

public class PromotionList extends ArrayList<Promotions>
{
	private static final long serialVersionUID = 8192333539004718570L;
}
