/*
 * Customer-service screen built from BaseInfo.kf_info, which API stores from the init answer.
 * initView fills up to four rows through showRow and shows the empty note when no row has a value.
 * It also clears the customer-service red dot, by flag and by EventBus event. Each visible row
 * carries its value and link in a String[] tag. onClick reads that tag to copy the value, open the
 * link in CommonWebActivity, or open it through a view intent.
 */
package com.fendatro.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

/**
 * 客服: the contacts of the init answer's kf_info (BaseInfo.kf_info). A row with a link opens it
 * (web links in CommonWebActivity, others as a view intent); a row without one copies its value.
 * Opening it clears the customer-service red dot.
 */
public class ContactCustomerServicesDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    private ImageView fendatro_iv_close_dia, fendatro_iv_back_dia;
    private TextView fendatro_tv_kf_qq, fendatro_tv_kf_tel, fendatro_tv_kf_group, fendatro_tv_kf_online;
    private TextView fendatro_tv_empty;

    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_tv_kf_qq = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_kf_qq"));
        fendatro_tv_kf_tel = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_kf_tel"));
        fendatro_tv_kf_group = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_kf_group"));
        fendatro_tv_kf_online = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_kf_online"));
        fendatro_tv_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_empty"));

        // any becomes true once a row is shown. Because |= does not short-circuit, every showRow
        // still runs after the first success, and each row is set.
        boolean any = false;
        Initialation.InfoBean.KfInfoBean kf = BaseInfo.kf_info;
        // When kf_info is null, no row is touched and the empty note is shown.
        if (kf != null) {
            any |= showRow(fendatro_tv_kf_qq, "客服QQ: ", kf.getKfq(), kf.getKfq_url());
            // The phone row is given no link, so a tap copies the number.
            any |= showRow(fendatro_tv_kf_tel, "客服电话: ", kf.getKft(), null);
            any |= showRow(fendatro_tv_kf_group, "玩家群: ", kf.getPyq(), kf.getPyq_url());
            // The online row shows the fixed text 点击联系 only when contactURL is set. Because its
            // link is then always present, a tap opens it instead of copying.
            any |= showRow(fendatro_tv_kf_online, "在线客服: ", TextUtils.isEmpty(kf.getContactURL()) ? null : "点击联系", kf.getContactURL());
        }
        fendatro_tv_empty.setVisibility(any ? View.GONE : View.VISIBLE);

        // Reading the service page clears its red dot (UserCenterDialog listens for this).
        BaseInfo.isCustomRedPoint = false;
        EventBus.getDefault().post(new CustomRedDotEvent(false));
    }

    /**
     * Shows "label value" in the row when the value is set; the row keeps the link and the value
     * in its tag for the click.
     */
    private boolean showRow(TextView row, String label, String value, String url) {
        // A null or empty value hides the row and attaches no click listener.
        if (TextUtils.isEmpty(value)) {
            row.setVisibility(View.GONE);
            return false;
        }
        row.setText(label + value);
        // Index 0 holds the value and index 1 the link. onClick reads them in this order.
        row.setTag(new String[]{value, url});
        row.setVisibility(View.VISIBLE);
        row.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            dismiss();
            return;
        }
        // Only rows tagged by showRow react. Any other view is ignored.
        if (!(v.getTag() instanceof String[])) {
            return;
        }
        String value = ((String[]) v.getTag())[0];
        String url = ((String[]) v.getTag())[1];
        // With no link the value is copied. For example, a QQ row with value "123" and no link
        // puts "123" on the clipboard.
        if (TextUtils.isEmpty(url)) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("kf", value));
            ToastUtils.toastShow(mContext, "已复制: " + value);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
        } else {
            // When no installed app can handle the link, startActivity throws, and a toast is
            // shown instead.
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtils.toastShow(mContext, "未安装可打开该链接的应用");
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_contact_customer_services";
    }
}
