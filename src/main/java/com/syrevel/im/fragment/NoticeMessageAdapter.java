/*
 * Binds each NoticeModel to a notice row: an unread badge, the source name set by MessageFragment,
 * a converted date, the message text and a source icon. BaseQuickAdapter holds the data list and
 * view holders and calls convert once for each row. The constructor takes a Context because
 * convert reads a string resource through it. The row layout is fixed by the package-private
 * constructor, which passes it to the private one.
 */
package com.syrevel.im.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.widget.CircleImageView;
import com.syrevel.im.activity.LinkInfoVo;
import com.syrevel.retailplus.R;

import java.util.List;

public class NoticeMessageAdapter extends BaseQuickAdapter<NoticeModel, BaseViewHolder> {

    private Context context;

    /**
     * Package-private, so only classes in this package can build it; the Context is kept for the
     * picture suffix string read in convert.
     */
    NoticeMessageAdapter(Context context, List<NoticeModel> messageModelList) {
        this(R.layout.im_fragment_message_item, messageModelList);
        this.context = context;
    }


    private NoticeMessageAdapter(int layoutResId, List<NoticeModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeModel item) {
        TextView numberTextView = (TextView) helper.getView(R.id.im_txt_unread_number);
        // Badge rules: 0 hides it, 1 to 99 show the number and anything above 99 shows 99+. For
        // example, 42 shows 42 and 150 shows 99+.
        if (item.getUnReadCount() == 0) {
            numberTextView.setVisibility(View.GONE);

        } else {
            numberTextView.setVisibility(View.VISIBLE);
            //未读数大于99，则显示99+
            if (item.getUnReadCount() > 99) {
                numberTextView.setText("99+");
            } else {
                numberTextView.setText(String.valueOf(item.getUnReadCount()));
            }
        }
        helper.setText(R.id.im_txt_chat_name, item.getEnumNoticeSourceName());
        // 时间的展示
        String time = TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate(), "yyyy/MM/dd HH:mm:ss", "MM/dd HH:mm");
        helper.setText(R.id.im_txt_date, time);

        TextView im_txt_chat_content = (TextView) helper.getView(R.id.im_txt_chat_content);
        LinkInfoVo linkInfo = null;
        // LinkInfo holds JSON. Malformed JSON is logged and leaves linkInfo null, so the row falls
        // back to the plain message.
        try {
            linkInfo = new Gson().fromJson(item.getLinkInfo(), LinkInfoVo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Only source 0 notices whose link info has a non-empty title get the picture suffix
        // string appended. A null message shows as the text null, through String.valueOf or
        // concatenation.
        if (item.getEnumNoticeSource() == 0) {
            if (linkInfo != null&&!TextUtils.isEmpty(linkInfo.getLinkTitle())) {
                im_txt_chat_content.setText(String.valueOf(item.getMessage() + context.getString(com.syrevel.rpsdk.R.string.notice_message_picture)));
            }else {
                im_txt_chat_content.setText(String.valueOf(item.getMessage()));
            }
        } else {
            im_txt_chat_content.setText(String.valueOf(item.getMessage()));
        }
        // 显示头像
        CircleImageView chatImageView = (CircleImageView) helper.getView(R.id.im_view_chat_photo);
        // The icon follows the source code through selectPhoto.
        chatImageView.setImageResource(selectPhoto(item.getEnumNoticeSource()));
    }

    /**
     * Maps source codes 0 to 12 to their icons; any other code falls back to the system icon, so
     * no row is dropped here, unlike in the fragment's name lookup.
     */
    private int selectPhoto(int photoResource) {
        int photoRes;
        switch (photoResource) {
            case 0:
                //0：系统消息
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_sys;
                break;
            case 1:
                //1：商品巡访（CL）
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_cl;
                break;
            case 2:
                //2：人员评估（PE）
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_pe;
                break;
            case 3:
                //3：其他（其他）
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_other;
                break;
            case 4:
                //4：交接本（LB）
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_lb;
                break;
            case 5:
                //5：任务（Task）
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_task;
                break;
            case 6:
                //6：陈列管理(VM)
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_vm;
                break;
            case 7:
                //7：营业流程(BP)
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_bp;
                break;
            case 8:
                //8：商品备货(BM)
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_bm;
                break;
            case 9:
                //9公告（PL）
                photoRes = com.syrevel.rpsdk.R.drawable.icon_message_proclamation;
                break;
            case 10:
                //10未完事项
                photoRes = com.syrevel.rpsdk.R.drawable.icon_message_incomplete;
                break;
            case 11:
                //11审批
                photoRes = com.syrevel.rpsdk.R.drawable.icon_message_approval;
                break;
            case 12:
                //12E-Learning
                photoRes = com.syrevel.rpsdk.R.drawable.icon_message_elearning;
                break;
            default:
                photoRes = com.syrevel.rpsdk.R.drawable.icon_notify_sys;
                break;
        }
        return photoRes;
    }
}
