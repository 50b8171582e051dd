/*
 * A popup list whose rows setDateType rebuilds, as years or as months. A tap reports only the row
 * index, wrapped in an EventInt on the default EventBus, and then closes the popup. The receiver
 * must turn the index back into a year or month using the same rule setDateType uses, because the
 * popup keeps no selected value.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fendatro.demo.eventbus.EventInt;
import com.fendatro.demo.eventbus.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The drop-down list of SelectPayRecordDialog. For "year" row i is the current year minus i; for
 * "moon" row i is month i+1. A tap posts EventInt(i) and closes the list.
 */
public class SelectPayRecordPop extends PopupWindow {

    /**
     * This gives five year rows, from the current year down to the current year minus 4.
     */
    private static final int YEAR_COUNT = 5;

    private Activity mActivity;
    private ListView mListView;

    public SelectPayRecordPop(Activity activity, int width, int height) {
        super(width, height);
        mActivity = activity;
        mListView = new ListView(activity);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });
        setContentView(mListView);
        // Focus lets the popup take the back key. Together with outside-touchable and a non-null
        // background, a touch outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Any value other than SelectPayRecordDialog.YEAR, including null, builds the twelve month
     * rows.
     */
    public void setDateType(String dateType) {
        List<String> rows = new ArrayList<>();
        if (SelectPayRecordDialog.YEAR.equals(dateType)) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 0; i < YEAR_COUNT; i++) {
                // For a current year Y, the rows are "Y年", "Y-1年" and so on down to "Y-4年". Row i
                // is therefore year Y minus i.
                rows.add((year - i) + "年");
            }
        } else {
            for (int i = 0; i < 12; i++) {
                // Months are padded to two digits. For example, i=0 gives "01月", i=8 gives "09月"
                // and i=9 gives "10月".
                rows.add(i >= 9 ? (i + 1) + "月" : "0" + (i + 1) + "月");
            }
        }
        // Each call sets a new adapter, replacing the previous rows entirely.
        mListView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, rows));
    }
}
