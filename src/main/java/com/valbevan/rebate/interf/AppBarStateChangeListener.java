/*
 * Converts app bar offsets into a collapse fraction; subclasses supply only onScrollPrecent, since
 * onOffsetChanged is final.
 */
package com.valbevan.rebate.interf;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener{

    // Reports how far the app bar has collapsed, from 0 (expanded) to 1 (collapsed).

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            onScrollPrecent(0f);
        } else if(Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange()){
            // The earlier zero test keeps the divisor positive, and an offset of -150 with a range
            // of 300 gives 0.5.
            onScrollPrecent((float) (Math.abs(verticalOffset)*1.0/appBarLayout.getTotalScrollRange()));
        }else{
            onScrollPrecent(1f);
        }
    }

    public abstract void onScrollPrecent(float prec);
}
