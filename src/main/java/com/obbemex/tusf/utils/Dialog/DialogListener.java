/*
 * No-argument callback the dialog helpers run when a user picks an option.
 */
package com.obbemex.tusf.utils.Dialog;

public interface DialogListener {
    void handleMessage();
}
