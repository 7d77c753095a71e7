package com.syrevel.retailplus.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
 * colleague under "chatuser"): a typed text, sent, stands last in the message list.
 * Kept as .pending until the core closure (Control, CCPApplication, Tool, BaseActivity) compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    private static UserDetailInfo user(String id, String name) {
        UserDetailInfo u = new UserDetailInfo();
        u.setUserId(id);
        u.setFirstName(name);
        return u;
    }

    @Test
    public void aSentTextShowsLastInTheChat() {
        Control.getControl().setmUserDeatilInfo(user("u1", "Demo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("chatcomefrom", "选人").putExtra("chatuser", user("u2", "Lee"));
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();

        ((EditText) chat.findViewById(R.id.visual_project_add_comment_content)).setText("Shelf 3 is done");
        chat.findViewById(R.id.visual_project_add_tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = chat.findViewById(R.id.im_chat_lvi);
        ListAdapter messages = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        GotyeMessage last = (GotyeMessage) messages.getItem(messages.getCount() - 1);
        assertEquals("Shelf 3 is done", last.getText());
    }
}
