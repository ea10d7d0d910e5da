/*
 * Base activity that keeps the screen on while it is in front and manages one progress dialog at a
 * time. Each showProgress variant posts to the UI thread, dismisses the current dialog if it is
 * still attached, then creates and shows a fresh one under the tag "ProgressDialog". As a result,
 * mProgressDialogFragment always points at the newest dialog, and dismissProgress acts on that
 * one.
 */
package com.minonia.selfie.base;

import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.minonia.selfie.widget.dialog.ProgressDialogFragment;

import rrtucr.D;

public class BaseActivity extends FragmentActivity {

    /**
     * 进度对话框
     */
    protected ProgressDialogFragment mProgressDialogFragment;

    /**
     * 消失进度对话框
     */
    protected void dismissProgress() {
        // Posted through runOnUiThread so the dismiss runs on the main thread even when a worker
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialogFragment.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        D.a(getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on every resume so the display stays on while the activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 显示进度对话框
     */
    protected void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes a dialog that is still attached before the reference is replaced,
                // otherwise the old dialog would stay on screen with no field pointing at it.
                if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded()) {
                    mProgressDialogFragment.dismiss();
                }
                mProgressDialogFragment = ProgressDialogFragment.newInstance();
                FragmentManager fragmentManager = getSupportFragmentManager();
                mProgressDialogFragment.show(fragmentManager, "ProgressDialog");
            }
        });
    }

    /**
     * 显示进度对话框
     *  @param resID 提示信息资源
     */
    protected void showProgress(int resID) {
        // Resolves the string resource and delegates to the String variant, so both paths share
        // the same replace-and-show steps.
        showProgress(getString(resID));
    }


    /**
     * 显示进度对话框
     *
     * @param msg 提示信息
     */
    protected void showProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded()) {
                    mProgressDialogFragment.dismiss();
                }
                mProgressDialogFragment = ProgressDialogFragment.newInstance(msg);
                mProgressDialogFragment.show(getSupportFragmentManager(), "ProgressDialog");
            }
        });
    }

}
