/*
 * Removes the element at a position and returns it. A null or empty list, or an index outside
 * 0..size-1, gives null without touching the list. A null result can also be a stored null
 * element.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.support.annotation.Nullable;

import java.util.List;

public class ListUtil
{

	@Nullable
	public static <E> E removeItemAt(@Nullable List<E> l, int index)
	{
		if (l == null || l.isEmpty())
			return null;
		int size = l.size();
		if (index < 0 || index >= size)
			return null;
		return l.remove(index);
	}

}
