/*
 * Binds message-center entries to list rows and plays voice messages inside the list. getView
 * reuses row widgets through a ViewHolder stored as the view's tag, then picks a layout mode: the
 * report flag wins over the task flag, and otherwise the entry's IC type and, for type 1, its
 * message type decide whether text, a voice bar or a picture shows. All voice rows share one
 * MediaPlayer and the fields isPlay, mPosition, animation and mPlayingVoiceView, so tapping a
 * second voice row stops the first clip before starting its own. Each row's timestamp is parsed
 * and turned into a relative label by TimeHelp.judgeAgo.
 */
package com.syrevel.adpters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrevel.bo.entitys.messagecenter.ICDetailInfo;
import com.syrevel.retailplus.R;
import com.syrevel.util.TimeHelp;
import com.syrevel.widget.CornerImageview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 消息中心--消息详情
 */
public class MessageCenterMessageLviAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<ICDetailInfo> mData;
    private Context mContext;
    private FinalBitmap finalBitmap;
    /**
     * Set in the constructor; when true, rows show the subject under a "Received" label, and
     * getView ignores mIsTasks and the IC type.
     */
    private boolean mIsReports = false;
    /**
     * Read only when mIsReports is false; rows then show fixed task-reminder text instead of entry
     * content.
     */
    private boolean mIsTasks = false;
    /**
     * One player shared by every voice row; each new clip resets and reuses it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true when a clip is started and false when it completes or a tap stops it; the click
     * handler reads it with mediaPlayer.isPlaying() to decide whether a tap starts or stops
     * playback.
     */
    private boolean isPlay;
    /**
     * Frame animation of the voice icon that is playing; assigned only when a clip starts, so it
     * is null until the first clip starts.
     */
    private AnimationDrawable animation;
    /**
     * Voice image of the row whose animation is held in the animation field.
     */
    private ImageView mPlayingVoiceView;
    /**
     * Position of the last tapped voice row, -1 before any tap; tapping a different position
     * clears isPlay so a fresh clip starts.
     */
    private int mPosition = -1;

    /**
     * Keeps a caller-supplied MediaPlayer so the caller can share and release the same player; a
     * null argument makes the adapter create its own.
     */
    public MessageCenterMessageLviAdapter(Context mContext, List<ICDetailInfo> mData,
                                          boolean mIsReports, boolean mIsTasks, MediaPlayer mediaPlayer) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mIsReports = mIsReports;
        this.mIsTasks = mIsTasks;
        this.mContext = mContext;
        finalBitmap = FinalBitmap.create(mContext);
        if (mediaPlayer != null) {
            this.mediaPlayer = mediaPlayer;
        } else {
            this.mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor, so that list must be non-null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its widgets looked up once, then cached in a ViewHolder tag;
        // recycled rows reuse that holder and skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.message_center_message_item, null);
            holder = new ViewHolder();
            holder.message_center_message_item_image_icon = (CornerImageview) convertView
                    .findViewById(R.id.message_center_message_item_image_icon);
            holder.message_center_message_item_image_rank = (ImageView) convertView
                    .findViewById(R.id.message_center_message_item_image_rank);

            holder.message_center_message_item_type = (TextView) convertView
                    .findViewById(R.id.message_center_message_item_type);

            holder.mTxtContent = (TextView) convertView.findViewById(R.id.message_center_message_item_context);
            holder.message_center_message_item_date = (TextView) convertView.findViewById(R.id.message_center_message_item_date);
            holder.mImgPicture = (ImageView) convertView.findViewById(R.id.message_center_item_img_picture);
            holder.mImgVoiceAm = (ImageView) convertView.findViewById(R.id.message_center_item_img_voice);
            holder.mLinVoice = (LinearLayout) convertView.findViewById(R.id.message_center_item_linlayout_voice);
            holder.mTxtMsgTime = (TextView) convertView.findViewById(R.id.message_center_item_txt_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData != null) {
            ICDetailInfo info = mData.get(position);
            if (info != null) {
                // Timestamps must match the pattern "yyyy-MM-dd HH:mm:ss"; any exception from
                // parsing or labelling is caught and leaves the date text as it was.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date addTime = formatter.parse(info.getAddTime());
                    String date = TimeHelp.judgeAgo(addTime, info.getAddTime(), mContext);
                    holder.message_center_message_item_date.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ranks 4, 3, 2 and 1 map to green, blue, orange and a purple drawable; other
                // ranks set no background here, and an entry with no user detail gets the white
                // shade.
                if (info.getUserDetail() != null) {
                    int rank = info.getUserDetail().getRank();
                    if (rank == 4) {
                        holder.message_center_message_item_image_rank.setBackgroundResource(com.syrevel.rpsdk.R.color.green);
                    } else if (rank == 3) {
                        holder.message_center_message_item_image_rank.setBackgroundResource(com.syrevel.rpsdk.R.color.blue);
                    } else if (rank == 2) {
                        holder.message_center_message_item_image_rank.setBackgroundResource(com.syrevel.rpsdk.R.color.orange);
                    } else if (rank == 1) {
                        holder.message_center_message_item_image_rank.setBackgroundResource(com.syrevel.rpsdk.R.drawable.msg_purple);
                    }
                } else {
                    holder.message_center_message_item_image_rank.setBackgroundResource(com.syrevel.rpsdk.R.color.white_percent_of_seven);
                }
                // The report and task branches fill only the type, content and avatar widgets and
                // leave the visibility of the text, voice and picture widgets unchanged.
                if (mIsReports) {
                    holder.mTxtContent.setText(info.getSubject());
                    holder.message_center_message_item_type.setText("Received");
                    if (info.getUserDetail() != null) {
                        String portrait = info.getUserDetail().getPortrait();
                        // A non-empty portrait address is loaded by FinalBitmap with center-crop;
                        // a null or empty one falls back to the default head image, scaled to fit
                        // inside.
                        if (portrait != null && !portrait.equals("")) {
                            holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            finalBitmap.display(holder.message_center_message_item_image_icon, portrait);
                        } else {
                            holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                        }
                    } else {
                        holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                    }
                } else if (mIsTasks) {
                    holder.message_center_message_item_type.setText("Task Reminder");
                    // Task rows show fixed text; from the entry only the date, rank and portrait
                    // are used.
                    holder.mTxtContent.setText("CourtesyCall task detail Reminder");
                    if (info.getUserDetail() != null) {
                        String portrait = info.getUserDetail().getPortrait();
                        if (portrait != null && !portrait.equals("")) {
                            holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            finalBitmap.display(holder.message_center_message_item_image_icon, portrait);
                        } else {
                            holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                        }
                    } else {
                        holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                    }
                } else {
                    // IC type 0 is an administrator notification, 1 a broadcast from a user whose
                    // message type picks the content kind, and 2 a system notification with a
                    // fixed icon; no other value changes the content widgets.
                    int ICType = info.getICType();
                    int MsgType = info.getMsgType();
                    switch (ICType) {
                        case 0:
                            holder.mTxtContent.setVisibility(View.VISIBLE);
                            holder.mLinVoice.setVisibility(View.GONE);
                            holder.mImgPicture.setVisibility(View.GONE);
                            holder.message_center_message_item_type.setText(com.syrevel.rpsdk.R.string.Administrator_Notification);
                            if (info.getUserDetail() != null) {
                                String portrait = info.getUserDetail().getPortrait();
                                if (portrait != null && !portrait.equals("")) {
                                    holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    finalBitmap.display(holder.message_center_message_item_image_icon, portrait);
                                } else {
                                    holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                                }
                            } else {
                                holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                            }
                            holder.mTxtContent.setText(info.getSubject());
                            break;
                        case 1:
                            if (info.getUserDetail() != null) {
                                // The label joins the sender's first name and the localized
                                // Broadcast string with a space, so a first name X gives "X
                                // Broadcast" under an English locale.
                                holder.message_center_message_item_type.setText(info.getUserDetail().getFirstName()
                                        + " " + mContext.getResources().getString(com.syrevel.rpsdk.R.string.Broadcast));
                                String portrait = info.getUserDetail().getPortrait();
                                // Here the portrait is compared with a fixed string instead of the
                                // empty string; a null portrait or one equal to that string shows
                                // the default head, and any other value is loaded.
                                if (portrait != null && !portrait.equals("http://portal.example/api/")) {
                                    holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    finalBitmap.display(holder.message_center_message_item_image_icon, portrait);
                                } else {
                                    holder.message_center_message_item_image_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                                }
                            } else {
                                holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_head1);
                            }
                            // Message type 0 shows the subject as text, 1 shows a voice bar whose
                            // subject is the audio source, and 2 shows a picture whose subject is
                            // the image address.
                            switch (MsgType) {
                                case 0:
                                    holder.mTxtContent.setVisibility(View.VISIBLE);
                                    holder.mLinVoice.setVisibility(View.GONE);
                                    holder.mImgPicture.setVisibility(View.GONE);
                                    holder.mTxtContent.setText(info.getSubject());
                                    break;

                                case 1:
                                    holder.mTxtContent.setVisibility(View.GONE);
                                    holder.mLinVoice.setVisibility(View.VISIBLE);
                                    holder.mImgPicture.setVisibility(View.GONE);
                                    holder.mTxtMsgTime.setText(info.getFileSize());
                                    // The position is stored on the voice bar's tag and is also
                                    // captured as the final position parameter, which the handler
                                    // below compares with mPosition.
                                    holder.mLinVoice.setTag(position);
                                    // Final copy of the holder so the anonymous listener can reach
                                    // this row's voice icon.
                                    final ViewHolder temp = holder;
                                    holder.mLinVoice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int newPosition = (Integer) v.getTag();
                                            // Example: with row 3 playing, a tap on row 5 stops
                                            // the player, sets mPosition to 5, clears isPlay and
                                            // resets row 3's icon through mPlayingVoiceView, then
                                            // the start block plays row 5. A tap on row 3 itself
                                            // keeps isPlay true here, so the later else branch
                                            // finds the player stopped and just clears isPlay,
                                            // leaving playback off.
                                            if (isPlay && mediaPlayer.isPlaying()) {
                                                mediaPlayer.stop();
                                                if (mPosition != position) {
                                                    mPosition = position;
                                                    temp.mImgVoiceAm.setTag(mPosition);
                                                    isPlay = false;
                                                }
                                                if (animation.isRunning()) {
                                                    animation.stop();
                                                    // Resets the icon that owns the animation, which may
                                                    // sit in a different row from the tapped one.
                                                    mPlayingVoiceView.setImageResource(com.syrevel.rpsdk.R.drawable.icon_voice_play_frame4);
                                                }
                                            } else {
                                                // Nothing is playing: a tap on a new row clears
                                                // isPlay so the start block runs, while a repeat tap
                                                // on the same row with isPlay still true reaches the
                                                // else branch, which only clears it.
                                                if (mPosition != position) {
                                                    mPosition = position;
                                                    isPlay = false;
                                                }
                                            }
                                            if (!isPlay) {
                                                isPlay = true;
                                                try {
                                                    // Swaps in the animated drawable and records it in
                                                    // animation and mPlayingVoiceView so a later tap on
                                                    // another row can stop it.
                                                    temp.mImgVoiceAm.setImageResource(R.anim.message_center_play);
                                                    animation = (AnimationDrawable) temp.mImgVoiceAm.getDrawable();
                                                    mPlayingVoiceView = temp.mImgVoiceAm;
                                                    // Loops the frames until playback stops instead of
                                                    // running them once.
                                                    animation.setOneShot(false);
                                                    // reset returns the shared player to the idle state,
                                                    // which MediaPlayer requires before setDataSource,
                                                    // whether the last clip finished, was stopped or
                                                    // failed.
                                                    mediaPlayer.reset();
                                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                    // For voice messages the subject holds the audio
                                                    // path or address; prepare is synchronous and holds
                                                    // the calling thread until the source is ready.
                                                    mediaPlayer.setDataSource(mData.get(position).getSubject());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    animation.start();
                                                    // The completion listener is replaced on each start;
                                                    // it clears isPlay and puts this row's icon back to
                                                    // the still frame.
                                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mp) {
                                                            if (!mediaPlayer.isPlaying()) {
                                                                //the media file play complete
                                                                isPlay = false;
                                                                animation.stop();
                                                                temp.mImgVoiceAm.setImageResource(com.syrevel.rpsdk.R.drawable.icon_voice_play_frame4);
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // A failure while loading or starting is only
                                                    // printed and leaves isPlay true, so the next tap on
                                                    // the same row goes through the stop branch and
                                                    // clears it.
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                if (mediaPlayer.isPlaying()) {
                                                    isPlay = false;
                                                    mediaPlayer.stop();
                                                    if (animation.isRunning()) {
                                                        animation.stop();
                                                        temp.mImgVoiceAm.setImageResource(com.syrevel.rpsdk.R.drawable.icon_voice_play_frame4);
                                                    }
                                                } else {
                                                    isPlay = false;
                                                }
                                            }
                                        }
                                    });
                                    break;

                                case 2:

                                    holder.mTxtContent.setVisibility(View.GONE);
                                    holder.mLinVoice.setVisibility(View.GONE);
                                    holder.mImgPicture.setVisibility(View.VISIBLE);
                                    // Inserts "_1" before each ".jpg" to request a variant image,
                                    // so ".../p.jpg" becomes ".../p_1.jpg"; a subject without
                                    // ".jpg" is used unchanged.
                                    String avatar_url = info.getSubject().replace(".jpg", "_1.jpg");
                                    holder.mImgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    finalBitmap.display(holder.mImgPicture, avatar_url);
                                    holder.mImgPicture.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                    break;
                            }
                            break;
                        case 2:
                            holder.mTxtContent.setVisibility(View.VISIBLE);
                            holder.mLinVoice.setVisibility(View.GONE);
                            holder.mImgPicture.setVisibility(View.GONE);
                            holder.message_center_message_item_type.setText(com.syrevel.rpsdk.R.string.System_Notification);
                            holder.message_center_message_item_image_icon.setImageResource(com.syrevel.rpsdk.R.drawable.image_rpsystem);
                            holder.mTxtContent.setText(info.getSubject());
                            break;
                    }
                }
            }
        }
        // Logs the position and the current time in milliseconds for each row bound.
        Log.i("messageAdapter", "messageAdapter getview time( " + position + ") :" + System.currentTimeMillis());
        return convertView;
    }

    /**
     * Holds one row's widgets so getView looks them up only when a row is inflated.
     */
    class ViewHolder {
        CornerImageview message_center_message_item_image_icon;
        ImageView message_center_message_item_image_rank;
        TextView message_center_message_item_type;
        TextView mTxtContent;
        TextView message_center_message_item_date;
        ImageView mImgPicture;
        ImageView mImgVoiceAm;
        LinearLayout mLinVoice;
        TextView mTxtMsgTime;
    }
}
