package org.vellanor.aarti.fragment;

/**
 * The details step under the name the host keeps for non-santsang IDs; it is the same step.
 */
public class TapashilTapasaneFragment extends SantasangTapashilFragment {
}
