/*
 * Runs the order-detail screen of the rebate section. A row of five tab views swaps one child
 * fragment into the order container, and the back button hides that row and shows the main rebate
 * fragment in an outer container. Each child fragment is created on first use and kept in a field,
 * so later taps reuse the same instance. Every swap goes through addFragmentToStack, which stores
 * the shown fragment in mCurrentFragment so the next swap can detach it; both containers share
 * that one field.
 */
package com.valbevan.rebate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;

/**
 * 订单明细界面
 * 
 * @category 我的返利>订单
 *
 */
public class Fragment_MyRebate_Order extends Fragment_Base{

	/**
	 * Inflated layout, kept across view re-creation so onCreateView can return the same tree
	 * instead of inflating again.
	 */
	private View root;
	private LinearLayout order_linearlayout;
	private ImageView myrebate_back_btn;
	private TextView myrebate_title;

	private View order_title_stream, order_title_rebated, order_title_needrebate, order_title_needfollow,
			order_title_fail;
	//声明Fragment
	private Fragment fragment_myrebate_order_stream, fragment_myrebate_order_rebated, fragment_myrebate_order_needrebate,
			fragment_myrebate_order_needfllow, fragment_myrebate_order_fail;
	private Fragment fragment_myrebate;
	/**
	 * Fragment most recently passed to addFragmentToStack, in either container; it stays null
	 * until the first swap, so that swap takes the fade branch.
	 */
	private Fragment mCurrentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A cached root is returned as is, so initView and the default tab swap run only once per
		// fragment instance.
		if(root!=null){
			return root;
		}else{
			root= inflater.inflate(R.layout.fragment_myrebate_order, null);
			initView();
			if(fragment_myrebate_order_stream==null){
				fragment_myrebate_order_stream=new Fragment_MyRebate_Order_Stream();
			}
			// Shows the stream tab by default; mCurrentFragment is still null here, so this uses
			// the fade transaction.
			this.addFragmentToStack(fragment_myrebate_order_stream, R.id.myrebate_order_contain);
			return root;
		}
	}

	public void initView() {
		order_linearlayout = (LinearLayout) root.findViewById(R.id.order_linearlayout);
		order_linearlayout.setVisibility(View.VISIBLE);
		myrebate_back_btn = (ImageView) root.findViewById(R.id.myrebate_back_btn);
		myrebate_back_btn.setOnClickListener(orderClickListener);
		myrebate_title = (TextView) root.findViewById(R.id.myrebate_title);
		myrebate_title.setTextColor(getActivity().getResources().getColor(R.color.myrebate_order_title_text));
		myrebate_title.setText(getActivity().getResources().getString(R.string.myrebate_order_detail));
		
		order_title_stream = root.findViewById(R.id.order_title_stream);
		order_title_stream.setOnClickListener(orderClickListener);
		order_title_rebated = root.findViewById(R.id.order_title_rebated);
		order_title_rebated.setOnClickListener(orderClickListener);
		order_title_needrebate = root.findViewById(R.id.order_title_needrebate);
		order_title_needrebate.setOnClickListener(orderClickListener);
		order_title_needfollow = root.findViewById(R.id.order_title_needfollow);
		order_title_needfollow.setOnClickListener(orderClickListener);
		order_title_fail = root.findViewById(R.id.order_title_fail);
		order_title_fail.setOnClickListener(orderClickListener);
	}

	private View.OnClickListener orderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_back_btn:
				// The tab row is hidden before the main rebate fragment goes into the outer
				// container; the isVisible check skips the swap when that fragment is already on
				// screen.
				order_linearlayout.setVisibility(View.GONE);
				if(fragment_myrebate==null){
					fragment_myrebate=new Fragment_MyRebate();
				}
				if (!fragment_myrebate.isVisible()) {
					addFragmentToStack(fragment_myrebate, R.id.myrebate_order_out_contain);
				}
				break;
			case R.id.order_title_stream:
				if(fragment_myrebate_order_stream==null){
					fragment_myrebate_order_stream=new Fragment_MyRebate_Order_Stream();
				}
				// Tapping the tab that is already showing does nothing, because a visible fragment
				// is not swapped in again; the other four tab branches follow the same pattern.
				if (!fragment_myrebate_order_stream.isVisible()) {
					addFragmentToStack(fragment_myrebate_order_stream, R.id.myrebate_order_contain);
				}
				break;
			case R.id.order_title_rebated:
				if(fragment_myrebate_order_rebated==null){
					fragment_myrebate_order_rebated=new Fragment_MyRebate_Order_Rebated();
				}
				if (!fragment_myrebate_order_rebated.isVisible()) {
					addFragmentToStack(fragment_myrebate_order_rebated, R.id.myrebate_order_contain);
				}
				break;
			case R.id.order_title_needrebate:
				if(fragment_myrebate_order_needrebate==null){
					fragment_myrebate_order_needrebate=new Fragment_MyRebate_Order_NeedRebate();
				}
				if (!fragment_myrebate_order_needrebate.isVisible()) {
					addFragmentToStack(fragment_myrebate_order_needrebate, R.id.myrebate_order_contain);
				}
				break;
			case R.id.order_title_needfollow:
				if(fragment_myrebate_order_needfllow==null){
					fragment_myrebate_order_needfllow=new Fragment_MyRebate_Order_NeedFollow();
				}
				if (!fragment_myrebate_order_needfllow.isVisible()) {
					addFragmentToStack(fragment_myrebate_order_needfllow, R.id.myrebate_order_contain);
				}
				break;
			case R.id.order_title_fail:
				if(fragment_myrebate_order_fail==null){
					fragment_myrebate_order_fail=new Fragment_MyRebate_Order_Fail();
				}
				if (!fragment_myrebate_order_fail.isVisible()) {
					addFragmentToStack(fragment_myrebate_order_fail, R.id.myrebate_order_contain);
				}
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Puts fragment to into container resid through the child fragment manager. When an earlier
	 * fragment exists, it is detached first, and to replaces the container's content and is then
	 * attached explicitly, so a fragment that an earlier swap detached is shown again.
	 */
	private void addFragmentToStack(Fragment to, int resid) {
		if (mCurrentFragment != null) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

			transaction
					.detach(mCurrentFragment)
					.setTransition(
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(resid, to).attach(to).commit();
		} else {
			getChildFragmentManager()
					.beginTransaction()
					.setTransition(
							FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.replace(resid, to).commit();
		}
		// Set after the commit, so the next call detaches this fragment even if that call targets
		// a different container.
		mCurrentFragment = to;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_MyRebate_Order.class.getSimpleName()); //手动埋点页面统计
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng page record begun in onResume, so each start is paired with an end under
		// the same class-name key.
		MobclickAgent.onPageEnd(Fragment_MyRebate_Order.class.getSimpleName());
	}
}
