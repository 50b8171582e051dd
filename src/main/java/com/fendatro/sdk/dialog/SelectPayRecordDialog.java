/*
 * Lets the user pick a year and a month, then publishes the choice on the default EventBus. The
 * labels start at the current year and month. Tapping the year or month row records the row in
 * dateType and drops a SelectPayRecordPop under it. The pop's pick comes back as an EventInt to
 * onEvent, which updates that row's label and the shared yearAndMoon. The confirm button posts
 * yearAndMoon and closes the dialog; the dialog registers with the bus in initView and unregisters
 * in onDismiss.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.demo.eventbus.EventDoubleInt;
import com.fendatro.demo.eventbus.EventInt;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These are the values of dateType; onClick and onEvent compare against them to know which row
     * the pop is editing.
     */
    public static final String YEAR = "year";
    public final String MOON = "moon";

    private Button fendatro_btn_getselect_payrecord_date;
    private ImageView fendatro_iv_close_dia;
    private RelativeLayout fendatro_rl_select_year, fendatro_rl_select_moon;
    private SelectPayRecordPop mPayRecordPop;
    private TextView fendatro_tv_select_year, fendatro_tv_select_moon;
    /**
     * Stays null until the year or month row is tapped.
     */
    private String dateType = null;

    /**
     * Holds the selection that is posted on confirm: a full calendar year, and a month from 1 to
     * 12.
     */
    private EventDoubleInt yearAndMoon;

    private TextView fendatro_tv_top_title;

    @Override
    public void onStart() {
        super.onStart();
        // The size is based on the longer screen side in both orientations, so rotating does not
        // change it: a 1920x1080 screen gives 864x672 pixels whether the width or the height is
        // the long side.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.widthPixels * 0.35));
            } else {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.45), (int) (dm.heightPixels * 0.35));
            }

        }
    }

    @Override
    public void initView(View view) {
        /*默认选择年月*/
        EventBus.getDefault().register(this);
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        fendatro_rl_select_year = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_rl_select_year"));
        fendatro_rl_select_moon = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_rl_select_moon"));
        fendatro_tv_select_year = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_select_year"));
        fendatro_tv_select_year.setTextColor(getResources().getColor(RUtils.addRInfo("color", "fendatro_dec_text_black_color")));
        // Both labels start at today's year and month.
        fendatro_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        fendatro_tv_select_moon = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_select_moon"));
        fendatro_tv_select_moon.setTextColor(getResources().getColor(RUtils.addRInfo("color", "fendatro_dec_text_black_color")));
        // Calendar.MONTH counts from zero, so the value is shifted by one and padded to two digits
        // before October: index 2 shows "03月" and index 10 shows "11月".
        fendatro_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        Log.i("月 ：" + Calendar.getInstance().get(Calendar.MONTH) + "1");
        fendatro_btn_getselect_payrecord_date = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_getselect_payrecord_date"));
        fendatro_btn_getselect_payrecord_date.setOnClickListener(this);
        fendatro_rl_select_year.setOnClickListener(this);
        fendatro_rl_select_moon.setOnClickListener(this);

        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        // Any channel id other than "1" or "68" gets a flat blue title bar and confirm button in
        // place of the layout's background.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            // setBackground exists only from API 16, so older versions skip clearing the
            // background and rely on the color call alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fendatro_tv_top_title.setBackground(null);
            }
            fendatro_tv_top_title.setBackgroundColor(0xff3389ec);
            fendatro_btn_getselect_payrecord_date.setBackgroundColor(0xff3389ec);
        }

        // The pop needs the year row's measured width, which is only known after layout. It is
        // therefore built in the first layout pass, and the listener removes itself so this
        // happens once.
        fendatro_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The row's width is passed for both size arguments.
                mPayRecordPop = new SelectPayRecordPop(getActivity(), fendatro_rl_select_year.getWidth(), fendatro_rl_select_year.getWidth());
                fendatro_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // If no pick is made, confirming posts the current year and month.
        if (yearAndMoon == null) {
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Log.e(tag);
    }

    @Override
    public void onClick(View v) {
        // Tapping a row sets dateType and falls through to open the pop under that row. The
        // confirm button posts and returns before it reaches the pop code.
        if (v == fendatro_rl_select_year) {
            this.dateType = YEAR;
        } else
        if (v == fendatro_rl_select_moon) {
            this.dateType = MOON;
        }else
        if (fendatro_btn_getselect_payrecord_date == v) {
            EventBus.getDefault().post(yearAndMoon);
            dismiss();
            return;
        }
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? fendatro_rl_select_year : fendatro_rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The unregister call pairs with the register in initView, so EventInt deliveries stop
        // once the dialog closes.
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the index chosen in the pop. For the year row the index counts back from the
     * current year, so index 2 selects two years before now. For the month row it is a zero-based
     * month, so index 0 shows "01月" and stores 1.
     */
    public void onEvent(EventInt ei) {
        if (dateType.equals(YEAR)) {
            fendatro_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) - ei.getPosition() + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - ei.getPosition());
        } else if (dateType.equals(MOON)) {
            fendatro_tv_select_moon.setText(ei.getPosition() >= 9 ? (ei.getPosition() + 1) + "月" : "0" + (ei.getPosition() + 1) + "月");
            yearAndMoon.setMoon(ei.getPosition() + 1);
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_select_payrecord_date";
    }
}
