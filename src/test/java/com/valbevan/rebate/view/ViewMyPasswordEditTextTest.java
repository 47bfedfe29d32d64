/*
 * Builds a ViewMyPasswordEditText in code on a bare activity and checks that setText and append
 * are both filtered, append on the added text.
 */
package com.valbevan.rebate.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 密码只收字母和数字，最多20位；其它字符在输入时就被丢掉。 */
@RunWith(RobolectricTestRunner.class)
public class ViewMyPasswordEditTextTest {

    @Test
    public void keepsOnlyLettersAndDigitsUpToTwentyChars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewMyPasswordEditText password = new ViewMyPasswordEditText(activity);

        // The Chinese character passes Character.isLetter yet is dropped, as are the space, '!'
        // and '_'.
        password.setText("ab c!12_中Z");
        assertEquals("abc12Z", password.getText().toString());

        // 23 characters go in; only the first 20 are kept.
        password.setText("abcdefghij0123456789XYZ");
        assertEquals("abcdefghij0123456789", password.getText().toString());

        password.setText("");
        password.append("12");
        password.append(" -3");
        assertEquals("123", password.getText().toString());
    }
}
