// Stand-in for the inqbarna TableFixHeaders library's BaseTableAdapter (not served): the cells of a TableFixHeaders.
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row -1 is the header row and column -1 the header column; rows 0..getRowCount()-1 and columns
 * 0..getColumnCount()-1 are the body.
 */
public abstract class BaseTableAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
