/*
 * Shows a popup list of DataObject entries, one row per entry. Clicking a row runs the click
 * listener stored at the same index and then dismisses the popup. The row at the selected position
 * is drawn orange and all other rows a lighter color. The full constructor stores the data,
 * listeners and position before remapping the position and building the content, because both
 * steps read those fields. Touches that reach the content view also dismiss the popup.
 */
package com.zenvovio.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

import java.util.List;

public class EventsPopupWindow extends PopupWindow implements ActivityInterface {

  private ListView mLvEventType;
  private List<DataObject> mDataObjects;
  List<View.OnClickListener> mListListeners;
  private Context mContext;
  /**
   * Index of the highlighted row after remapping. The default -1 never matches a row, so no row is
   * highlighted.
   */
  private int mIntPosition = -1;
  /**
   * Read in getView to choose between two row layouts. Only rows inflated after a change use the
   * new layout, because recycled rows keep the one they were built with.
   */
  private boolean mIsMiddle = true;

  public boolean ismIsMiddle() {
    return mIsMiddle;
  }

  public void setmIsMiddle(boolean mIsMiddle) {
    this.mIsMiddle = mIsMiddle;
  }

  public EventsPopupWindow(View contentView, int width, int height, boolean focusable) {
    super(contentView, width, height, focusable);

  }

  /**
   * initContent calls setContentView, so the contentView passed to super is replaced by the
   * inflated list layout.
   */
  public EventsPopupWindow(Context context, List<DataObject> data,
      List<View.OnClickListener> listListeners, int position, View contentView, int width,
      int height, boolean focusable) {
    this(contentView, width, height, focusable);
    this.mContext = context;
    this.mDataObjects = data;
    this.mListListeners = listListeners;
    this.mIntPosition = position;
    changeMIntPosition();
    initContent();
  }

  /**
   * Only remaps the index and does not redraw the list; colors change only when getView runs again
   * for a row.
   */
  public void setmIntPosition(int mIntPosition) {
    this.mIntPosition = mIntPosition;
    changeMIntPosition();
  }

  // Position 4 maps to the last item; later positions shift down by one.
  private void changeMIntPosition() {
    // With 6 items, position 4 becomes 5, 5 becomes 4, and 3 stays 3. With an empty list, 4
    // becomes -1, so no row is highlighted.
    if (mIntPosition == 4) {
      this.mIntPosition = mDataObjects.size() - 1;
    } else if (mIntPosition > 4) {
      this.mIntPosition = mIntPosition - 1;
    }
  }

  /**
   * getItem and getItemId return placeholders, because the click handler uses only the row
   * position.
   */
  class ApplyAdapter extends BaseAdapter {

    @Override public int getCount() {
      return mDataObjects.size();
    }

    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int position) {
      return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      Holder holder;
      // Inflates only when there is no recycled view. The Holder is stored as the tag so that
      // reused rows skip findViewById.
      if (null == convertView) {
        if (mIsMiddle) {
          convertView = LayoutInflater.from(mContext)
              .inflate(R.layout.mnt_act_main_eventtypeitem, null);
        } else {
          convertView = LayoutInflater.from(mContext)
              .inflate(R.layout.item_eventspopwindow_left, null);
        }
        holder = new Holder();
        holder.textView = (TextView) convertView.findViewById(R.id.mnt_act_main_lv_applyitem_tv_type);
        holder.imageView = (ImageView) convertView.findViewById(R.id.mnt_act_main_lv_applyitem_iv_type);
        convertView.setTag(holder);
      } else {
        holder = (Holder) convertView.getTag();
      }
      holder.textView.setText(mDataObjects.get(position).getString());
      holder.imageView.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choice_personal_information);
      if (position == mIntPosition) {
        holder.textView
            .setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.orange_F06919));
      } else {
        holder.textView
            .setTextColor(mContext.getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
      }
      // Visibility is set on every bind, so a recycled row doesn't keep the previous item's icon
      // state.
      if (mDataObjects.get(position).isShowImg()) {
        holder.imageView.setVisibility(View.VISIBLE);
      } else {
        holder.imageView.setVisibility(View.GONE);
      }
      return convertView;
    }

    class Holder {
      private TextView textView;
      private ImageView imageView;
    }
  }

  private void initContent() {
    View contentView = LayoutInflater.from(mContext).inflate(R.layout.mnt_act_main_eventtype, null);
    setContentView(contentView);
    mLvEventType = (ListView) contentView.findViewById(R.id.mnt_act_main_eventtype_lv_type);
    mLvEventType.setAdapter(new ApplyAdapter());
    mLvEventType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @SingleClick @Override public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        // mListListeners needs an entry for every row index. A null entry makes the click do
        // nothing and leaves the popup open.
        if ((null != mListListeners) && (null != mListListeners.get(position))) {
          mListListeners.get(position).onClick(view);
          dismiss();
        }
      }
    });
    // These are the ActivityInterface hooks, and all three are empty here.
    findView();
    initData();
    addAction();

    contentView.setOnTouchListener(new View.OnTouchListener() {
      // Returning true consumes the touch after dismissing.
      @Override public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return true;
      }
    });
  }

  @Override public void initData() {

  }

  @Override public void findView() {

  }

  @Override public void addAction() {

  }
}
