/*
 * Empty common base fragment that the home fragment extends.
 */
package com.valbevan.rebate.fragment;

import android.support.v4.app.Fragment;

public class Fragment_Base extends Fragment {

}
