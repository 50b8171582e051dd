/*
 * Full-screen dialog that binds a phone number to the signed-in account in two requests. The
 * get-code button posts bind_phone_code with the username and phone, and on success starts its
 * countdown. The bind button posts bind_phone with the entered code; on success it marks the
 * cached login info as bound, calls onSuccess and dismisses. Closing through the close or back
 * icon calls onFail and dismisses. A null listener is tolerated throughout.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.BindPhoneResult;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;
import com.fendatro.sdk.widget.CustomEditText;

public class BindingPhoneDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {


    private CustomEditText fendatro_account_phone;
    private CustomEditText fendatro_et_input_code;
    private CountDownTimerButton fendatro_btn_get_code;
    private Button fendatro_btn_bind_phone;
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private TextView fendatro_tv_top_title;

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    /**
     * Optional callback; each use is null-checked, so it may be set at any time before the user
     * acts.
     */
    private BindPhoneListener bindPhoneListener;

    /**
     * setBackground below needs API 16, which this annotation acknowledges.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_account_phone = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_account_phone"));
        fendatro_et_input_code = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_input_code"));
        fendatro_btn_get_code = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_get_code"));
        fendatro_btn_get_code.setOnClickListener(this);
        fendatro_btn_bind_phone = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_bind_phone"));
        fendatro_btn_bind_phone.setOnClickListener(this);
        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));

        // Unless the channel id is "1" or "68", the title, bind button and code-button text are
        // recoloured with an opaque colour in place of the layout's styling.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            fendatro_tv_top_title.setBackground(null);
            fendatro_tv_top_title.setBackgroundColor(0xff3389ec);
            fendatro_btn_bind_phone.setBackgroundColor(0xff3389ec);
            fendatro_btn_get_code.setTextColor(0xff3389ec);
        }
        // Event "310" is reported once the view has been laid out while visible.
        onInflateFinishReport(view, "310");
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_get_code) {
            // An empty phone field shows its own hint as the toast and sends nothing.
            if (TextUtils.isEmpty(fendatro_account_phone.getText())) {
                Toast.makeText(mContext, fendatro_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            LogReportUtils.getDefault().onReportInterval("320");
            getPhoneCode();
        } else if (v == fendatro_btn_bind_phone) {
            // Binding needs both the phone and the code to be non-empty, each checked in turn with
            // its hint shown on failure.
            if (TextUtils.isEmpty(fendatro_account_phone.getText())) {
                Toast.makeText(mContext, fendatro_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(fendatro_et_input_code.getText())) {
                Toast.makeText(mContext, fendatro_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            LogReportUtils.getDefault().onReportInterval("330");
            bindPhone();
        } else if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            if (bindPhoneListener != null) {
                bindPhoneListener.onFail();
            }
            // onFail is called before dismissing, so the listener hears about the cancel even if
            // dismiss then fails quietly.
            dismiss();
        }
    }

    private void bindPhone() {
        // The only request parameter is the trimmed code.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .isShowprogressDia(mContext, true, "正在绑定手机...")
                .addParams("code", fendatro_et_input_code.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {
                    protected void onNext(BindPhoneResult bindPhoneResult) {
                        // Updates the cached login info so later reads see the account as
                        // phone-bound.
                        BaseInfo.loginReturn.getInfo().setBindPhone(1);
                        Toast.makeText(BindingPhoneDialog.this.mContext, "手机绑定成功", Toast.LENGTH_SHORT).show();
                        if (bindPhoneListener != null) {
                            bindPhoneListener.onSuccess();
                        }
                        BindingPhoneDialog.this.dismiss();
                    }
                });
    }

    private void getPhoneCode() {
        // The username comes from the SDK's current user and the phone number is trimmed before
        // sending.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", SDK.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .addParams("phone", fendatro_account_phone.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    protected void onNext(BaseData baseData) {
                        Toast.makeText(BindingPhoneDialog.this.mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server accepts the code request.
                        fendatro_btn_get_code.startTimer();
                    }
                });
    }

    public String getLayoutId() {
        // Resource name resolved to a layout id through RUtils in onCreateView.
        return "fendatro_dialog_binding_phone";
    }

    /**
     * onSuccess follows a successful bind response. onFail follows the close or back icon.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFail();
    }
}
