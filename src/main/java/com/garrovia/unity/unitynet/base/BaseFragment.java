/*
 * Fragment base that runs loadData once, the first time the fragment is hinted visible, and starts
 * an activity from a class.
 */
package com.garrovia.unity.unitynet.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public boolean isLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isLoaded) {
            loadData();
            // The flag is public and is set only after loadData returns, so a subclass can clear
            // it to load again on the next visible hint.
            isLoaded = true;
        }
    }

    protected void loadData() {

    }

    public void startActivity(Class c) {
        Intent in = new Intent(getActivity(), c);
        startActivity(in);
    }

}
