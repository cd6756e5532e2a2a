/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.belrilor.echame.misc;

public class Promotions
{
}
