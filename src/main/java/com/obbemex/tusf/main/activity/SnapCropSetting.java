package com.obbemex.tusf.main.activity;

import android.app.Activity;

/**
 * Empty Activity subclass with no code of its own.
 */
public class SnapCropSetting extends Activity {

}
