/*
 * Orders Friend objects by their stored pinyin names via String.compareTo, so those names must be
 * set before sorting.
 */
package com.obbemex.tusf.utils.pinyin;

import com.obbemex.tusf.message.bean.Friend;

import java.util.Comparator;

class SortByPinyinName implements Comparator
{


	@Override
	public int compare(Object o1, Object o2)
	{

		Friend s1 = ((Friend) o1);
		Friend s2 = ((Friend) o2);
 	  return s1.getPinyinName().compareTo(s2.getPinyinName());}
}
