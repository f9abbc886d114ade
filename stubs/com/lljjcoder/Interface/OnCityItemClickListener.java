/*
 * Part of the region-picker replacement (com.lljjcoder, a library no registry serves): what the
 * picker reports when the user confirms or cancels.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    /** The chosen levels; a level the wheel type leaves out is null. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
