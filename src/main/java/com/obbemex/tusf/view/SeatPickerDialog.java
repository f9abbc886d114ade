/*
 * Builds a dialog with a LoopView wheel filled with the given names. The wheel's selection
 * callback stores the index in the builder. The confirm button dismisses the dialog, then passes
 * the name at that index to the listener.
 */
package com.obbemex.tusf.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obbemex.tusf.R;

import java.util.List;

/**
 * A dialog with one wheel over a list of names. 确定 hands the name in the middle of the wheel to
 * the listener, as values[0]; 取消 only closes.
 */
public class SeatPickerDialog {

	public interface OnTimeSelectedListener {
		void onTimeSelected(String[] values);
	}

	public static class Builder {
		private final Context context;
		private OnTimeSelectedListener listener;
		/**
		 * Starts at 0, so confirming without turning the wheel reports the first name. The value
		 * lives on the builder, so every dialog this builder creates writes to the same field.
		 */
		private int selected;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
			this.listener = listener;
			return this;
		}

		public Dialog create(final List<String> names) {
			final Dialog dialog = new Dialog(context, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_seat_picker);
			LoopView loopView = (LoopView) dialog.findViewById(R.id.loop_view);
			loopView.setArrayList(names);
			loopView.setListener(new LoopListener() {
				@Override
				public void onItemSelect(int index) {
					selected = index;
				}
			});
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The bound check skips the callback for an empty list, where index 0 is out
					// of range.
					if (listener != null && selected < names.size()) {
						listener.onTimeSelected(new String[]{names.get(selected)});
					}
				}
			});
			return dialog;
		}
	}
}
