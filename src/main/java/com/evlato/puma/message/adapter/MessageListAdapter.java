/*
 * Binds each MessageBean to a message list row: remark, content, a circular avatar with a default
 * head image, and the time text. A row can end in one of two controls. When the bean's
 * extend_notice reports UNPROCESS, a confirm button opens a CommonDialog whose
 * DialogActionListener receives this adapter, the bean and both button views. Otherwise the bean's
 * btn_text, if present, shows as a status label. The Context passed to the constructor is the one
 * used for those dialogs.
 */
package com.evlato.puma.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.emergency.dialog.CommonDialog;
import core.lib.app.message.listener.DialogActionListener;

import cn.lannenia.common.image.NetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.R;
import com.evlato.puma.bean.MessageBean;

public class MessageListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public Context context;

    public MessageListAdapter(Context context) {
        super(R.layout.item_lv_message);
        this.context = context;
    }

    // 供外部类获取适配器的上下文
    public static Context getAdapterContext(MessageListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, final MessageBean bean) {
        NetImageView img_icon = baseViewHolder.getView(R.id.img_icon);
        TextView tv_relat_remark = baseViewHolder.getView(R.id.tv_relat_remark);
        TextView tv_date = baseViewHolder.getView(R.id.tv_date);
        TextView tv_content = baseViewHolder.getView(cn.lannenia.base.R.id.tv_content);

        TextView tv_btn_confirm = baseViewHolder.getView(R.id.tv_btn_confirm);
        TextView tv_btn_status = baseViewHolder.getView(R.id.tv_btn_status);

        tv_relat_remark.setText(bean.relate_remark);
        tv_content.setText(bean.content);
        img_icon.loadCircleImage(bean.icon, R.mipmap.icon_default_head);

        // Both buttons are hidden first because rows are recycled. Without this, a view that
        // showed a confirm or status button for an earlier bean would keep it when the new bean
        // needs neither.
        tv_btn_confirm.setVisibility(View.GONE);
        tv_btn_status.setVisibility(View.GONE);
        // A null or empty time clears the date so that a recycled row does not keep the previous
        // bean's time.
        if (!TextUtils.isEmpty(bean.time)) {
            tv_date.setText(bean.time);
        } else {
            tv_date.setText("");
        }
        if (bean.extend_notice != null) {
            if ("UNPROCESS".equals(bean.extend_notice.process_result)) {
                tv_btn_confirm.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind, so the dialog always acts on the bean
                // currently bound to this row and on this row's two button views.
                tv_btn_confirm.setOnClickListener(v -> {
                    final CommonDialog commonDialog = new CommonDialog(context,
                            new DialogActionListener(this, bean, tv_btn_confirm, tv_btn_status));
                    commonDialog.setTitleText("确认好友申请？");
                    commonDialog.setMessageText("接受好友申请后，您将对该好友共享您的位置信息");
                    commonDialog.setMessageCentered(true);
                    commonDialog.setLeftText("再想想");
                    commonDialog.show();

                });
            } else {
                if (!TextUtils.isEmpty(bean.btn_text)) {
                    tv_btn_status.setText(bean.btn_text);
                    tv_btn_status.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.btn_text)) {
                tv_btn_status.setText(bean.btn_text);
                tv_btn_status.setVisibility(View.VISIBLE);
            }
        }
    }
}
