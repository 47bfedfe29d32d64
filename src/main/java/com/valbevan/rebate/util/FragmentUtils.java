/*
 * Shows the given fragment in a container of the activity and returns it.
 */
package com.valbevan.rebate.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valbevan.rebate.R;

public class FragmentUtils {

	/**
	 * 转化Fragment
	 * 
	 * @param old
	 *            旧的Fragment
	 * @param next
	 *            新的Fragment
	 * @return
	 */
	public static Fragment switchFragment(Fragment old,Fragment next,int id,FragmentActivity activity)
	{
		FragmentManager fragmentmanager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentmanager.beginTransaction();

		// With no current fragment, next is added and committed directly, without a back-stack
		// entry.
		if (old == null)
		{
			transaction.add(id, next);
			transaction.commit();
			transaction.setCustomAnimations(R.anim.open, R.anim.close);
			transaction.replace(id, next);
		} else if (!next.isAdded())
		{
			transaction.addToBackStack(null);
			transaction.hide(old).add(id, next).commit();
		} else
		{
			transaction.addToBackStack(null);
			transaction.hide(old).show(next).commit();
		}
		return next;
	}

}
