package com.obbemex.tusf.utils.pinyin;

import com.obbemex.tusf.message.bean.GroupDetail;

import java.util.Comparator;

class SortGroupPersonByPinyinName implements Comparator
{


	@Override
	public int compare(Object arg0, Object arg1)
	{

		// Case-sensitive comparison; both members must already carry a pinyin name.
		GroupDetail.ResultBean.GroupPersonsBean s1 = ((GroupDetail.ResultBean.GroupPersonsBean) arg0);
		GroupDetail.ResultBean.GroupPersonsBean s2 = ((GroupDetail.ResultBean.GroupPersonsBean) arg1);
 return s1.getPinyinName().compareTo(s2.getPinyinName());
	}
}
