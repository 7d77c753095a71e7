/*
 * Finds players on the local network over UDP. getPlayerList binds one socket to port 8083 and
 * hands it to a SendThread, which sends the request, and a ReceiveThread, which parses the
 * replies. ReceiveHandler brings each reply back to the main thread as a call to addImm. The user
 * checks players in the list, and the title's right button returns the checked ones as the
 * "Players" extra with RESULT_OK. Players can also be added by hand through LanmeRelEditActivity.
 */
package com.lanmerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.lanmerel.adapter.PlayerAdapter;
import com.lanmerel.bean.ImmClientBean;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * 端口：8083
 * 发送数据：IMM（广播）
 * 接收数据：XML格式数据
 */

public class LanmeRelAddPlayerActivity extends AppCompatActivity {

    /**
     * Request code that start passes to startActivityForResult; the calling activity matches its
     * result against it.
     */
    public static int REQUEST_CODE = 12341;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LanmeRelAddPlayerActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private TitleView titleView;

    private List<ImmClientBean> immList = new ArrayList<>();
    /**
     * Created during field setup on the main thread, so the messages ReceiveThread sends to it are
     * handled on that thread.
     */
    private ReceiveHandler handler = new ReceiveHandler(this);
    /**
     * Recomputes the confirm button on every checkbox change: it is enabled only while at least
     * one player is checked.
     */
    private PlayerAdapter mAdapter = new PlayerAdapter(immList, new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            boolean isEnable = false;
           for (ImmClientBean client : immList) {
               if (client.isChecked()) {
                   isEnable = true;
                   break;
               }
           }

           titleView.getRightTextView().setEnabled(isEnable);
        }
    });

    private DatagramSocket socket;
    private TextView tvPlayerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_add_player);
        titleView = findViewById(R.id.yan_hua_title_view);
        // Starts disabled because no player is checked yet.
        titleView.getRightTextView().setEnabled(false);
        titleView.setRightTextListener(v -> {
            ArrayList<ImmClientBean> players = new ArrayList<>();
            for (ImmClientBean client : immList) {
                if (client.isChecked()) {
                    players.add(client);
                }
            }

            Intent intent = new Intent();
            intent.putExtra("Players", players);
            setResult(RESULT_OK, intent);
            finish();
        });

        RecyclerView rvPlayer = findViewById(R.id.rv_player_list);
        tvPlayerCount = findViewById(R.id.tv_player_count);

        findViewById(R.id.btn_manual_add).setOnClickListener(v -> {
            LanmeRelEditActivity.start(LanmeRelAddPlayerActivity.this, LanmeRelEditActivity.ADD_PLAYER);
        });

        TextView btnCheckAll = findViewById(R.id.btn_check_all);
        // Each tap flips the button's selected state, and every player is then set to the opposite
        // of it. The first tap makes it selected, so all players are unchecked and the
        // dailyrecord_at_allselect label appears. The next tap checks all players.
        btnCheckAll.setOnClickListener(v -> {
            TextView mTextView = (TextView) v;
            mTextView.setSelected(!mTextView.isSelected());
            mTextView.setText(getString(mTextView.isSelected() ? com.syrevel.rpsdk.R.string.dailyrecord_at_allselect : com.syrevel.rpsdk.R.string.dailyrecord_at_cancel_all));

            boolean isEnable = false;
            for (ImmClientBean client : immList) {
                client.setChecked(!mTextView.isSelected());
                if (client.isChecked()) {
                    isEnable = true;
                }
            }
            titleView.getRightTextView().setEnabled(isEnable);

            // The checkboxes change in the beans only, so the adapter must be told to redraw.
            mAdapter.notifyDataSetChanged();
        });

        rvPlayer.setAdapter(mAdapter);

        getPlayerList();
    }

    /**
     * Runs on the main thread for each reply. Replies are not de-duplicated, so a player that
     * answers twice appears twice. With three entries the count reads label + ":3".
     */
    public void addImm(ImmClientBean bean) {
        immList.add(bean);
        mAdapter.notifyDataSetChanged();

        tvPlayerCount.setText(String.format(getString(com.syrevel.rpsdk.R.string.scanning_number_players) + ":%s", immList.size()));
    }

    private void getPlayerList() {
        try {
            // Binds the same port the request is sent to. If binding fails, no thread starts, and
            // only manual entries can fill the list.
            socket = new DatagramSocket(8083);
            // With this timeout, ReceiveThread closes the socket after 5 seconds without a
            // datagram, which ends discovery.
            socket.setSoTimeout(5000);
            socket.setBroadcast(true);
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }

        // Both threads share this socket, and neither thread waits for the other.
        SendThread sendThread = new SendThread(socket);
        sendThread.start();

        ReceiveThread receiveThread = new ReceiveThread(socket, handler);
        receiveThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the socket makes a blocked receive throw, and ReceiveThread's loop then stops at
        // its isClosed check.
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result returns here before data is read, because data can be null in that
        // case.
        if (resultCode != RESULT_OK) return;

        if (requestCode == LanmeRelEditActivity.REQUEST_CODE) {
            // The "Text" extra becomes the player's server_ip. The entry is added already checked,
            // so the confirm button is enabled directly.
            String url = data.getStringExtra("Text");
            ImmClientBean client = new ImmClientBean();
            client.setName(getString(com.syrevel.rpsdk.R.string.player));
            client.setServer_ip(url);
            client.setChecked(true);

            immList.add(client);
            mAdapter.notifyDataSetChanged();
            titleView.getRightTextView().setEnabled(true);
        }
    }
}
