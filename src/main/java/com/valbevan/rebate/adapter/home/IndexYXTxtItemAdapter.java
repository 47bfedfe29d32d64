/*
 * Shows plain strings, one per row, by setting each string as the text of tv_youxuan_item in the
 * shared index text item layout.
 */
package com.valbevan.rebate.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.rebate.R;

import java.util.List;

public class IndexYXTxtItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public IndexYXTxtItemAdapter(List<String> data) {
        super(R.layout.adapter_index_youxuan_txt_item, data);
    }

    /**
     * No formatting is applied; the string is shown exactly as given.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_youxuan_item,item);

    }


}
