/*
 * Callback that receives the letter string currently being touched.
 */
package com.obbemex.tusf.utils;

public interface OnTouchingLetterChangedListener {
    /**
     * 字母改变
     */
    void onTouchingLetterChanged(String s);
}
