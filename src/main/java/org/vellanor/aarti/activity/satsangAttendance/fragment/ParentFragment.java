/*
 * Base for step fragments: the host passes data in and asks isReadyToMoveNext, which returns false
 * unless a subclass overrides it.
 */
package org.vellanor.aarti.activity.satsangAttendance.fragment;

import androidx.fragment.app.Fragment;

public abstract class ParentFragment extends Fragment {

    public abstract void putDataToFragment(Object data);

    public void putData1ToFragment(Object data) {

    }

    public void setRetryFallback(int retry, int fallback) {

    }

    public boolean isReadyToMoveNext() {
        return false;
    }
}
