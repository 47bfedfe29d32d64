/*
 * Shows two entries whose clicks swap a child fragment into the myrebate_contain container. Each
 * child is created once and reused. The inflated root is cached and returned again when the view
 * is recreated, which is why it is detached from its old parent in onDestroyView.
 */
package com.valbevan.rebate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbevan.rebate.R;

/**
 * 我的返利（旧版）：订单明细、我的福利两个入口，点击后在本页容器中打开对应页面
 */
public class Fragment_MyRebate extends Fragment_Base {

	private View root;
	private Fragment fragment_myrebate_order, fragment_welfare;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Returning the cached root keeps the listeners and child container set up on the first
		// inflation.
		if (root != null) {
			return root;
		}
		root = inflater.inflate(R.layout.fragment_myrebate, null);
		root.findViewById(R.id.myrebate_order).setOnClickListener(myrebateClickListener);
		root.findViewById(R.id.myrebate_welfare).setOnClickListener(myrebateClickListener);
		return root;
	}

	private View.OnClickListener myrebateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_order:
				// Each child instance is made on its first click and kept for later switches.
				if (fragment_myrebate_order == null) {
					fragment_myrebate_order = new Fragment_MyRebate_Order();
				}
				show(fragment_myrebate_order);
				break;
			case R.id.myrebate_welfare:
				if (fragment_welfare == null) {
					fragment_welfare = new Fragment_Welfare();
				}
				show(fragment_welfare);
				break;
			default:
				break;
			}
		}
	};

	private void show(Fragment fragment) {
		// replace removes whichever child is showing, so only one of the two is in the container
		// at a time.
		getChildFragmentManager().beginTransaction().replace(R.id.myrebate_contain, fragment).commit();
	}

	@Override
	public void onDestroyView() {
		// A view can have only one parent, so the cached root must leave its old parent before
		// onCreateView returns it again. Any exception here, such as no parent, is swallowed.
		try {
			((ViewGroup) root.getParent()).removeView(root);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}
}
