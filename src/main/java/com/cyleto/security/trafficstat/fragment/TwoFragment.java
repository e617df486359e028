/*
 * Page fragment that only inflates the fragment_two layout, not attached to its container, and
 * adds nothing beyond the base fragment.
 */
package com.cyleto.security.trafficstat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.security.R;

public class TwoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two,container,false);
    }
}
