/*
 * Shows the fixed layout fragment_efforts_by with no data loading or listeners; onCreateView only
 * inflates it and leaves attaching it to the framework.
 */
package com.sellatia.amsfinal;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EffortsByFragment extends Fragment {

    public EffortsByFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_efforts_by, container, false);
    }

}
