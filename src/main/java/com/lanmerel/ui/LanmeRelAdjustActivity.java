/*
 * Hosts two tabs for one program: media adjustment and text adjustment. start packs the program,
 * the base URL and the password into intent extras, and onCreate reads them back into fields.
 * showFragment creates both fragments the first time it runs, each with its own subset of the
 * program's partitions. Every call then shows one fragment, hides the other and updates the two
 * buttons' selected states. The fragments are found by tag, so fragments already held by the
 * fragment manager are reused rather than added a second time.
 */
package com.lanmerel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.bean.ScheduleResult;

import java.util.ArrayList;

public class LanmeRelAdjustActivity extends AppCompatActivity {
    private ScheduleResult.ScheduleBean.ProgramBean programBean;
    private String baseUrl;
    private String password;
    private TextView btnMediaAdjust;
    private TextView btnTextAdjust;

    /**
     * The program travels as a Parcelable extra, read back in onCreate with getParcelableExtra
     * under the same "ProgramBean" key.
     */
    public static void start(Context context, String baseUrl, String password, ScheduleResult.ScheduleBean.ProgramBean programBean) {
        Intent intent = new Intent(context, LanmeRelAdjustActivity.class);
        intent.putExtra("ProgramBean", programBean);
        intent.putExtra("BaseUrl", baseUrl);
        intent.putExtra("Password", password);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showFragment reads programBean, so this extra must be present; start always puts it.
        this.programBean = (ScheduleResult.ScheduleBean.ProgramBean)this.getIntent().getParcelableExtra("ProgramBean");
        this.baseUrl = this.getIntent().getStringExtra("BaseUrl");
        this.password = this.getIntent().getStringExtra("Password");
        this.setContentView(R.layout.activity_yan_hua_adjust);
        this.btnMediaAdjust = (TextView)this.findViewById(R.id.btn_adjust_media);
        this.btnMediaAdjust.setOnClickListener((view) -> {
            this.showFragment(LanmeRelMediaAdjustFragment.TAG);
        });
        this.btnTextAdjust = (TextView)this.findViewById(R.id.btn_adjust_text);
        this.btnTextAdjust.setOnClickListener((view) -> {
            this.showFragment(LanmeRelTextAdjustFragment.TAG);
        });
        // Opens on the media tab; showFragment sets the button states again.
        this.btnMediaAdjust.setSelected(true);
        this.showFragment(LanmeRelMediaAdjustFragment.TAG);
    }

    private void showFragment(String tag) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments that the fragment manager already holds under these tags are found here and
        // reused.
        Fragment mediaFragment = fragmentManager.findFragmentByTag(LanmeRelMediaAdjustFragment.TAG);
        Fragment textFragment = fragmentManager.findFragmentByTag(LanmeRelTextAdjustFragment.TAG);
        if (mediaFragment == null) {
            // Only partitions of type "interaction" go to the media fragment, and only "label"
            // partitions go to the text fragment; other types reach neither. For example,
            // partitions of types interaction, label and video give one to each fragment and drop
            // the third.
            ArrayList<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> mediaPartitions = new ArrayList<>();
            if (this.programBean.getPartitions() != null) {
                for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partition : this.programBean.getPartitions()) {
                    if (partition.getType().equals("interaction")) {
                        mediaPartitions.add(partition);
                    }
                }
            }

            mediaFragment = LanmeRelMediaAdjustFragment.newInstance(this.baseUrl, this.password, this.programBean.getId(), mediaPartitions);
            // Both fragments are added in the same transaction as the show and hide that follow,
            // so one commit applies them all.
            transaction.add(com.fenvofen.R.id.content, mediaFragment, LanmeRelMediaAdjustFragment.TAG);
        }

        if (textFragment == null) {
            ArrayList<ScheduleResult.ScheduleBean.ProgramBean.PartitionBean> textPartitions = new ArrayList<>();
            if (this.programBean.getPartitions() != null) {
                for (ScheduleResult.ScheduleBean.ProgramBean.PartitionBean partition : this.programBean.getPartitions()) {
                    if (partition.getType().equals("label")) {
                        textPartitions.add(partition);
                    }
                }
            }

            // Unlike the media fragment, the text fragment also receives the program's position.
            textFragment = LanmeRelTextAdjustFragment.newInstance(this.baseUrl, this.password, this.programBean.getId(), this.programBean.getPosition(), textPartitions);
            transaction.add(com.fenvofen.R.id.content, textFragment, LanmeRelTextAdjustFragment.TAG);
        }

        // A tag matching neither constant changes no visibility and no button state.
        if (tag.equals(LanmeRelMediaAdjustFragment.TAG)) {
            transaction.show(mediaFragment);
            this.btnMediaAdjust.setSelected(true);
            transaction.hide(textFragment);
            this.btnTextAdjust.setSelected(false);
        }

        if (tag.equals(LanmeRelTextAdjustFragment.TAG)) {
            transaction.show(textFragment);
            this.btnTextAdjust.setSelected(true);
            transaction.hide(mediaFragment);
            this.btnMediaAdjust.setSelected(false);
        }

        // commit is asynchronous, so the show and hide take effect after this method returns.
        transaction.commit();
    }
}
