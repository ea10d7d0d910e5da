/*
 * Shows one message at a time by using a shared Toast and a main-looper Handler. init must run
 * before show, and each show cancels the current toast and shows a new one with the same view on
 * the main thread.
 */
package com.minonia.selfie.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * 显示提示，只显示一段
 */
public class Toaster
{
    private static Toast mToast;
    private static Handler mMainHandler;

    public static void init(Context context)
    {
        mMainHandler = new Handler(context.getMainLooper());

        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void show(final String message)
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Takes the view created in init and reuses it, so the new toast keeps the same
                // layout and context.
                View view = mToast.getView();
                mToast.cancel();

                mToast = new Toast(view.getContext());
                mToast.setView(view);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setText(message);
                mToast.show();
            }
        });
    }
}
