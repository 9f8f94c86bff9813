package org.vellanor.aarti.adapter;

/**
 * Receives the tag of the dashboard icon that was tapped and its position in the grid.
 */
public interface OnIconClickListener {
    void onClick(String tag, int position);
}
