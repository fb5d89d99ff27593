/*
 * Builds a bottom-anchored dialog with a title, two side-by-side single-choice lists and cancel
 * and confirm buttons. The two lists stand in for the scrolling wheel columns that the library
 * draws. setPicker supplies the first column and, for each of its entries, the list shown in the
 * second column. show and each new first-column choice refill both columns and reset out-of-range
 * positions to 0. Confirm dismisses the dialog and reports the two chosen positions, with 0 always
 * passed as the third.
 */
package com.bigkoo.pickerview;

/*
 * Stand-in for the options picker of a third-party picker library (package com.bigkoo.pickerview),
 * which no package registry reachable here serves. Written from what RegisterActivity and
 * InfoModifActivity call, and nothing more: a plain Dialog with a title, two linked columns (two
 * single-choice ListViews, each entry shown by its toString()) and a cancel and a confirm button.
 * It is a library, so it builds its views in code and uses no app resources.
 */

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        private String titleText = "";
        private boolean linkage = true;
        private int option1;
        private int option2;
        private String cancelText = "取消";
        private String submitText = "确定";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final boolean linkage;
    private final Dialog dialog;
    private final ListView column1;
    private final ListView column2;
    private final ArrayAdapter<Object> adapter1;
    private final ArrayAdapter<Object> adapter2;
    private List<?> options1Items = new ArrayList<Object>();
    private List<? extends List<?>> options2Items = new ArrayList<List<?>>();
    private int option1;
    private int option2;

    private OptionsPickerView(Builder builder) {
        Context context = builder.context;
        listener = builder.listener;
        linkage = builder.linkage;
        option1 = builder.option1;
        option2 = builder.option2;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        adapter1 = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_single_choice);
        adapter2 = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_single_choice);
        column1 = new ListView(context);
        column1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        column1.setAdapter(adapter1);
        column2 = new ListView(context);
        column2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        column2.setAdapter(adapter2);
        columns.addView(column1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        columns.addView(column2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (240 * density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelText);
        Button submit = new Button(context);
        submit.setText(builder.submitText);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        column1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != option1) {
                    option1 = position;
                    // Linked: a new first choice starts its own list at its first entry.
                    if (linkage) {
                        option2 = 0;
                    }
                    refresh();
                }
            }
        });
        column2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option2 = position;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(option1, option2, 0, v);
                }
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<Object>();
        this.options2Items = options2Items != null ? options2Items : new ArrayList<List<?>>();
        refresh();
    }

    public void show() {
        refresh();
        dialog.show();
    }

    /** Fills both columns from the lists and marks the current choices, kept within range. */
    private void refresh() {
        if (option1 >= options1Items.size()) {
            option1 = 0;
        }
        adapter1.clear();
        adapter1.addAll(options1Items);
        column1.clearChoices();
        if (options1Items.size() > 0) {
            column1.setItemChecked(option1, true);
        }

        List<?> second = option1 < options2Items.size() ? options2Items.get(option1) : null;
        if (second == null) {
            second = new ArrayList<Object>();
        }
        if (option2 >= second.size()) {
            option2 = 0;
        }
        adapter2.clear();
        adapter2.addAll(second);
        column2.clearChoices();
        if (second.size() > 0) {
            column2.setItemChecked(option2, true);
        }
    }
}
