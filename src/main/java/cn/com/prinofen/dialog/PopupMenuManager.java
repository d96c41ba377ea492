/*
 * Supplies the parts of a list-style popup menu: an adapter that turns MenuItem2 titles into rows,
 * a holder that caches each row's text view, and a callback interface for selection. A row click
 * passes its position to the manager's listener and then dismisses the manager's popup window. The
 * inner classes are not static, so each adapter and holder belongs to a manager instance and
 * shares its popupWindow and listener fields.
 */
package cn.com.prinofen.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

import java.util.List;

public class PopupMenuManager {

    private PopupWindow popupWindow;

    private MenuItemListener  listener;

    /**
     * Does nothing when no popup window is held.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public class MenuItem2 {
        public String title;
    }

    public interface MenuItemListener {
        public void onItemSelected(int index);
    }

    public class PopupMenuAdapter extends BaseAdapter {

        private final Context mContext;
        private List<MenuItem2> mMenuItemDatas;

        public PopupMenuAdapter(Context context) {
            this.mContext = context;
        }

        public void setMenuDatas(List<MenuItem2> menuItemDatas) {
            this.mMenuItemDatas = menuItemDatas;
        }

        @Override
        public int getCount() {
            // A list that was never set counts as empty, so the menu shows no rows instead of
            // throwing.
            return mMenuItemDatas != null ? mMenuItemDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMenuItemDatas != null ? mMenuItemDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click callback identifies the choice by position
            // instead.
            return 0;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            MenuItemHolder holder = null;
            // A recycled row already carries its holder in the tag, so inflating and the view
            // lookup run only for new rows.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_popup_menu, null);
                holder = new MenuItemHolder();
                holder.contentText = (TextView) convertView.findViewById(R.id.item_menu_content);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }
            // The list is read without a null check here, which is fine because getView is only
            // asked for positions below getCount, and that is 0 when the list is unset.
            holder.setContentText(mMenuItemDatas.get(index).title);
            // The listener is rebuilt on every bind so the captured index matches the row's
            // current position after recycling.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                    // The popup closes after every click, even when no listener is set.
                    dismissPopup();
                }
            });
            return convertView;
        }
    }

    public class MenuItemHolder {

        public TextView contentText;

        public MenuItemHolder() {

        }

        public void setContentText(String content) {
            // Skips the update when the text view was not found in the row layout.
            if (contentText != null) {
                contentText.setText(content);
            }
        }
    }
}
