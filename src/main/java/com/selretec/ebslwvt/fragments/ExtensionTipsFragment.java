/*
 * Shows a static tips screen by inflating fragment_extension_tips without attaching it to
 * container, and loads no data.
 */
package com.selretec.ebslwvt.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selretec.ebslwvt.R;

public class ExtensionTipsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_extension_tips,container,false);
    }
}
