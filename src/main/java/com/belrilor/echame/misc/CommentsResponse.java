/*
 * Holds a CommentList under Items, which starts empty rather than null.
 */
package com.belrilor.echame.misc;

import com.belrilor.echame.POJO.CommentList;

public class CommentsResponse
{
	public CommentList Items = new CommentList();
}
