// Stand-in for the FlowTagLayout library (com.hhl.library), written from the app's calls.
package com.hhl.library;

import java.util.List;

/**
 * Told the selected positions, in ascending order, after a tap changed them in single or
 * multiple checked mode.
 */
public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
