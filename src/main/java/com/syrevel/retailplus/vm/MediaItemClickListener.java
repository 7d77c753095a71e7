/*
 * Opens the media viewer when a cell in one record's picture grid is tapped. For an ordinary
 * record it gathers the media of every non-rectification record into one array in list order and
 * computes where the tapped picture sits in it. For a rectification record it passes only that
 * record's own media and maps the grid cell back to a media index. The Intent then carries that
 * array, the start index, the whole record list and details read from the fragment's displayDetail
 * and mData to LookMediaActivity.
 */
package com.syrevel.retailplus.vm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.retailplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class MediaItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Index of the tapped row in adapter.visualDisplayLogList, fixed when the row is bound, so it
     * has to still match the list when the click arrives.
     */
    final RecordListFragment.MyListViewAdapter adapter;
    final RecordListFragment fragment;
    final int position;
    MediaItemClickListener(RecordListFragment.MyListViewAdapter adapter, RecordListFragment fragment, int position)
    {
        this.adapter = adapter;
        this.fragment = fragment;
        this.position = position;
    }

    @SingleClick
    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int itemposition, long id)
    {
        VisualDisplayLog visualDisplayLog = new VisualDisplayLog();
        List<Media> mediaList = new ArrayList<>();
        int curLookMediaIndex = 0;
        // Every media gets the store name, but only media of non-rectification records get the
        // record's user name and rank and join the combined list; these setters change the Media
        // objects held by the list itself.
        for (int i = 0; i < adapter.visualDisplayLogList.size(); i++)
        {
            if (adapter.visualDisplayLogList.get(i).getMedias() != null && adapter.visualDisplayLogList.get(i).getMedias().length > 0)
            {
                for (Media media : adapter.visualDisplayLogList.get(i).getMedias())
                {
                    media.setStoreName(fragment.mData.getStoreName());
                    if (!adapter.visualDisplayLogList.get(i).isRectification())
                    {//不是整改
                        media.setUserName(adapter.visualDisplayLogList.get(i).getUserName());
                        media.setRank(adapter.visualDisplayLogList.get(i).getUserRank());
                        mediaList.add(media);
                    }

                }
            }
        }
        // Counts the media in earlier non-rectification rows to find this row's offset in the
        // combined list; e.g. rows with 3 media, a rectification row with 4, then 2 media: tapping
        // the last row's cell 1 gives 3 + 1 = 4.
        for (int i = 0; i < position; i++)
        {
            if (adapter.visualDisplayLogList.get(i).getMedias() != null && adapter.visualDisplayLogList.get(i).getMedias().length > 0)
            {
                if (!adapter.visualDisplayLogList.get(i).isRectification())
                {//不是整改
                    curLookMediaIndex += adapter.visualDisplayLogList.get(i).getMedias().length;
                }
            }
        }
        if (adapter.visualDisplayLogList.get(position).isRectification())
        {
            visualDisplayLog.setMedias(adapter.visualDisplayLogList.get(position).getMedias());
        }
        else
        {
            visualDisplayLog.setMedias(mediaList.toArray(new Media[mediaList.size()]));
        }

        Intent intent = new Intent(fragment.getActivity(), LookMediaActivity.class);
        intent.putExtra("data", visualDisplayLog);

        if (adapter.visualDisplayLogList.get(position).isRectification())
        {
            // Grid cells 1, 4 and 7 of a rectification row are arrow placeholders, and a tap on
            // them returns without opening anything; other cells subtract the placeholders before
            // them, e.g. cell 5 gives 5 - 1 - 1 = 3.
            for (int i = 0; i < 3; i++)
            {
                if (itemposition == i * 3 + 1)
                {
                    return;
                }
            }
            int index = itemposition == 0 ? 0 : itemposition - (itemposition - 1) / 3 - 1;
            intent.putExtra("position", index);
        }
        else
        {
            curLookMediaIndex += itemposition;
            intent.putExtra("position", curLookMediaIndex);
        }

        intent.putExtra("visualDisplayLogs", (Serializable) adapter.visualDisplayLogList);
        // 提问是否已关闭
        intent.putExtra("IsClosed", fragment.displayDetail.isClosed());
        // 提问者id
        intent.putExtra("createVisualId", fragment.displayDetail.getUserId());
        // 门店id
        intent.putExtra("storeId", fragment.mData.getStoreId());
        // 项目类型
        intent.putExtra("projectStatus", fragment.displayDetail.getEnumType());

        // 提问id
        intent.putExtra("visualDisplayId", fragment.displayDetail.getVisualDisplayId());

        intent.putExtra("isRectification", fragment.displayDetail.isRectification());

        fragment.startActivity(intent);
        // The slide-in transition is applied only while the fragment still has a host activity.
        if (fragment.getActivity() != null)
            fragment.getActivity().overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }
}
