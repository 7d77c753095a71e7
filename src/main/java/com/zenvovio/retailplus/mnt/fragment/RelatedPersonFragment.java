package com.zenvovio.retailplus.mnt.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of a prop request shown over its detail page: related colleagues, then contacts,
 * then customers, one row of name and position each. Back closes it (it is on the back stack).
 */
public class RelatedPersonFragment extends Fragment {

    private final List<String> mRows = new ArrayList<>();

    public RelatedPersonFragment() {
    }

    public RelatedPersonFragment(List<MTNUser> users, List<MTNUser> contacts, List<MTNUser> customers) {
        mRows.addAll(rows(users));
        mRows.addAll(rows(contacts));
        mRows.addAll(rows(customers));
    }

    /** "name position" for each user of the list; none for a null list. */
    public static List<String> rows(List<MTNUser> users) {
        List<String> rows = new ArrayList<>();
        if (users != null) {
            for (MTNUser user : users) {
                rows.add(user.getPosition() == null ? user.getName() : user.getName() + "  " + user.getPosition());
            }
        }
        return rows;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setClickable(true);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mRows));
        return listView;
    }
}
