/*
 * Dialog that fetches the redemption codes for a given id with an asynchronous GET and lists them
 * in a vertical RecyclerView whose height is capped. The request starts in the constructor, so the
 * list fills in after the dialog is built. Only a response code of 10200 fills the list; any other
 * code leaves it empty. Network errors are only logged.
 */
package com.valbevan.rebate.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.VirtualCodeAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.VirtualCodeModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

public class VirtualCodeDialog extends Dialog {

    public VirtualCodeDialog(final Context context, int id) {
        super(context, R.style.ViewDialog);

        this.setContentView(R.layout.dialog_virtual_code);
        // The close icon dismisses the dialog; outside touches do not.
        ImageView tvGet = (ImageView) findViewById(R.id.iv_close);
        tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_travel);
        LinearLayoutManager layoutManagerOne = new LinearLayoutManager(context);
        layoutManagerOne.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManagerOne);
        setCanceledOnTouchOutside(false);

        // Tagging the request with this dialog lets OkGo find it by tag.
        OkGo.get("https://m.shop.example/api/mall/GetRedemCodeListBySubnumberId").tag(this)
                .params("id", id)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Parses the body with the shared Gson into a wrapper whose code decides
                        // the outcome; a malformed body would make fromJson throw inside this
                        // callback.
                        LzyResponse<VirtualCodeModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<VirtualCodeModel>>() {
                        }.getType());
                        // Only 10200 is handled; every other code falls through and nothing is
                        // shown.
                        switch (lzyResponse.code) {
                            case 10200:

                                VirtualCodeAdapter mAdapter = new VirtualCodeAdapter(context, lzyResponse.result);
                                mRecyclerView.setAdapter(mAdapter);

                                // The cast requires the RecyclerView's parent to be a
                                // LinearLayout.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();

                                // 最多显示 6 行，超出部分滚动
                                if (lzyResponse.result.size() >= 6) {
                                    // 186 dp is six rows of 31 dp; for example, 10 codes still
                                    // give 186 dp and the list scrolls.
                                    params.height = DensityUtils.dp2px(context, 186 );
                                } else {
                                    // Fewer rows are sized exactly: 4 codes give 4 × 31 = 124 dp,
                                    // converted to pixels, and 0 codes give a height of 0.
                                    params.height = DensityUtils.dp2px(context, lzyResponse.result.size() * 31 );
                                }
                                // Setting the params again makes the view lay out with the new
                                // height.
                                mRecyclerView.setLayoutParams(params);


                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }


}
