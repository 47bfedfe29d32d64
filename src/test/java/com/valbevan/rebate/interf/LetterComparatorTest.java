/*
 * Sorts a shuffled list with LetterComparator and expects '@' first, then letters in alphabetical
 * order, then '#' last.
 */
package com.valbevan.rebate.interf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LetterComparatorTest {

    @Test
    public void atSignSortsFirstAndHashLast() {
        List<Character> letters = Arrays.asList('#', 'B', '@', 'A');
        Collections.sort(letters, new LetterComparator());
        assertEquals(Arrays.asList('@', 'A', 'B', '#'), letters);
    }
}
