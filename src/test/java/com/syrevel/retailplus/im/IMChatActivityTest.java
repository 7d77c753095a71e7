package com.syrevel.retailplus.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gotye.api.GotyeMessage;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A colleague's chat, opened as the colleague card opens it ("chatcomefrom" 选人 with the
 * colleague under "chatuser"): a typed text, sent, stands last in the message list; the chat's
 * details name the colleague.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    private static UserDetailInfo user(String id, String name) {
        UserDetailInfo u = new UserDetailInfo();
        u.setUserId(id);
        u.setFirstName(name);
        return u;
    }

    /** The colleague's chat, opened as the colleague card opens it ("chatcomefrom" 选人, the colleague under "chatuser"). */
    private static IMChatActivity chatWithLee() {
        Control.getControl().setmUserDeatilInfo(user("u1", "Demo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("chatcomefrom", "选人").putExtra("chatuser", user("u2", "Lee"));
        return Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();
    }

    private static void send(IMChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.visual_project_add_comment_content)).setText(text);
        chat.findViewById(R.id.visual_project_add_tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSentTextShowsLastInTheChat() {
        IMChatActivity chat = chatWithLee();
        send(chat, "Shelf 3 is done");

        ListView list = chat.findViewById(R.id.im_chat_lvi);
        ListAdapter messages = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        GotyeMessage last = (GotyeMessage) messages.getItem(messages.getCount() - 1);
        assertEquals("Shelf 3 is done", last.getText());
    }

    /** The chat's details name the other side of the last message: the colleague, when the user sent it. */
    @Test
    public void theChatsDetailsNameTheColleague() {
        IMChatActivity chat = chatWithLee();
        send(chat, "Shelf 3 is done");
        chat.findViewById(R.id.im_chat_relativelayout_title_img_groupinformation).performClick();

        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMGroupInformation.class.getName(), details.getComponent().getClassName());
        IMGroupInformation info = Robolectric.buildActivity(IMGroupInformation.class, details).setup().get();
        assertEquals("Lee", ((EditText) info.findViewById(R.id.im_group_info_edit_name)).getText().toString());
    }

    /** Forwarding a message (its menu's "forward", with the text) offers the recent chats: the colleague's. */
    @Test
    public void forwardingOffersTheRecentChats() {
        send(chatWithLee(), "Shelf 3 is done");
        Intent forward = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class)
                .putExtra("forwardText", "Shelf 3 is done");
        ForwardActivity chooser = Robolectric.buildActivity(ForwardActivity.class, forward).setup().get();

        ListView sessions = chooser.findViewById(R.id.rchat_act_forward_lvi);
        ListAdapter rows = ((HeaderViewListAdapter) sessions.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, sessions);
        assertEquals("Lee", ((TextView) row.findViewById(R.id.rchat_item_forward_tv)).getText().toString());
    }
}
