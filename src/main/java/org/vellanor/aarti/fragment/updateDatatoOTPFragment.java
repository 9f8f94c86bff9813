package org.vellanor.aarti.fragment;

/**
 * Listener type for pushing data to the OTP step; only held in fields, never called.
 */
public interface updateDatatoOTPFragment {
}
