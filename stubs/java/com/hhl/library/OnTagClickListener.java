// Stand-in for the FlowTagLayout library (com.hhl.library), written from the app's calls.
package com.hhl.library;

import android.view.View;

/**
 * Told about every tap on a tag, whatever the checked mode.
 */
public interface OnTagClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);
}
