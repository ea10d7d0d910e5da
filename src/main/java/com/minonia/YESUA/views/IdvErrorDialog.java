/*
 * Shows a full-screen alert with one dismiss button, whose title and message can be replaced after
 * it is shown. The caller sets the button listener first and then shows the dialog. onCreate
 * inflates the layout and passes the stored listener to the button, so a listener set after the
 * first show does not reach it.
 */
package com.minonia.YESUA.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.minonia.YESUA.R;

import java.util.Objects;

public class IdvErrorDialog extends Dialog {

    TextView alertBoxMessageText;
    TextView alertBoxTitle;
    TextView alertBtn;

    /**
     * Read only in onCreate, which runs once, when the dialog is first shown.
     */
    View.OnClickListener onClickListener;
    private Context context;

    public IdvErrorDialog(Context context) {
        super(context, R.style.privatedialog);
        this.context = context;
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored so the dialog stays open
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.error_alertbox_onebtn);
        // The window fills the screen, and the inner layout is then pinned to the display width in
        // pixels. For example, it is 1080 wide on a 1080-pixel-wide display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Set layout width
        View layout = findViewById(R.id.alertboxone_layout);
        layout.getLayoutParams().width = screenWidth;

        alertBoxTitle = findViewById(R.id.error_alertbox_titletxt);
        alertBoxMessageText = findViewById(R.id.error_alertbox_messagetxt);
        alertBtn= findViewById(R.id.error_alertbox_confirm_btn);

        alertBtn.setText(context.getResources().getString(R.string.dismiss));

        // Null if no listener was set beforehand, which leaves the button with no click action.
        alertBtn.setOnClickListener(onClickListener);
    }

    /**
     * Looks the views up again if onCreate has not yet assigned them. An empty string keeps the
     * current text. Null is not equal to the empty string, so it is passed on to setText.
     */
    public void setDialogContent(String title, String message){
        if (alertBoxTitle == null) {
            alertBoxTitle = findViewById(R.id.error_alertbox_titletxt);
        }
        if (alertBoxMessageText == null) {
            alertBoxMessageText = findViewById(R.id.error_alertbox_messagetxt);
        }

        if (!Objects.equals(title, "")) {
            alertBoxTitle.setText(title);
        }
        if (!Objects.equals(message, "")) {
            alertBoxMessageText.setText(message);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
