/*
 * Checks ViewFlow's static mapping from adapter position to picture index, and where it starts:
 * far from 0 for an endless count, and 0 when the count equals the number of pictures.
 */
package com.valbevan.rebate.view.viewFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 无限轮播的适配器位置换算成图片序号，起始页显示第0张；普通适配器从第0页开始。 */
@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

    @Test
    public void endlessPositionsMapToPictures() {
        assertEquals(1, ViewFlow.getRealPosition(7, 3));
        // -1 gives 2, so negative positions wrap to the last picture.
        assertEquals(2, ViewFlow.getRealPosition(-1, 3));
        assertEquals(0, ViewFlow.getRealPosition(5, 0));

        int start = ViewFlow.getStartPosition(Integer.MAX_VALUE, 3);
        assertEquals(0, ViewFlow.getRealPosition(start, 3));
        assertTrue(start > Integer.MAX_VALUE / 4);
        assertEquals(0, ViewFlow.getStartPosition(5, 5));
    }
}
