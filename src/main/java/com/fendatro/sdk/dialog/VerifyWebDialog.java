package com.fendatro.sdk.dialog;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fendatro.TicketData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * The web check before a login or register (virtual_check_type 1): the check page at the url
 * from the init answer hands its ticket back through the JavaScript object "fendatroVerify",
 * calling onTicketData with a JSON {"csession_id":..,"sig":..,"token":..}. The dialog then closes
 * and the ticket goes to the page that asked.
 */
public class VerifyWebDialog extends BaseDialogFragment {

    private final String mUrl;
    private final ITicketDataResult mTicketDataResult;
    private WebView fendatro_wv_verify;
    private ImageView fendatro_iv_close_dia;

    public VerifyWebDialog(String url, ITicketDataResult ticketDataResult) {
        this.mUrl = url;
        this.mTicketDataResult = ticketDataResult;
    }

    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        fendatro_wv_verify = (WebView) view.findViewById(RUtils.addRInfo("id", "fendatro_wv_verify"));
        WebSettings settings = fendatro_wv_verify.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        fendatro_wv_verify.setWebViewClient(new WebViewClient());
        fendatro_wv_verify.addJavascriptInterface(new VerifyJs(), "fendatroVerify");
        Log.i("VerifyWebDialog url is " + mUrl);
        fendatro_wv_verify.loadUrl(mUrl);
    }

    /**
     * Called by the check page once the player passed it.
     */
    private class VerifyJs {

        @JavascriptInterface
        public void onTicketData(final String ticketJson) {
            final TicketData ticketData = JsonUtils.fromJson(ticketJson, TicketData.class);
            if (mContext == null || ticketData == null) {
                Log.e("VerifyWebDialog: no ticket in " + ticketJson);
                return;
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    mTicketDataResult.onTicketData(ticketData);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        if (fendatro_wv_verify != null) {
            fendatro_wv_verify.destroy();
            fendatro_wv_verify = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_verify_web";
    }

    public interface ITicketDataResult {
        void onTicketData(TicketData ticketData);
    }
}
