package com.valbevan.rebate.interf;

import java.util.Comparator;

/**
 * Sorts '@' before all other characters and '#' after them.
 */
public class LetterComparator implements Comparator<Character>{

	@Override
	public int compare(Character lhs, Character rhs) {
		// After equal characters, '@' on the left or '#' on the right is tested, so compare('@', '#') returns -1.
		if (lhs.equals(rhs)) {
			return 0;
		} else if (lhs.equals('@') || rhs.equals('#')) {
			return -1;
		} else if (lhs.equals('#') || rhs.equals('@')) {
			return 1;
		} else {
			return lhs.compareTo(rhs);
		}
	}
}
