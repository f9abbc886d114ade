/*
 * Binds the authentication screen's views to the activity's fields and clears them again,
 * following Butterknife's Unbinder contract. The constructor finds each view in the source view by
 * id and casts it to the field's type. unbind sets the same fields to null and drops the target,
 * so it can run only once per binding. A new view field on the activity needs a lookup here and a
 * matching null in unbind; otherwise the field stays unset or still holds its view after
 * unbinding.
 */
package com.obbemex.tusf.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbemex.tusf.R;

public class AuthenticatuionActivity_ViewBinding<T extends AuthenticatuionActivity> implements Unbinder {
  /**
   * Set from construction until unbind; null here means the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public AuthenticatuionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view is not of the
    // requested class, so the layout must hold all eighteen ids. The quoted text only names the
    // field in that error.
    target.ll_text_first = Utils.findRequiredViewAsType(source, R.id.ll_text_first, "field 'll_text_first'", LinearLayout.class);
    target.ll_text_second = Utils.findRequiredViewAsType(source, R.id.ll_text_second, "field 'll_text_second'", LinearLayout.class);
    target.ll_img_first = Utils.findRequiredViewAsType(source, R.id.ll_img_first, "field 'll_img_first'", LinearLayout.class);
    target.ll_img_second = Utils.findRequiredViewAsType(source, R.id.ll_img_second, "field 'll_img_second'", LinearLayout.class);
    target.tv_title_first = Utils.findRequiredViewAsType(source, R.id.tv_title_first, "field 'tv_title_first'", TextView.class);
    // From here on some field names and ids differ (et_first reads et_content_first,
    // img_first_left reads first_img_left, tv_last_time reads last_time), so renaming either side
    // means editing the pair.
    target.et_first = Utils.findRequiredViewAsType(source, R.id.et_content_first, "field 'et_first'", EditText.class);
    target.tv_title_second = Utils.findRequiredViewAsType(source, R.id.tv_title_second, "field 'tv_title_second'", TextView.class);
    target.et_second = Utils.findRequiredViewAsType(source, R.id.et_content_second, "field 'et_second'", EditText.class);
    target.tv_img_first = Utils.findRequiredViewAsType(source, R.id.tv_img_first, "field 'tv_img_first'", TextView.class);
    target.img_first_left = Utils.findRequiredViewAsType(source, R.id.first_img_left, "field 'img_first_left'", ImageView.class);
    target.img_first_right = Utils.findRequiredViewAsType(source, R.id.first_img_right, "field 'img_first_right'", ImageView.class);
    target.tv_img_second = Utils.findRequiredViewAsType(source, R.id.tv_img_second, "field 'tv_img_second'", TextView.class);
    target.img_second_left = Utils.findRequiredViewAsType(source, R.id.second_img_left, "field 'img_second_left'", ImageView.class);
    target.img_second_right = Utils.findRequiredViewAsType(source, R.id.second_img_right, "field 'img_second_right'", ImageView.class);
    target.ll_last = Utils.findRequiredViewAsType(source, R.id.ll_last, "field 'll_last'", LinearLayout.class);
    target.tv_last_time = Utils.findRequiredViewAsType(source, R.id.last_time, "field 'tv_last_time'", TextView.class);
    target.tv_fail_reason = Utils.findRequiredViewAsType(source, R.id.fail_reason, "field 'tv_fail_reason'", TextView.class);
    // viewloader_load is bound as a LinearLayout, so changing that view's class in the layout
    // means changing the class here.
    target.viewloader_load = Utils.findRequiredViewAsType(source, R.id.viewloader_load, "field 'viewloader_load'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_text_first = null;
    target.ll_text_second = null;
    target.ll_img_first = null;
    target.ll_img_second = null;
    target.tv_title_first = null;
    target.et_first = null;
    target.tv_title_second = null;
    target.et_second = null;
    target.tv_img_first = null;
    target.img_first_left = null;
    target.img_first_right = null;
    target.tv_img_second = null;
    target.img_second_left = null;
    target.img_second_right = null;
    target.ll_last = null;
    target.tv_last_time = null;
    target.tv_fail_reason = null;
    target.viewloader_load = null;

    // Cleared last so that the guard above rejects any further call.
    this.target = null;
  }
}
