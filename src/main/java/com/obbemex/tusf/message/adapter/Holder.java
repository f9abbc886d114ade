/*
 * Caches a row's round avatar view, looked up once by id from the view given to the constructor.
 */
package com.obbemex.tusf.message.adapter;

import android.view.View;

import com.obbemex.tusf.R;
import com.obbemex.tusf.view.RoundImageView;

class Holder{

    RoundImageView img_user_head;

    public Holder(View view) {

        img_user_head = (RoundImageView) view
                .findViewById(R.id.img_user_head);
    }

}
