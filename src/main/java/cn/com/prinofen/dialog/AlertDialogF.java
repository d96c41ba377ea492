/*
 * Builds a general-purpose alert dialog from the fixed dialog_alert layout, which has a title row,
 * a middle area and a bar of up to three buttons. Callers chain setters on Builder, which store
 * values in an AlertParams object; create() then constructs the dialog and calls
 * AlertParams.apply, which fills and shows only the regions whose values were set. The middle area
 * shows a message, a list (built by populateListView from an item array, a cursor or a given
 * adapter) or a custom view, with later steps overriding earlier ones. The static isCancelClick
 * flag is shared by every dialog and decides whether the positive button dismisses.
 */
package cn.com.prinofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 通用提示对话框
 */
public class AlertDialogF extends Dialog {

    /**
     * View references looked up once in the constructor; apply and populateListView later fill
     * them and switch their visibility.
     */
    private final LinearLayout mLinearLayoutTop;
    private final ImageView mImageViewTitleIcon;
    private final TextView mTextViewTitle;
    private final LinearLayout mLinearLayoutMiddle;
    private final TextView mTextViewMiddle;
    private final ListView mListViewMiddle;
    private final LinearLayout mLinearLayoutBottom;
    private final Button mButtonLeft;
    private final Button mButtonMiddle;
    private final Button mButtonRight;
    private final View mViewDevider;
    private final View mViewDeviderBottom;
    /**
     * Static, so one value is shared by every dialog: each Builder constructor overwrites it, and
     * the positive-button handlers read it only at click time, so dialogs built earlier follow the
     * most recently constructed Builder.
     */
    private static boolean isCancelClick = true;

    public AlertDialogF(Context context) {
        super(context, R.style.prinofen_dialog_alert);
        // The content view must be set before the findViewById lookups below, which search this
        // view tree.
        setContentView(R.layout.dialog_alert);

        setCanceledOnTouchOutside(true);

        mLinearLayoutTop = (LinearLayout) findViewById(R.id.linearlayout_top);
        mImageViewTitleIcon = (ImageView) findViewById(R.id.imageview_title_icon);
        mTextViewTitle = (TextView) findViewById(R.id.textview_title);
        mLinearLayoutMiddle = (LinearLayout) findViewById(R.id.linearlayout_middle);
        mTextViewMiddle = (TextView) findViewById(R.id.textview_middle);
        mListViewMiddle = (ListView) findViewById(R.id.listview_middle);
        mLinearLayoutBottom = (LinearLayout) findViewById(R.id.linearlayout_bottom);
        mButtonLeft = (Button) findViewById(R.id.button_left);
        mButtonMiddle = (Button) findViewById(R.id.button_middle);
        mButtonRight = (Button) findViewById(R.id.button_right);
        mViewDevider = findViewById(R.id.view_divider);
        mViewDeviderBottom = findViewById(R.id.view_divider_bottom);
    }

    /**
     * Fixes the window height to alert_dialog_textview_height_max once the list holds at least
     * thresholdCount items; e.g. with threshold 5, seven items set the height and three leave it
     * unchanged. It does nothing until apply has given the list an adapter, so call it after
     * create().
     */
    public void setDialogHeight(int thresholdCount) {
        if (mListViewMiddle != null) {
            if (mListViewMiddle.getAdapter() == null) {
                return;
            }
            if (mListViewMiddle.getAdapter().getCount() >= thresholdCount) {
                Window window = getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.height = (int) getContext().getResources().getDimension(
                        R.dimen.alert_dialog_textview_height_max);
                window.setAttributes(wl);
            }
        }
    }

    /**
     * Builder类
     */
    public static class Builder {
        /**
         * Collects every setting until create() applies them to a new dialog.
         */
        private final AlertParams params;

        /**
         * Constructor
         */
        public Builder(Context context) {
            params = new AlertParams(context);
            // Puts the shared dismiss-on-positive flag back to true for all dialogs.
            isCancelClick = true;
        }

        /**
         * Constructor
         */
        public Builder(Context context, boolean cancel) {
            params = new AlertParams(context);
            // A false value stops the positive button of every dialog from dismissing until
            // another Builder resets the flag.
            isCancelClick = cancel;
        }

        public Builder setTitle(int titleId) {
            // Resource ids are resolved right away with the builder's context.
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * The positive button maps to the right-hand button and reports
         * DialogInterface.BUTTON_POSITIVE.
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            params.rightButtonText = params.context.getText(textId);
            params.rightButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.rightButtonText = text;
            params.rightButtonListener = listener;
            return this;
        }

        /**
         * The negative button maps to the left-hand button, which always dismisses after its
         * listener runs.
         */
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            params.leftButtonText = params.context.getText(textId);
            params.leftButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.leftButtonText = text;
            params.leftButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener listener) {
            params.keyListener = listener;
            return this;
        }

        public Builder setItems(int itemsId, OnClickListener listener) {
            // Any item list replaces the message text in the middle area when apply runs.
            params.items = params.context.getResources().getTextArray(itemsId);
            params.itemClickListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            params.items = items;
            params.itemClickListener = listener;
            return this;
        }

        /**
         * checkedItem is the index shown as selected at first. Tapping a row checks its radio
         * button and calls the listener without dismissing.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                OnClickListener listener) {
            params.items = items;
            params.itemClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        /**
         * setView
         */
        public Builder setView(View view) {
            params.contentView = view;
            params.useCustomPadding = false;
            return this;
        }

        /**
         * create
         */
        public AlertDialogF create() {
            // apply runs before cancelable and the cancel listener are set; a key listener is
            // installed only when one was given.
            final AlertDialogF dialog = new AlertDialogF(params.context);
            params.apply(dialog);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        /**
         * show
         */
        public Dialog show() {
            Dialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Plain holder of public settings; only apply and populateListView turn them into views and
     * listeners.
     */
    private static class AlertParams {
        public AlertParams(Context c) {
            context = c;
            cancelable = true;
            // The inflater is kept for the list adapters, which inflate their row layouts through
            // it.
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Order matters: the message is set first, a list then hides it, and a content view
         * finally removes every child of the middle layout, so the last of these that is present
         * wins.
         */
        public void apply(final AlertDialogF dialog) {
            if (customView != null) {
                dialog.mLinearLayoutTop.removeAllViews();
                dialog.mLinearLayoutTop.addView(customView);
            } else {
                if (title == null) {
                    // With no title the bottom divider is shown.
                    dialog.mViewDeviderBottom.setVisibility(View.VISIBLE);
                }
                // The title row is shown if any of title, icon or iconResId >= 0 is set. iconResId
                // 0 shows the row but sets no image, because the inner check needs a value above
                // zero; the default -1 skips it.
                if (title != null || icon != null || iconResId >= 0) {
                    if (title != null) {
                        dialog.mTextViewTitle.setText(title);
                        dialog.mTextViewTitle.setVisibility(View.VISIBLE);
                        dialog.mViewDevider.setVisibility(View.VISIBLE);
                    }
                    if (icon != null) {
                        dialog.mImageViewTitleIcon.setImageDrawable(icon);
                        dialog.mImageViewTitleIcon.setVisibility(View.VISIBLE);
                    }
                    if (iconResId >= 0) {
                        if (iconResId > 0) {
                            dialog.mImageViewTitleIcon.setImageResource(iconResId);
                            dialog.mImageViewTitleIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    dialog.mLinearLayoutTop.setVisibility(View.VISIBLE);
                }
            }

            if (message != null) {
                dialog.mTextViewMiddle.setText(message);
                dialog.mTextViewMiddle.setVisibility(View.VISIBLE);
            }

            // Any list source hides the message text even when a message was given.
            if (items != null || cursor != null || adapter != null) {
                dialog.mTextViewMiddle.setVisibility(View.GONE);
                populateListView(dialog);
                dialog.mListViewMiddle.setVisibility(View.VISIBLE);
            }

            if (contentView != null) {
                // removeAllViews detaches the message TextView and the ListView as well, so they
                // cannot come back on this dialog.
                dialog.mLinearLayoutMiddle.removeAllViews();
                dialog.mLinearLayoutMiddle.addView(contentView);
                if (useCustomPadding) {
                    contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }

            // The button bar becomes visible only if at least one button has text; a button
            // without text keeps its layout visibility.
            if (rightButtonText != null || leftButtonText != null || middleButtonText != null) {
                if (rightButtonText != null) {
                    dialog.mButtonRight.setText(rightButtonText);
                    dialog.mButtonRight.setVisibility(View.VISIBLE);
                    dialog.mButtonRight.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (rightButtonListener != null) {
                                rightButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                            // Whether the dialog closes is read from the shared static flag at the
                            // moment of the click.
                            if (isCancelClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                if (leftButtonText != null) {
                    dialog.mButtonLeft.setText(leftButtonText);
                    dialog.mButtonLeft.setVisibility(View.VISIBLE);
                    dialog.mButtonLeft.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (leftButtonListener != null) {
                                leftButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                            // The negative button dismisses unconditionally after its listener.
                            dialog.dismiss();
                        }
                    });
                }

                if (middleButtonText != null) {
                    dialog.mButtonMiddle.setText(middleButtonText);
                    dialog.mButtonMiddle.setVisibility(View.VISIBLE);
                    dialog.mButtonMiddle.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Unlike the other two buttons, the middle one dismisses before
                            // calling its listener.
                            dialog.dismiss();
                            if (middleButtonListener != null) {
                                middleButtonListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            }
                        }
                    });
                }
                dialog.mLinearLayoutBottom.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Chooses the adapter by isMultiChoice, then by whether a cursor is present, then by a
         * given adapter or isSingleChoice; after attaching it, installs a click handler suited to
         * that mode.
         */
        private void populateListView(final AlertDialogF dialog) {
            final ListView listView = dialog.mListViewMiddle;
            ListAdapter adapter;
            if (isMultiChoice) {
                if (cursor == null) {
                    // Inflates a fresh row on every call without reusing convertView. Reads
                    // checkedItems[position], so checkedItems must be at least as long as items.
                    adapter = new BaseAdapter() {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = inflater.inflate(
                                    R.layout.dialog_alert_select_dialog_multichoice, parent, false);
                            TextView textView = (TextView) view.findViewById(R.id.textview_item);
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_item);

                            textView.setText(items[position]);
                            checkBox.setChecked(checkedItems[position]);
                            return view;
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public Object getItem(int position) {
                            return items[position];
                        }

                        @Override
                        public int getCount() {
                            return items.length;
                        }
                    };
                } else {
                    // Column indexes are resolved once when the adapter is built;
                    // getColumnIndexOrThrow throws IllegalArgumentException if labelColumn or
                    // checkedColumn is missing. A row counts as checked only when its value equals
                    // 1.
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int mLabelIndex;
                        private final int mIsCheckedIndex;
                        {
                            final Cursor cursor = getCursor();
                            mLabelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                            mIsCheckedIndex = cursor.getColumnIndexOrThrow(checkedColumn);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(R.layout.dialog_alert_select_dialog_multichoice,
                                    parent, false);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            TextView textView = (TextView) view.findViewById(R.id.textview_item);
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_item);
                            textView.setText(cursor.getString(mLabelIndex));
                            checkBox.setChecked(cursor.getInt(mIsCheckedIndex) == 1);
                        }
                    };
                }
            } else {
                // Single-choice rows hold a radio button; plain rows use the item layout with only
                // the text.
                int layout = isSingleChoice ? R.layout.dialog_alert_select_dialog_singlechoice
                        : R.layout.dialog_alert_select_dialog_item;
                if (cursor == null) {
                    // A caller's adapter is used as it is, and only when no cursor is set.
                    if (this.adapter != null) {
                        adapter = this.adapter;
                    } else if (isSingleChoice) {
                        adapter = new BaseAdapter() {
                            // Holds only the starting selection and is not updated on clicks. With
                            // the default checkedItem -1 the key -1 matches no position, so no row
                            // starts checked.
                            SparseBooleanArray mCheckStates = new SparseBooleanArray(items.length);
                            {
                                mCheckStates.put(checkedItem, true);
                            }

                            // temp is the radio button checked most recently; temps gathers
                            // buttons bound for the starting row. Rows are inflated afresh on each
                            // getView, so several views for that row can collect, and all of them
                            // are unchecked together.
                            CompoundButton temp;
                            Set<CompoundButton> temps;

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = inflater.inflate(layout, parent, false);
                                TextView textView = (TextView) view.findViewById(R.id.textview_item);
                                RadioButton radioButton = (RadioButton) view
                                        .findViewById(R.id.radiobutton_item);

                                // 保持单选：选中新项时取消之前选中的按钮
                                radioButton
                                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(
                                                    CompoundButton buttonView, boolean isChecked) {
                                                // Only a check event acts: it clears every collected
                                                // button, or else the previous one, then remembers
                                                // the new button. setChecked(false) on the old
                                                // button runs this listener again with false, which
                                                // does nothing.
                                                if (isChecked) {
                                                    if (temp != null && temps != null
                                                            && temps.size() > 0) {
                                                        for (CompoundButton radioButton : temps) {
                                                            radioButton.setChecked(false);
                                                        }
                                                        temps.clear();
                                                        temps = null;
                                                    } else if (temp != null) {
                                                        temp.setChecked(false);
                                                    }
                                                    temp = buttonView;
                                                }
                                            }
                                        });

                                textView.setText(items[position]);
                                // The listener is attached before setChecked, so setChecked(true)
                                // runs it. Example with checkedItem 2: binding row 2 adds its
                                // button to temps and clears temp, the listener finds temp null
                                // and stores it; tapping row 4 then unchecks everything in temps
                                // and temp becomes row 4's button.
                                boolean isChecked = mCheckStates.get(position);
                                if (isChecked) {
                                    if (temps == null) {
                                        temps = new HashSet<CompoundButton>();
                                    }
                                    temps.add(radioButton);
                                    temp = null;
                                }
                                radioButton.setChecked(isChecked);
                                return view;
                            }

                            @Override
                            public long getItemId(int position) {
                                return position;
                            }

                            @Override
                            public Object getItem(int position) {
                                return items[position];
                            }

                            @Override
                            public int getCount() {
                                return items.length;
                            }
                        };
                    } else {
                        // The ArrayAdapter writes each item's text into the textview_item view of
                        // the chosen layout.
                        adapter = new ArrayAdapter<CharSequence>(context, layout,
                                R.id.textview_item, items);
                    }
                } else {
                    adapter = new CursorAdapter(context, cursor, cancelable) {
                        // The cursor's row count is only the starting capacity; again only
                        // checkedItem is marked.
                        SparseBooleanArray mCheckStates = new SparseBooleanArray(getCursor()
                                .getCount());
                        int mLabelIndex;
                        {
                            mCheckStates.put(checkedItem, true);
                            mLabelIndex = getCursor().getColumnIndexOrThrow(labelColumn);
                        }

                        CompoundButton temp;
                        Set<CompoundButton> temps;

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(layout, parent, false);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            TextView textView = (TextView) view.findViewById(R.id.textview_item);
                            final RadioButton radioButton = (RadioButton) view
                                    .findViewById(R.id.radiobutton_item);
                            // 保持单选：选中新项时取消之前选中的按钮
                            radioButton
                                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView,
                                                boolean isChecked) {
                                            if (isChecked) {
                                                if (temp != null && temps != null
                                                        && temps.size() > 0) {
                                                    for (CompoundButton radioButton : temps) {
                                                        radioButton.setChecked(false);
                                                    }
                                                    temps.clear();
                                                    temps = null;
                                                } else if (temp != null) {
                                                    temp.setChecked(false);
                                                }
                                                temp = buttonView;
                                            }
                                        }
                                    });

                            textView.setText(cursor.getString(mLabelIndex));
                            // The cursor's current position serves as the row index when looking
                            // up the starting selection.
                            boolean isChecked = mCheckStates.get(cursor.getPosition());
                            if (isChecked) {
                                if (temps == null) {
                                    temps = new HashSet<CompoundButton>();
                                }
                                temps.add(radioButton);
                                temp = null;
                            }
                            radioButton.setChecked(isChecked);
                        }
                    };
                }
            }

            // The customizer sees the ListView before the adapter is attached.
            if (listViewCustomizer != null) {
                listViewCustomizer.customize(listView);
            }

            listView.setAdapter(adapter);
            // An item click listener takes precedence, and the multi-choice listener is installed
            // only when there is no item click listener.
            if (itemClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // In single-choice mode checking the radio triggers the uncheck logic
                        // above and the dialog stays open; a plain list dismisses first and then
                        // reports the position.
                        if (isSingleChoice) {
                            RadioButton radioButton = (RadioButton) view
                                    .findViewById(R.id.radiobutton_item);
                            radioButton.setChecked(true);
                        } else {
                            dialog.dismiss();
                        }
                        itemClickListener.onClick(dialog, position);
                    }
                });
            } else if (multiChoiceListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_item);
                        // The box is toggled and stored only when checkedItems exists; the
                        // listener always gets the box's current state.
                        if (checkedItems != null) {
                            checkBox.toggle();
                            checkedItems[position] = checkBox.isChecked();
                        }
                        multiChoiceListener.onClick(dialog, position, checkBox.isChecked());
                    }
                });
            }

            if (itemSelectedListener != null) {
                listView.setOnItemSelectedListener(itemSelectedListener);
            }
        }

        public final Context context;
        public final LayoutInflater inflater;

        public View customView;
        public Drawable icon;
        public CharSequence title;
        /**
         * -1 means no icon resource; 0 shows the title row without setting an image.
         */
        public int iconResId = -1;

        public CharSequence message;

        public CharSequence leftButtonText;
        public DialogInterface.OnClickListener leftButtonListener;
        public CharSequence rightButtonText;
        public DialogInterface.OnClickListener rightButtonListener;
        public CharSequence middleButtonText;
        public DialogInterface.OnClickListener middleButtonListener;

        public boolean cancelable;
        public OnCancelListener cancelListener;
        public OnKeyListener keyListener;
        public ListAdapter adapter;
        public CharSequence[] items;
        public Cursor cursor;
        public String labelColumn;
        public String checkedColumn;
        public OnClickListener itemClickListener;
        public OnMultiChoiceClickListener multiChoiceListener;
        public boolean[] checkedItems;
        public ListViewCustomizer listViewCustomizer;
        public AdapterView.OnItemSelectedListener itemSelectedListener;

        public View contentView;
        /**
         * Padding is applied to contentView only when this is true.
         */
        public boolean useCustomPadding = false;
        public int paddingLeft, paddingTop, paddingRight, paddingBottom;

        public boolean isSingleChoice;
        public boolean isMultiChoice;

        /**
         * Index of the row checked at first; -1 checks none.
         */
        public int checkedItem = -1;

        /**
         * Hook for adjusting the ListView before its adapter is attached.
         */
        public interface ListViewCustomizer {
            void customize(ListView listView);
        }
    }
}
