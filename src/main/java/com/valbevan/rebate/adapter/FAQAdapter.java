package com.valbevan.rebate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FAQModel;
import com.valbevan.rebate.utils.BaseViewHolder;

import java.util.List;

/**
 * FAQ内容列表
 */
public class FAQAdapter extends ArrayAdapter<FAQModel> {

    private int resourceId;
    /**
     * 用于显示图片的参数
     */
    private DisplayImageOptions options;
    private List<FAQModel> datas;
    private int size;

    public FAQAdapter(Context context, int resource, List<FAQModel> objects) {
        super(context, resource, objects);
        resourceId = resource;
        // All three placeholder settings here are given null rather than a resource.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)        // 设置图片下载期间显示的图片
                .showImageOnLoading(null)        // 设置图片下载期间显示的图片
                .showImageForEmptyUri(null)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(null)        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片可以解码配置
                .build();                                        // 创建配置
        size = objects.size();
        datas = objects;
    }

    @Override
    public FAQModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQModel faq = getItem(position);
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        } else {
            view = convertView;
        }
        // Numbers are 1-based and padded to two digits: position 0 gives "1、", whose length of 2
        // triggers padding to "01、", while position 9 gives "10、", length 3, which is left as is.
        String num = Integer.toString(position + 1) + "、";
        if (num.length() == 2) {
            num = "0" + num;
        }
        final TextView ntext = (TextView) BaseViewHolder.get(view, R.id.faqbig_num_text);
        TextView ttext = (TextView) BaseViewHolder.get(view, R.id.faqbig_title_text);
        RelativeLayout faqbig_layout = (RelativeLayout) BaseViewHolder.get(view, R.id.faqbig_layout);
        final ImageView faq_image = (ImageView) BaseViewHolder.get(view, R.id.faq_image);
        final LinearLayout layout = (LinearLayout) BaseViewHolder.get(view, R.id.faqbig_content_layout);
        final TextView ctext = (TextView) BaseViewHolder.get(view, R.id.faqbig_content_text);
        final ImageView cimg = (ImageView) BaseViewHolder.get(view, R.id.faqbig_content_img);
        BaseViewHolder.get(view, R.id.line);
        final String answer = faq.getAnswer();
        boolean bb = answer.startsWith("http://");

        faqbig_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is flipped on the model so the state survives view recycling, and the
                // arrow and content visibility are updated here at once because nothing in this
                // listener asks the list to redraw.
                faq.setIsVisible(!faq.isVisible());
                faq_image.setImageResource(faq.isVisible() ? R.mipmap.down_arrow_btn : R.mipmap.i_go);
                layout.setVisibility(faq.isVisible() ? View.VISIBLE : View.GONE);
            }
        });
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch on the answer area, so the event is handled
                // by this listener and goes no further.
                return true;
            }
        });
        ntext.setText(num);
        ttext.setText(faq.getQuestion());
        View v = BaseViewHolder.get(view, R.id.line);
        // Compares against the size captured in the constructor to hide the divider under the last
        // row; with 4 items, position 3 gives 4 == 4 and hides it.
        if (position + 1 == size) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        // Restores the expanded or collapsed look from the model, since a recycled view may still
        // show the state of another question.
        faq_image.setImageResource(faq.isVisible() ? R.mipmap.down_arrow_btn : R.mipmap.i_go);
        layout.setVisibility(faq.isVisible() ? View.VISIBLE : View.GONE);
        //判断是否是图片
        if (bb) {
            ctext.setVisibility(View.GONE);
            cimg.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(answer, cimg, options, null, null);
        } else {
            ctext.setVisibility(View.VISIBLE);
            cimg.setVisibility(View.GONE);
            ctext.setText(answer);
        }

        return view;
    }

}
