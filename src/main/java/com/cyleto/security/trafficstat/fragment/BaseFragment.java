/*
 * Abstract fragment base for the traffic pages; it only passes onViewCreated on to the platform
 * and holds a private UidTraffic list that starts empty.
 */
package com.cyleto.security.trafficstat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.trafficlib.usage.UidTraffic;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment<T> extends Fragment {
    private List<UidTraffic> items = new ArrayList<UidTraffic>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
