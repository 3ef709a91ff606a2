/*
 * Shows a full-width dialog at the bottom of the screen where the user picks a product attribute
 * and a quantity, then hands both to a caller-supplied listener for checkout or for adding to the
 * cart. The constructor captures the product and its attribute list. onCreate sizes the window and
 * inflates the layout, init binds views and click handlers, and initData fills the tag labels and
 * the starting price. jifen and num are shared state that setTextView redraws after every change.
 * Both action buttons call the stored listener directly, so setClicklistener has to be called
 * before either is pressed.
 */
package com.garrovia.unity.unitynet.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.ProductAttr;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.ShangPinXiangQin;
import com.garrovia.unity.unitynet.ld.util.FlowlayoutTags;
import com.garrovia.unity.unitynet.util.ImageLoader;
import com.garrovia.unity.unitynet.util.Lg;

import java.util.ArrayList;
import java.util.List;

public class GouMaiDialog extends Dialog {

    private LinearLayout gu_dialog_back;
    private TextView gu_dialog_gouwuche;
    private TextView gu_dialog_mai;
    private ClickListenerInterface clickListenerInterface;
    private double jifen;
    private Context context;
    private ImageView gu_dialog_image;
    private TextView gu_dialog_name;
    private TextView gu_dialog_jifen;
    private String name;
    private String imageUrl;
    /**
     * Attribute index last sent to the listener: -1 when there are no attributes, otherwise the
     * first checked tag index, recomputed on every action press.
     */
    private int guigeIndex;

    /**
     * Callbacks for the two action buttons. num is at least 1; guigeIndex is the index into the
     * attribute list passed to the constructor, or -1 when that list is empty.
     */
    public interface ClickListenerInterface {

        /**
         * 去支付
         */
        public void zhifu(int num, int guigeIndex);

        /**
         * 去购物车
         */
        public void gouwuche(int num, int guigeIndex);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private FlowlayoutTags flowlayoutTags;

    private int num;
    private TextView resTextView;
    private TextView jia;
    private TextView jian;

    private TextView gu_dialog_guige;


    private ShangPinXiangQin shangPinXiangQin;

    /**
     * Tag labels, filled once in initData in the same order as mlist, so a tag index doubles as an
     * mlist index.
     */
    final List<String> list;


    private List<ProductAttr> mlist;

    public GouMaiDialog(Context context, ShangPinXiangQin shangPinXiangQin, List<ProductAttr> mlist) {
        super(context, R.style.PopupDialog);
        this.shangPinXiangQin = shangPinXiangQin;
        this.context = context;
        // Needs at least one image, and only the first URL is kept for the header picture.
        imageUrl = shangPinXiangQin.getImages().get(0);
        name = shangPinXiangQin.getProductName();
        this.mlist = mlist;

        // Quantity starts at 1, and the minus button never takes it lower.
        num = 1;

        list = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);

        // Clearing the decor padding lets the full-width layout reach the screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        win.setAttributes(lp);
        // Views are looked up in init, so init has to run after the content view is set.
        setContentView(R.layout.dialog_goumai);

        init();
    }

    /**
     * Refresh categorys.
     */
    private void refreshCategorys(FlowlayoutTags flowlayoutTags, List<String> list) {
        // Removing the old tag views first keeps a repeated call from stacking a second set of
        // tags.
        flowlayoutTags.removeAllViews();
        flowlayoutTags.setTags(list);
        flowlayoutTags.setTagsUncheckedColorAnimal(false);
        flowlayoutTags.defatautTagView();
    }


    private void init() {

        gu_dialog_guige = (TextView) findViewById(R.id.gu_dialog_guige);


        flowlayoutTags = (FlowlayoutTags) this.findViewById(R.id.fl_red2);
        resTextView = (TextView) this.findViewById(R.id.resTextView);
        jia = (TextView) this.findViewById(R.id.jia);
        jian = (TextView) this.findViewById(R.id.jian);
        gu_dialog_image = (ImageView) this.findViewById(R.id.gu_dialog_image);
        gu_dialog_back = (LinearLayout) this.findViewById(R.id.gu_dialog_back);
        gu_dialog_jifen = (TextView) this.findViewById(R.id.gu_dialog_jifen);
        gu_dialog_name = (TextView) this.findViewById(R.id.gu_dialog_name);
        gu_dialog_gouwuche = (TextView) this.findViewById(R.id.gu_dialog_gouwuche);
        gu_dialog_mai = (TextView) this.findViewById(R.id.gu_dialog_mai);

        //加载图片
        ImageLoader.with(imageUrl, gu_dialog_image);
        gu_dialog_name.setText(name);
        //添加点击效果
        gu_dialog_back.setOnClickListener(new clickListener());
        // Each view gets its own listener instance; the listeners keep no state and branch on the
        // view id.
        jia.setOnClickListener(new clickListener());
        jian.setOnClickListener(new clickListener());
        gu_dialog_gouwuche.setOnClickListener(new clickListener());
        gu_dialog_mai.setOnClickListener(new clickListener());

        initData();
    }

    private void initData() {
        // With no attributes the product's own price is used and a single "默认" tag is shown. No
        // tag listener is set, so tapping that tag never changes the price.
        if (mlist.size() == 0) {
            jifen = shangPinXiangQin.getGoodPrice();

            gu_dialog_guige.setText("规格");
            list.add("默认");

        } else {
            // Tags follow mlist order, so with values [A, B] tapping B checks index 1 and the
            // price switches to mlist.get(1).
            for (int i = 0; i < mlist.size(); i++) {
                list.add(mlist.get(i).getAttrValue());
            }
            // Until a tag is tapped, the price and the heading come from the first attribute.
            jifen = mlist.get(0).getGoodPrice();
            gu_dialog_guige.setText(mlist.get(0).getAttrName());

            // Takes the first entry of the checked-index list as the chosen attribute and redraws
            // the price with the current quantity.
            flowlayoutTags.setOnTagClickListener(new FlowlayoutTags.OnTagClickListener() {
                @Override
                public void onTagClick(String tag) {
                    //积分变化

                    jifen = mlist.get(flowlayoutTags.getCheckedTagsIndexArrayList().get(0)).getGoodPrice();
                    setTextView();

                    Lg.e(flowlayoutTags.getCheckedTagsIndexArrayList().toString());
                }
            });
        }
        setTextView();
        refreshCategorys(flowlayoutTags, list);
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.gu_dialog_back:
                    GouMaiDialog.this.dismiss();
                    break;
                case R.id.jia://加
                    // No upper limit is enforced on the quantity.
                    num = num + 1;
                    setTextView();

                    break;
                case R.id.jian://减
                    // At 1 the press does nothing, not even a redraw.
                    if (num != 1) {
                        num = num - 1;
                        setTextView();
                    }
                    break;
                case R.id.gu_dialog_gouwuche://去购物车
                    // Uses the same index rule as the buy button. The dialog stays open after
                    // either callback, so the caller decides whether to dismiss it.
                    if (mlist.size() == 0) {
                        guigeIndex = -1;
                    } else {
                        guigeIndex = flowlayoutTags.getCheckedTagsIndexArrayList().get(0);
                    }
                    clickListenerInterface.gouwuche(num, guigeIndex);
                    break;
                case R.id.gu_dialog_mai://直接购买
                    if (mlist.size() == 0) {
                        guigeIndex = -1;
                    } else {
                        guigeIndex = flowlayoutTags.getCheckedTagsIndexArrayList().get(0);
                    }

                    // Three presses of plus and the second tag give zhifu(4, 1).
                    clickListenerInterface.zhifu(num, guigeIndex);
                    break;
                default:
                    break;
            }
        }
    }

    private void setTextView() {
        // Both fields are rewritten together from jifen and num; jifen 12.0 and num 3 show
        // "12.0积分" and "3".
        gu_dialog_jifen.setText(jifen + "积分");
        resTextView.setText(num + "");
    }

}
