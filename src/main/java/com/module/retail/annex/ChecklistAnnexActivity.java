/*
 * Hosts two tabs, the checklist attachment fragment and the merchandising-manual fragment,
 * switched through a bottom select layout. On creation it reuses fragments that the fragment
 * manager restored under their class-name tags, or else creates new ones, and it always starts on
 * the attachment tab. The selector is shown only when AnnexData's VM-attachment flag is on.
 * switchFragment builds a transaction that hides the current fragment and adds or shows the
 * target, and records the target as current.
 */
package com.module.retail.annex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.LanmeRelLayoutModel;
import com.lanmerel.widget.LanmeRelSelectLayout;

import java.util.List;

public class ChecklistAnnexActivity extends BaseActivity implements ActivityInterface {

    private TitleView title_view;

    private LanmeRelSelectLayout selectLayout;

    private Fragment currentFragment;

    private Fragment fragment1, fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_annex);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        title_view = findViewById(R.id.title_view);
        selectLayout = findViewById(R.id.select_layout);
    }

    @Override
    public void initData() {
        title_view.setTitleText(getString(com.syrevel.rpsdk.R.string.checklist_reference));

        List<LanmeRelLayoutModel> layoutModelList = Tools.checkListItemList(this, getString(com.syrevel.rpsdk.R.string.checklist_attach), getString(com.syrevel.rpsdk.R.string.vm_Merchandising_Manual));
        selectLayout.setLayoutModelList(layoutModelList);
        selectLayout.setLayoutType(2);

        // The tags are the class names that switchFragment uses when adding. After recreation the
        // existing instances are found, so duplicates are not added.
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag(AttachFragment.class.getName());
        Fragment restored2 = getSupportFragmentManager().findFragmentByTag(VMAnnexFragment.class.getName());
        fragment1 = restored1 != null ? restored1 : new AttachFragment();
        fragment2 = restored2 != null ? restored2 : new VMAnnexFragment();
        // Picks whichever restored fragment is already added, preferring the manual fragment. It
        // is null when neither is added, so the first switch only adds.
        currentFragment = fragment2.isAdded() ? fragment2 : (fragment1.isAdded() ? fragment1 : null);
        // Starts on the attachment tab, even when the manual tab was the one showing before
        // recreation.
        switchFragment(fragment1).commit();

        // With the flag off the selector is hidden, so only the attachment tab can be reached.
        if (AnnexData.isIsOpenVMAttachment()) {
            selectLayout.setVisibility(View.VISIBLE);
        } else {
            selectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void addAction() {
        selectLayout.setBottomListener((position, language) -> {
            // Position 0 is the attachment tab and 1 is the manual tab; any other position does
            // nothing.
            switch (position) {
                case 0:
                    switchFragment(fragment1).commit();

                    break;
                case 1:
                    switchFragment(fragment2).commit();
                    break;
            }
        });
    }

    private FragmentTransaction switchFragment(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A target not yet added is added with its class-name tag after the current fragment is
        // hidden. An added target is shown after hiding the current one. Choosing the tab already
        // showing hides and shows the same fragment in one transaction, so it stays visible.
        if (!to.isAdded()) {
            if (currentFragment != null)
                transaction.hide(currentFragment);

            transaction.add(com.syrevel.rpsdk.R.id.container, to, to.getClass().getName());

        } else {
            transaction
                    .hide(currentFragment)
                    .show(to);
        }
        // Updated before the caller commits, so the next switch hides this fragment.
        currentFragment = to;
        return transaction;
    }
}
