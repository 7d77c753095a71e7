package com.zenvovio.retailplus.mnt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.widget.addissue.CreatePositionFragment2;

/**
 * Where the problem of a request ("model") is: its first blueprint with the marked point, not
 * movable; the fragment's confirm button closes the screen.
 */
public class QuestionLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        MTNIssueDetail model = (MTNIssueDetail) getIntent().getSerializableExtra("model");
        if (savedInstanceState == null && model != null && model.getBluePrints() != null && !model.getBluePrints().isEmpty()) {
            BluePrintVO bluePrint = model.getBluePrints().get(0);
            getFragmentManager().beginTransaction().add(root.getId(),
                    new CreatePositionFragment2(bluePrint.getPoint(), 0, bluePrint.getFileId(), false, true)).commit();
        }
    }
}
