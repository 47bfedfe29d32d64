/*
 * Calls the static IndexableListView.getSectionByPoint with the touch y, the bar's top, its height
 * and the section count, and checks the boundaries; with no sections it gives -1.
 */
package com.valbevan.rebate.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 索引条上的纵坐标对应第几个字母：等分高度，超出两端取首尾。 */
@RunWith(RobolectricTestRunner.class)
public class IndexableListViewTest {

    @Test
    public void touchPointMapsToSectionClampedToBothEnds() {
        // 27 sections ("#A..Z") over 270 px starting at y=10: 10 px each
        assertEquals(0, IndexableListView.getSectionByPoint(10f, 10f, 270f, 27));
        // (19.9 − 10) / 10 = 0.99 gives section 0, so the fraction is dropped and the boundary at
        // y=20 belongs to the next section.
        assertEquals(0, IndexableListView.getSectionByPoint(19.9f, 10f, 270f, 27));
        assertEquals(1, IndexableListView.getSectionByPoint(20f, 10f, 270f, 27));
        assertEquals(26, IndexableListView.getSectionByPoint(279f, 10f, 270f, 27));
        assertEquals(0, IndexableListView.getSectionByPoint(-50f, 10f, 270f, 27));
        assertEquals(26, IndexableListView.getSectionByPoint(900f, 10f, 270f, 27));
        assertEquals(-1, IndexableListView.getSectionByPoint(50f, 10f, 270f, 0));
    }
}
