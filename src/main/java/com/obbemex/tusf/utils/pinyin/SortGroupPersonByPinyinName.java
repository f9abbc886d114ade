/*
 * Orders group member beans by their stored pinyin names via String.compareTo; each pinyin name
 * must be set before sorting, or compare throws.
 */
package com.obbemex.tusf.utils.pinyin;

import com.obbemex.tusf.message.bean.GroupDetail;

import java.util.Comparator;

class SortGroupPersonByPinyinName implements Comparator
{


	@Override
	public int compare(Object o1, Object o2)
	{

		GroupDetail.ResultBean.GroupPersonsBean s1 = ((GroupDetail.ResultBean.GroupPersonsBean) o1);
		GroupDetail.ResultBean.GroupPersonsBean s2 = ((GroupDetail.ResultBean.GroupPersonsBean) o2);
 return s1.getPinyinName().compareTo(s2.getPinyinName());
	}
}
