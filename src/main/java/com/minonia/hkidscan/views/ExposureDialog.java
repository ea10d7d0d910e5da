/*
 * Shows a full-screen failure dialog for a card capture, picking the heading and message from the
 * type string given at construction. Register the click listener before the dialog is first
 * created, because onCreate attaches it to the button only then. The type is also stored as the
 * button's tag, so the listener can tell which failure it is handling. showFailPopUp fills in the
 * texts and picks the card image from the language and version strings.
 */
package com.minonia.hkidscan.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonia.YESUA.R;

public class ExposureDialog extends Dialog {

    String type;
    TextView alertBtn;
    TextView heading_dialogue;
    TextView message_dialogue;
    ImageView dialog_img;

    View.OnClickListener onClickListener;

    private String lang;
    String hkidVersion;

    public ExposureDialog(Context context, String type, String lang, String hkidVersion) {
        super(context, R.style.privatedialog);
        this.type = type;
        this.lang = lang;
        this.hkidVersion = hkidVersion;
    }

    /**
     * Left empty, so the back key does nothing while the dialog is open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.errordialog);
        // Stretches the window to the full screen instead of wrapping the layout's size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        alertBtn = findViewById(R.id.alertBtn);
        // The listener can read this tag to learn which failure type was shown.
        alertBtn.setTag(type);
        alertBtn.setOnClickListener(onClickListener);

        dialog_img = findViewById(R.id.dialog_img);
        heading_dialogue = findViewById(R.id.heading_dialogue);
        message_dialogue = findViewById(R.id.message_dialogue);

        // An unmatched type or a null type leaves the layout's own texts and image unchanged.
        // FIRST_ACTION_OVER does the same.
        if ("EXPOSURE".equals(type)) {
            showFailPopUp(R.string.dialog_unsuccessful, R.string.DSLHKIDCardResultStatus_Exposure);
        } else if ("OVERSPEED".equals(type)) {
            showFailPopUp(R.string.dialog_unsuccessful, R.string.dialog_heading_overspeed);

        } else if ("LOST".equals(type)) {
            showFailPopUp(R.string.dialog_unsuccessful, R.string.DSLHKIDCardResultStatus_Lost);
        } else if ("OVERTIME".equals(type)) {
            showFailPopUp(R.string.dialog_timeout, R.string.dialog_heading_timeout);
        } else if ("VIDEOERROR".equals(type)) {
            showFailPopUp(R.string.dialog_unsuccessful, R.string.dialog_heading_capture);
        } else if ("FIRST_ACTION_OVER".equals(type)) {
            // no popup content for this type
        } else if ("DARK".equals(type)) {
            showFailPopUp(R.string.dialog_unsuccessful, R.string.dialog_heading_capture);
        } else if ("VIDEO_FAIL".equals(type)) {
            showFailPopUp(R.string.dialog_unsuccessful, R.string.dialog_heading_capture);
            // This must come after showFailPopUp, because that call makes the image visible again.
            dialog_img.setVisibility(View.GONE);
        }else if ("INVALID".equals(type)) {
            showFailPopUp(R.string.dialog_unsuccessful, R.string.dialog_heading_capture);
        }

    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }


    public void showFailPopUp(int heading, int message) {
        heading_dialogue.setText(heading);
        message_dialogue.setText(message);

        // Any language other than "en", including null, gets the tc images. Any version other than
        // "2003" gets a 2018 image, so "en" with "2018" gives en_2018_id_pop_icon.
        if ("en".equals(lang)) {
            if ("2003".equals(hkidVersion))
                dialog_img.setImageResource(R.mipmap.en_2003_id_pop_icon);
            else
                dialog_img.setImageResource(R.mipmap.en_2018_id_pop_icon);
        } else {
            if ("2003".equals(hkidVersion))
                dialog_img.setImageResource(R.mipmap.tc_2003_id_pop_icon);
            else
                dialog_img.setImageResource(R.mipmap.tc_2018_id_pop_icon);
        }
        // Set on every call, so an image hidden earlier is shown again.
        dialog_img.setVisibility(View.VISIBLE);
    }
}
