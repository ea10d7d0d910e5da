/*
 * Abstract fragment base whose subclasses only supply a layout resource through initContentView.
 * onCreateView inflates that layout without attaching it to the container, because the fragment
 * manager adds the returned view itself.
 */
package com.minonia.selfie.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract int initContentView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(initContentView(),container,false);
    }



}
