/*
 * Shows a settings screen with three tabs from a top select layout, each tab backed by a ViewStub
 * whose panel is inflated only the first time that tab is chosen. onCreate inflates the first
 * panel at once, builds the three tab models and installs a listener. For each tab position, the
 * listener inflates that tab's stub if needed, then shows its panel and hides the other two. The
 * store selector and time text are shown only for position 2.
 */
package com.lanmerel.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.lanmerel.widget.LanmeRelLayoutModel;
import com.lanmerel.widget.LanmeRelSelectLayout;

import java.util.ArrayList;
import java.util.List;

public class LanmeRelCrossAnalysisSettingActivity extends AppCompatActivity {

    LanmeRelSelectLayout layout;
    TextView store_select;
    TextView tv_control_time;


    /**
     * Each stub is inflated at most once; inflate() removes a ViewStub from the hierarchy, so a
     * null getParent() marks it as already inflated.
     */
    ViewStub stub;
    ViewStub stub2;
    ViewStub stub3;

    /**
     * These stay null until their stub is inflated, which is why every visibility change below is
     * guarded by a null check.
     */
    ConstraintLayout constraint_layout_1;
    ConstraintLayout constraint_layout_2;
    ConstraintLayout constraint_layout_3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_hua_cross_analysis_setting);
        layout = findViewById(R.id.yan_hua_top_layout);
        store_select = findViewById(R.id.store_select);
        tv_control_time = findViewById(R.id.tv_control_time);
        stub = findViewById(R.id.view_stub_item_1);
        // The stub was just looked up from fresh content, so this check normally passes and the
        // first panel exists before any tab is tapped.
        if (stub.getParent() != null) {
            stub.inflate();
            // The panel exists only after inflate(), so it must be looked up afterwards.
            constraint_layout_1 = findViewById(R.id.constraint_layout_1);

        }

        stub2 = findViewById(R.id.view_stub_item_2);

        stub3 = findViewById(R.id.view_stub_item_3);

        List<LanmeRelLayoutModel> list = new ArrayList<>();
        // Only the first model gets true, and position 0's panel is the one inflated above.
        list.add(new LanmeRelLayoutModel(getString(com.syrevel.rpsdk.R.string.data_comparison), 0, true));
        list.add(new LanmeRelLayoutModel(getString(com.syrevel.rpsdk.R.string.across_store_analys), 0, false));
        list.add(new LanmeRelLayoutModel(getString(com.syrevel.rpsdk.R.string.intertemporal_analys), 0, false));
        layout.setLayoutModelList(list);
        layout.setLayoutType(2);
        layout.setBottomListener((position, name) -> {
            if(position == 0) {

                // Because the first stub is inflated in onCreate, this branch normally takes the
                // else path, which restores panel 1 after another tab hid it.
                if (stub.getParent() != null) {
                    stub.inflate();
                    constraint_layout_1 = findViewById(R.id.constraint_layout_1);

                } else {
                    if(constraint_layout_1!=null)
                    {
                        constraint_layout_1.setVisibility(View.VISIBLE);
                    }
                    if(constraint_layout_2!=null)
                    {
                        constraint_layout_2.setVisibility(View.GONE);
                    }
                    if(constraint_layout_3!=null)
                    {
                        constraint_layout_3.setVisibility(View.GONE);
                    }
                }
                store_select.setVisibility(View.GONE);
                tv_control_time.setVisibility(View.GONE);
            }
            else if(position == 1){

                // Unlike position 0, the show/hide block runs after inflating too, so a newly
                // inflated panel 2 still hides panels 1 and 3.
                if (stub2.getParent() != null) {
                    stub2.inflate();
                    constraint_layout_2 = (ConstraintLayout)findViewById(R.id.constraint_layout_2);

                }
                    if(constraint_layout_1!=null)
                    {
                        constraint_layout_1.setVisibility(View.GONE);
                    }
                    if(constraint_layout_2!=null)
                    {
                        constraint_layout_2.setVisibility(View.VISIBLE);
                    }
                    if(constraint_layout_3!=null)
                    {
                        constraint_layout_3.setVisibility(View.GONE);
                    }
                store_select.setVisibility(View.GONE);
                tv_control_time.setVisibility(View.GONE);
            }
            else if(position == 2){

                if (stub3.getParent() != null) {
                    stub3.inflate();
                    constraint_layout_3 = (ConstraintLayout)findViewById(R.id.constraint_layout_3);

                }
                    if(constraint_layout_1!=null)
                    {
                        constraint_layout_1.setVisibility(View.GONE);
                    }
                    if(constraint_layout_2!=null)
                    {
                        constraint_layout_2.setVisibility(View.GONE);
                    }
                    if(constraint_layout_3!=null)
                    {
                        constraint_layout_3.setVisibility(View.VISIBLE);
                    }
                // Position 2 is the only tab that reveals the store selector and time text; the
                // other two branches hide them again.
                store_select.setVisibility(View.VISIBLE);
                tv_control_time.setVisibility(View.VISIBLE);
            }


        });


    }
}
