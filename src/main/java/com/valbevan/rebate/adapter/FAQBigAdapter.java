/*
 * Lists FAQ categories by name and, when a row is tapped, hands that category's id and name to the
 * FAQBigAdapterCallbackListener given at construction. The row count is captured once so that the
 * divider under the last row can be hidden.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FAQBigModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.FAQBigAdapterCallbackListener;

import java.util.List;

/**
 * FAQ列表
 */
public class FAQBigAdapter extends ArrayAdapter<FAQBigModel> {

    private int resourceId;
    private int size;
    private FAQBigAdapterCallbackListener callBack;

    public FAQBigAdapter(Context context, int resource, List<FAQBigModel> objects, FAQBigAdapterCallbackListener callback) {
        super(context, resource, objects);
        resourceId = resource;
        callBack = callback;
        size = objects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQBigModel faq = getItem(position);
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        } else {
            view = convertView;
        }
        TextView text = (TextView) BaseViewHolder.get(view, R.id.faqbig_text);
        text.setText(faq.getName());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // callBack is called without a null check, so the constructor must receive a
                // listener before any row is tapped.
                callBack.doFragment(faq.getId(), faq.getName());

            }
        });
        View v = BaseViewHolder.get(view, R.id.faqbig_line);
        // With 5 items, size - 1 is 4, so only position 4 hides its divider; a recycled row shows
        // the divider again at any other position.
        if (position == (size - 1)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }

        return view;
    }

}
