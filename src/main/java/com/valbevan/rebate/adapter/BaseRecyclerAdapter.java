/*
 * Adapts data for a RecyclerView in which every row uses one layout. Items are copied into a list
 * the adapter owns, and each row is inflated into a SmartViewHolder. Binding passes the item at
 * that index to the subclass's typed onBindViewHolder.
 */
package com.valbevan.rebate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 通用适配器：每一项用同一个布局，子类只需把数据绑定到 SmartViewHolder
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

  private final int mLayoutId;
  protected final List<T> mList;

  public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
    // Because of the copy, later changes to the caller's collection do not reach the adapter;
    // subclasses change mList and send the notify calls themselves.
    this.mList = new ArrayList<>(collection);
    this.mLayoutId = layoutId;
  }

  @Override
  public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing the parent with attachToRoot false keeps the layout's own LayoutParams and leaves
    // attaching to RecyclerView.
    View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
    return new SmartViewHolder(view, null);
  }

  @Override
  public void onBindViewHolder(SmartViewHolder holder, int position) {
    // The position is set on the holder on every bind, before the subclass sees it.
    holder.setPosition(position);
    onBindViewHolder(holder, mList.get(position), position);
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);
}
