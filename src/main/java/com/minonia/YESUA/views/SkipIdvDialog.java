/*
 * Shows a full-screen confirmation with confirm and back buttons, filled with fixed resource
 * strings when it is first shown. Both listeners are read in onCreate, so they must be set before
 * the first show. Back press is ignored, so only the buttons lead away.
 */
package com.minonia.YESUA.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.minonia.YESUA.R;

import java.util.Objects;

public class SkipIdvDialog extends Dialog {

    TextView alertBoxMessageText;
    TextView alertBoxTitle;

    Button cancelBtn;
    Button confirmBtn;

    /**
     * Copied to their buttons in onCreate. Changing them afterwards does not rewire the buttons.
     */
    View.OnClickListener onClickCancelListener;
    View.OnClickListener onClickConfirmListener;
    private Context context;

    public SkipIdvDialog(Context context) {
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

        this.setContentView(R.layout.error_alertbox_twobtns);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Raw pixel width of the display, applied to the root layout so the card spans the full
        // screen width.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Set layout width
        View layout = findViewById(R.id.alertboxtwo_layout);
        layout.getLayoutParams().width = screenWidth;

        alertBoxTitle = findViewById(R.id.error_alertboxtwo_titletxt);
        // The title, message and button labels all come from string resources here.
        // setDialogContent is needed afterwards to show other text.
        alertBoxTitle.setText(context.getResources().getString(R.string.closePopUpTitle));
        alertBoxMessageText = findViewById(R.id.error_alertboxtwo_messagetxt);
        alertBoxMessageText.setText(context.getResources().getString(R.string.closePopUpMessage));
        confirmBtn= findViewById(R.id.error_alertboxtwo_confirmbtn);
        confirmBtn.setText(context.getResources().getString(R.string.confirmBtn));
        confirmBtn.setOnClickListener(onClickConfirmListener);
        cancelBtn= findViewById(R.id.error_alertboxtwo_backbtn);
        cancelBtn.setText(context.getResources().getString(R.string.backBtn));
        cancelBtn.setOnClickListener(onClickCancelListener);
    }

    /**
     * Replaces the title and message, skipping any argument equal to the empty string. Call it
     * after the dialog is shown, so that the defaults set in onCreate do not overwrite it.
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

    public void setOnClickCancelListener(View.OnClickListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public void setOnClickConfirmListener(View.OnClickListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }
}
