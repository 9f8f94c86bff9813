package org.vellanor.aarti.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base for step fragments driven by the host activity.
 */
public abstract class ParentFragment extends Fragment {

    /**
     * This method must be overridden
     *
     * @param data Can be used to send data to this fragment
     */
    public abstract void putDataToFragment(Object data);

    public void putData1ToFragment(Object data) {
    }

    @SuppressWarnings("unused")
    public boolean isReadyToMoveNext() {
        return false;
    }

    public void setRetryFallback(int nondaniRetryFallback, int nondaniRetryDataRecieved) {
    }
}
