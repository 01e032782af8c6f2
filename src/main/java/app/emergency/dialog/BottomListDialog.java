/*
 * Bottom-anchored, full-width list picker. Callers build it with a listener, can set a title, and
 * then call setItems, which copies the entries, appends a cancel entry and shows the dialog.
 * onCreate binds the adapter to a vertical RecyclerView and applies the title style once. A tapped
 * row reports its adapter position to the listener and dismisses the dialog. The adapter paints
 * the last row, which is the appended cancel entry, in the theme accent colour.
 */
package app.emergency.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 底部列表对话框
 * </p>
 */
public class BottomListDialog extends BaseDialog {

    public TitleStyle titleStyle;
    public OnItemSelectListener listener;

    public BottomListDialog(@NonNull Context context, OnItemSelectListener listener) {
        super(context, R.style.BottomDialogTheme);
        this.listener = listener;
        //从底部窗口弹出
        setGravity(Gravity.BOTTOM);
        // The title starts empty, so it stays hidden unless setTitleText runs before onCreate
        // applies the style.
        titleStyle = new TitleStyle(14, "", com.evlato.puma.R.color.color_bottom_dialog_title);
        //设置宽高
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter is created here, before onCreate, so setItems can fill it at any time after
        // construction.
        setupList();
    }

    @Override
    public void applyWindowLayout() {
        super.applyWindowLayout();
    }

    public BottomListDialog setTitleText(String titleText) {
        // Only the stored style changes. The view is not refreshed once onCreate has applied the
        // style.
        this.titleStyle.text = titleText;
        return this;
    }

    public ArrayList<Item> items;
    public ItemAdapter adapter;

    public void setupList() {
        items = new ArrayList<>();
        adapter = new ItemAdapter(R.layout.cell_sex_select_item);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // The position counts the cancel entry. With three items passed to setItems, positions
            // 0 to 2 are the items and 3 is cancel. With no listener set, a click neither reports
            // nor dismisses.
            if (listener != null) {
                listener.onItemSelected(position);
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bottom_list_dialog);
        TextView titleText = findViewById(R.id.tv_title);
        titleStyle.applyTo(titleText);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<Item> items) {
        // A null or empty list returns early, which keeps the previous entries and does not show
        // the dialog.
        if (items == null || items.isEmpty()) return;
        this.items.clear();
        this.items.addAll(items);
        // Icon 0 makes the adapter clear the row's drawable.
        this.items.add(new Item("取消", 0));
        adapter.setList(this.items);
        show();
    }

    /**
     * 条目点击监听
     */
    public interface OnItemSelectListener {
        void onItemSelected(int selectedIndex);
    }

    public class TitleStyle {
        public int textSize;
        public CharSequence text;
        public int textColor;

        public TitleStyle(int textSize, CharSequence text, int textColor) {
            this.textSize = textSize;
            this.text = text;
            this.textColor = textColor;
        }

        public void applyTo(TextView textView) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(ContextCompat.getColor(context, textColor));
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 列表项
     */
    public static class Item {
        public String text;
        public int iconRes;

        public Item(String text, @DrawableRes int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public Item(String text) {
            this.text = text;
            this.iconRes = 0;
        }
    }

    /**
     * 列表适配器，最后一项使用强调色
     */
    public class ItemAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {
        public ItemAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, Item item) {
            TextView textView = baseViewHolder.getView(R.id.text);
            // Both branches set a colour because rows are recycled. Without this, a reused view
            // would keep the accent colour of the last row.
            if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
                textView.setTextColor(context.getResources().getColor(R.color.theme_purple_color));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.txt_color_1));
            }
            textView.setText(item.text);
            // The else branch clears any icon left over from a recycled row.
            if (item.iconRes > 0) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
