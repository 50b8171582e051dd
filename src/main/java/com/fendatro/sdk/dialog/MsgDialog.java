/*
 * A full-screen notice list. It fetches the notices once, when the view is built, and shows each
 * row with an unread dot. Tapping a row swaps the list for a detail pane in the same layout. The
 * msgs list is shared by the adapter and the item-click handler, so a list position indexes it
 * directly. The back icon first leaves the detail pane and closes the dialog only from the list.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.demo.eventbus.RedPointShowEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the notices of get_gg (type 1 lists them). Opening an unread one marks it read on the
 * server (get_gg type 2 with its id) and posts RedPointShowEvent("0"), on which UserCenterDialog
 * asks for the unread count again.
 */
public class MsgDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    private ImageView fendatro_iv_close_dia, fendatro_iv_back_dia;
    private ListView fendatro_lv_msgs;
    private TextView fendatro_tv_empty;
    private LinearLayout fendatro_ll_msg_detail;
    private TextView fendatro_tv_msg_title, fendatro_tv_msg_content;

    /**
     * This object was handed to the adapter, so it must be changed in place with clear and addAll
     * and never reassigned. A new list would leave the adapter drawing the old one.
     */
    private ArrayList<MsgList.Msg> msgs = new ArrayList<>();
    private CommonAdapter<MsgList.Msg> commonAdapter;

    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_tv_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_empty"));
        fendatro_lv_msgs = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_lv_msgs"));
        fendatro_ll_msg_detail = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "fendatro_ll_msg_detail"));
        fendatro_tv_msg_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_msg_title"));
        fendatro_tv_msg_content = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_msg_content"));

        // The dot is visible only when read is exactly "0". Null or any other value makes it
        // INVISIBLE, which keeps its space so the row layout does not shift.
        commonAdapter = new CommonAdapter<MsgList.Msg>(mContext, msgs, RUtils.addRInfo("layout", "fendatro_item_msg")) {
            @Override
            public void convert(ViewHolder holder, MsgList.Msg msg, int position, View convertView) {
                TextView title = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_msg_item_title"));
                TextView time = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_msg_item_time"));
                ImageView dot = (ImageView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_iv_msg_item_dot"));
                title.setText(msg.getTitle());
                time.setText(msg.getTime());
                dot.setVisibility("0".equals(msg.getRead()) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        fendatro_lv_msgs.setAdapter(commonAdapter);
        fendatro_lv_msgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into msgs because the adapter was built over that
                // same list.
                openMsg(msgs.get(position));
            }
        });
        // The request starts only after the adapter is set, so onNext can always call
        // notifyDataSetChanged on it.
        getMsgList();
    }

    private void getMsgList() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .build()
                .execute(new CallBackAdapter<MsgList>(MsgList.class) {
                    @Override
                    protected void onNext(MsgList msgList) {
                        // The answer can arrive after the dialog has closed. In that case it is
                        // dropped rather than touching views of a detached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        msgs.clear();
                        // A missing info array counts as no notices. The list is left empty and
                        // the empty text is shown.
                        if (msgList.getInfo() != null) {
                            msgs.addAll(msgList.getInfo());
                        }
                        commonAdapter.notifyDataSetChanged();
                        // For example, info [] gives an empty msgs, so the empty text becomes
                        // visible and the list shows nothing.
                        fendatro_tv_empty.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onErrorAfterToast(int result, String msg, String error) {
                        // On failure, msgs is left as it was and only the empty text is shown. On
                        // the first load that means an empty screen with the empty text.
                        if (isAdded()) {
                            fendatro_tv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The detail pane is always shown. Only an unread notice also sends the mark-read request.
     */
    private void openMsg(final MsgList.Msg msg) {
        fendatro_tv_msg_title.setText(msg.getTitle());
        fendatro_tv_msg_content.setText(msg.getContent());
        fendatro_lv_msgs.setVisibility(View.GONE);
        fendatro_ll_msg_detail.setVisibility(View.VISIBLE);
        // A notice that is already read, or has a null read, causes no request, so reopening it
        // costs nothing.
        if (!"0".equals(msg.getRead())) {
            return;
        }
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "2")
                .addParams("id", msg.getId())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // The notice is marked read locally only after the server accepts it. If
                        // the request fails, the dot stays and the next open sends the request
                        // again.
                        msg.setRead("1");
                        if (commonAdapter != null) {
                            commonAdapter.notifyDataSetChanged();
                        }
                        EventBus.getDefault().post(new RedPointShowEvent("0"));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // While the detail pane is open, back returns to the list. Otherwise it falls through to
        // the branch below and closes the dialog, just like the close icon.
        if (v == fendatro_iv_back_dia && fendatro_ll_msg_detail.getVisibility() == View.VISIBLE) {
            fendatro_ll_msg_detail.setVisibility(View.GONE);
            fendatro_lv_msgs.setVisibility(View.VISIBLE);
        } else if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_msg";
    }

    /**
     * The get_gg type 1 answer: {"ret":1,"msg":..,"info":[{"id","title","content","time","read"}]},
     * read "0" for unread.
     */
    public static class MsgList extends BaseData {
        /**
         * This is null when the answer carries no info, and getMsgList checks for that.
         */
        private List<Msg> info;

        public List<Msg> getInfo() {
            return info;
        }

        public static class Msg {
            private String id;
            private String title;
            private String content;
            private String time;
            private String read;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getRead() {
                return read;
            }

            public void setRead(String read) {
                this.read = read;
            }
        }
    }
}
