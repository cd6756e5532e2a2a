/*
 * Holds Comments entries as a list and averages their puntuacion fields; an empty list returns 0
 * instead of dividing by zero.
 */
package com.belrilor.echame.POJO;

import com.belrilor.echame.misc.Comments;

import java.util.ArrayList;

public class CommentList extends ArrayList<Comments>
{
	private static final long serialVersionUID = 8192333539004718470L;
	
	public float getAvgPuntuacion()
	{
		float avg = 0;
		
		for( Comments comentario :this )
		{
			avg += comentario.puntuacion;
		}
		
		if( this.size() > 0)
		{
			// Example: scores 4, 5 and 3 sum to 12, and 12 / 3 gives 4.0.
			avg = avg / this.size(); 
		}
		else
		{
			avg = 0; 
		}
		
		return avg;
	}
}
