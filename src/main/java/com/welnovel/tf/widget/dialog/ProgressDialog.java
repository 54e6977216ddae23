package com.welnovel.tf.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnovel.tf.R;

/**
 * A non-cancelable dialog with a title, a progress bar with its percentage, and a cancel button.
 * Build it with {@link Builder}; call {@link Builder#create()} before any setter.
 */
public class ProgressDialog extends Dialog {

    private ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Creates the dialog once and then updates its views.
     */
    public static class Builder {

        private final Context context;

        private ProgressDialog dialog;

        private TextView tvTitle;

        private ProgressBar progressBar;

        private TextView tvProgress;

        private View btnCancel;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @return the dialog, built from R.layout.vbft_dialog_progress on the first call
         */
        public ProgressDialog create() {
            if (dialog != null) {
                return dialog;
            }
            dialog = new ProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.vbft_dialog_progress, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            tvTitle = view.findViewById(R.id.tv_title);
            progressBar = view.findViewById(R.id.progress_bar);
            tvProgress = view.findViewById(R.id.tv_progress);
            btnCancel = view.findViewById(R.id.btn_cancel);
            return dialog;
        }

        public Builder setTitle(String title) {
            tvTitle.setText(title);
            return this;
        }

        /**
         * @param progress percent, 0 to 100
         */
        public Builder setProgress(int progress) {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            return this;
        }

        /**
         * Clicking the cancel button dismisses the dialog and then calls listener.
         */
        public Builder setOnClick(View.OnClickListener listener) {
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onClick(v);
            });
            return this;
        }
    }
}
