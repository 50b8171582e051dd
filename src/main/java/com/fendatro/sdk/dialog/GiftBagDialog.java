/*
 * Gift list screen. initView sets up a CommonAdapter over the dialog's own gifts list and starts
 * getGiftList. The answer refills that same list, then refreshes the adapter and the empty note. A
 * tap reads the gift at that position from the same list and copies its code to the clipboard. The
 * nested GiftList and Gift types are the shape the answer is parsed into.
 */
package com.fendatro.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包: the gifts of this game for the user, asked from the server (do=gift_list). A tap on a gift
 * copies its code.
 */
public class GiftBagDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    private ImageView fendatro_iv_close_dia, fendatro_iv_back_dia;
    private ListView fendatro_lv_gifts;
    private TextView fendatro_tv_empty;

    /**
     * Shared by the adapter and the click handler. The list is only cleared and refilled, never
     * replaced, so the adapter keeps seeing the current contents.
     */
    private ArrayList<GiftList.Gift> gifts = new ArrayList<>();
    private CommonAdapter<GiftList.Gift> commonAdapter;

    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_tv_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_empty"));
        fendatro_lv_gifts = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_lv_gifts"));

        // The adapter holds this same list by reference, which is why notifyDataSetChanged after a
        // refill is enough.
        commonAdapter = new CommonAdapter<GiftList.Gift>(mContext, gifts, RUtils.addRInfo("layout", "fendatro_item_gift")) {
            @Override
            public void convert(ViewHolder holder, GiftList.Gift gift, int position, View convertView) {
                // Each bind looks up the row's views by resource name through RUtils.
                TextView name = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_name"));
                TextView content = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_content"));
                TextView code = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_gift_code"));
                name.setText(gift.getName());
                content.setText(gift.getContent());
                // A gift without a code shows an empty line instead of a bare "礼包码: " label.
                code.setText(TextUtils.isEmpty(gift.getCode()) ? "" : "礼包码: " + gift.getCode());
            }
        };
        fendatro_lv_gifts.setAdapter(commonAdapter);
        fendatro_lv_gifts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes gifts directly, since no header views are added to this
                // list.
                String code = gifts.get(position).getCode();
                // Tapping a gift without a code does nothing.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("gift", code));
                ToastUtils.toastShow(mContext, "礼包码已复制");
            }
        });
        getGiftList();
    }

    private void getGiftList() {
        // Without a logged-in user, an empty uid is sent.
        String uid = SDK.getInstance().getUser() == null ? "" : SDK.getInstance().getUser().getUserID();
        HttpUtils.getInstance().postBASE_URL()
                .addDo("gift_list")
                .addParams("uid", uid)
                .build()
                .execute(new CallBackAdapter<GiftList>(GiftList.class) {
                    @Override
                    protected void onNext(GiftList giftList) {
                        // The answer can arrive after the dialog has closed. Returning here avoids
                        // touching the views of a detached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        // The list is cleared first, so an answer whose info is null leaves it
                        // empty and the empty note shows.
                        gifts.clear();
                        if (giftList.getInfo() != null) {
                            gifts.addAll(giftList.getInfo());
                        }
                        commonAdapter.notifyDataSetChanged();
                        fendatro_tv_empty.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onErrorAfterToast(int result, String msg, String error) {
                        // On error the empty note shows, and the list keeps whatever it already
                        // held, which is nothing on first load.
                        if (isAdded()) {
                            fendatro_tv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_gift_bag";
    }

    /**
     * The gift_list answer: {"ret":1,"msg":..,"info":[{"name","content","code"}]}.
     */
    public static class GiftList extends BaseData {
        /**
         * Null when the answer has no info field. getGiftList checks for that before copying.
         */
        private List<Gift> info;

        public List<Gift> getInfo() {
            return info;
        }

        /**
         * Filled in by the response parser. Its fields have getters only.
         */
        public static class Gift {
            private String name;
            private String content;
            private String code;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
