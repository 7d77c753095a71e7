/*
 * Edits one leave note, made of text up to 500 characters plus up to mIntMediaNumber images,
 * inside a list of notes received from the caller and returned to it. When editing, initData fills
 * the fields from the note at the given position; a position of -1 starts an empty note. Every
 * change to the text or images runs mCheckSend, which decides whether saving is allowed. New
 * camera or picker images get fresh GUID file ids and then open in PictureDoodleActivity at the
 * first new one, and that screen's result replaces the whole image list.
 */
package com.module.retail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.LeaveNote;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckListAddLeaveNoteActivity extends BaseAdapterActivity implements ActivityInterface {

    private View addissue_txt_cancel;
    private TextView addissue_txt_save;
    private EditText mEditContent;
    private GridView mGridView;
    private MediaAdapter adapter;
    /**
     * -1 means a new note; any other value is the index in mLeaveNotes of the note being edited.
     */
    private int position;
    /**
     * The list from the "leaveNote" extra. It is changed in place and sent back whole, so it must
     * be non-null even for a new note.
     */
    private ArrayList<LeaveNote> mLeaveNotes;

    /**
     * CheckListAddLeaveNoteActivity$2 reads both fields directly. mIntMediaNumber caps the images:
     * the adapter's cell count, the picker's free-slot count and the grid taps all rely on it.
     */
    List<Media> mListMedias = new ArrayList<Media>();
    int mIntMediaNumber = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomplete_message);

        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }
    /**
     * Stays false until mCheckSend finds text or an image; both cancel and save branch on it.
     */
    private boolean isSend;
    TextWatcher mTextWatch = new ContentWatcher();

    /** A named class: the anonymous one took the name CheckListAddLeaveNoteActivity$1. */
    class ContentWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mCheckSend();
        }
    }

    @Override
    public void findView() {
        addissue_txt_cancel = findViewById(R.id.addissue_txt_cancel);
        addissue_txt_save = (TextView) findViewById(R.id.addissue_txt_save);
        mEditContent = (EditText) findViewById(R.id.addissue_edttxt_title);
        mGridView = (GridView) findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        position =  getIntent().getIntExtra("position",-1);
        mLeaveNotes = (ArrayList<LeaveNote>) getIntent().getSerializableExtra("leaveNote");
        adapter = new MediaAdapter(this);
        mGridView.setAdapter(adapter);
        if(position!=-1){
            // When editing, the extras must hold a list long enough for this position, and that
            // note must have a non-null image array.
            LeaveNote leaveNote = mLeaveNotes.get(position);
            mEditContent.setText(leaveNote.getDec());
            Media[] leaveNoteImgs = leaveNote.getLeaveNoteImgs();
            mListMedias.addAll(Arrays.asList(leaveNoteImgs));
            // setData also runs mCheckSend, so an edited note that has content starts with saving
            // enabled.
            adapter.setData(mListMedias);
        }
        // Caps typed text at 500 characters; saveLeaveNote checks the trimmed length against the
        // same limit.
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
    }

    @Override
    public void addAction() {
        // With content, HintDialog asks whether to save before leaving; with none, the screen
        // closes directly.
        addissue_txt_cancel.setOnClickListener(v -> {
            if (isSend){
                String string = getString(com.syrevel.rpsdk.R.string.save_leave_note);
                new HintDialog(CheckListAddLeaveNoteActivity.this, R.style.customer_dialog, null, string, false, false, new CheckListAddLeaveNoteActivity$1(CheckListAddLeaveNoteActivity.this)).show();
            }else {
                finish();
            }
        });
        // Taps are ignored while there is nothing to save.
        addissue_txt_save.setOnClickListener(view -> {
            if(isSend){
                saveLeaveNote();
            }
        });
        mEditContent.addTextChangedListener(mTextWatch);
        mGridView.setOnItemClickListener(new CheckListAddLeaveNoteActivity$2(this));
    }


    /**
     * Builds a new LeaveNote each time, so editing replaces the stored note instead of merging
     * into it; only text, images, date and user id are set. Position -1 appends and any other
     * position replaces in place. The whole list then returns under "leaveNote" with result code
     * 2.
     */
    final void saveLeaveNote(){
        LeaveNote leaveNote = new LeaveNote();
        String dec = mEditContent.getText().toString().trim();
        if(dec.length()>500){
            ToastManage.s(CheckListAddLeaveNoteActivity.this,getString(com.syrevel.rpsdk.R.string.toast_leave_note));
            return;
        }
        leaveNote.setDec(dec);
        // The note holds an array copy, so later changes to mListMedias do not reach it.
        Media[] medias = new Media[mListMedias.size()];
        mListMedias.toArray(medias);
        leaveNote.setLeaveNoteImgs(medias);
        leaveNote.setAddDate(Tool.getSystemDate());
        leaveNote.setUserId(Control.getControl().getmUserDeatilInfo().getUserId());
        if(position == -1){
            mLeaveNotes.add(leaveNote);
        } else {
            mLeaveNotes.set(position,leaveNote);
        }
        Intent intent = new Intent();
        intent.putExtra("leaveNote",mLeaveNotes);
        setResult(2,intent);
        finish();
    }

    final void showDialog() {
        // Choice 0 opens the camera, and choice 1 opens multi-select limited to the free slots
        // (e.g. 9 - 4 = 5 with four images). Any other choice does nothing.
        SelectDialog.with(this).show(which -> {
            if (which == 0) {
                PhotoSelectorUtils.camera_not_corp(CheckListAddLeaveNoteActivity.this);
            } else if (which == 1) {
                PhotoSelectorUtils.photo_multiple_select(CheckListAddLeaveNoteActivity.this, mIntMediaNumber - mListMedias.size());
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Built up front but started only by the branches that add new images.
        Intent intent = new Intent();
        intent.setClass(this, PictureDoodleActivity.class);
        intent.putExtra("comefrom", "addIssue");
        Bundle bundle;
        Serializable serializable;
        List<PhotoInfo> list;
        // Branches on the result code first; the request code matters only for RESULT_OK.
        switch (resultCode) {
            case 11: //照片返回
                bundle = data.getExtras();
                serializable = bundle.getSerializable("photo");
                // A null photo list leaves both the images and the save state untouched.
                list = (List<PhotoInfo>) serializable;
                if (list == null) {
                    break;
                }
                if (list != null) {
                    int ii = list.size();
                    for (int j = 0; j < ii; j++) {
                        Media Media = new Media();
                        Media.setUrl(list.get(j).getPath_absolute());
                        GuidCreatorUtil guid = new GuidCreatorUtil();
                        // Each photo gets a new GUID as its file id.
                        Media.setFileId(guid.toString());
                        mListMedias.add(Media);
                    }
                }
                mCheckSend();
                adapter.setData(mListMedias);
                intent.putExtra("Media", (Serializable) mListMedias);
                bundle = new Bundle();
                // Opens the doodle screen at the first new photo: with 2 existing and 3 new
                // photos, size 5 minus 3 gives position 2.
                bundle.putInt("Position", mListMedias.size() - list.size());
                intent.putExtras(bundle);
                startActivityForResult(intent, 12);
                break;
            case 12:
                List<Media> doodleMedias = (List<Media>) data.getSerializableExtra("media");
                if (doodleMedias != null) {
                    // The doodle screen's list replaces mListMedias outright; a null list keeps
                    // the current one.
                    mListMedias = doodleMedias;
                    mCheckSend();
                    adapter.setData(mListMedias);
                }
                break;
            case RESULT_OK:
                switch (requestCode) {
                    // Request codes 188 and 909 are handled the same way. Each URL prefers the
                    // compressed path, then the cut path, then the original.
                    case 188:
                    case 909:
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                        for (LocalMedia media : selectList) {
                            Media Media = new Media();
                            Media.setUrl(media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath());//压缩、裁剪、原图
                            GuidCreatorUtil guid = new GuidCreatorUtil();
                            Media.setFileId(guid.toString());
                            mListMedias.add(Media);
                        }
                        mCheckSend();
                        adapter.setData(mListMedias);
                        intent.putExtra("Media", (Serializable) mListMedias);
                        bundle = new Bundle();
                        bundle.putInt("Position", mListMedias.size() - selectList.size());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 12);
                        break;
                }
                break;
            // Any other result code, such as a cancel, only refreshes the grid and the save state.
            default:
                mCheckSend();
                adapter.setData(mListMedias);
                break;
        }
    }

    /**
     * Whitespace-only text counts as empty, so saving needs real text or at least one image.
     */
    private void mCheckSend() {
        if (mEditContent.getText().toString().trim().equals("") && mListMedias.size() == 0 ) {
            addissue_txt_save.setBackgroundResource(com.syrevel.rpsdk.R.drawable.input_selt904);
            isSend = false;
        } else {
            addissue_txt_save.setBackgroundResource(com.syrevel.rpsdk.R.drawable.task_send_button_bg);
            isSend = true;
        }
    }
    /**
     * setData keeps the list reference it is given, and every caller passes mListMedias, so after
     * the first setData imgPaths is that same list. Every refresh also reruns mCheckSend.
     */
    private class MediaAdapter extends BaseAdapter {
        private List<Media> imgPaths = new ArrayList<Media>();
        private LayoutInflater inflater;

        MediaAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<Media> mediaArray) {
            imgPaths = mediaArray;
            mCheckSend();
            notifyDataSetChanged();
        }

        public List<Media> getData() {
            return imgPaths;
        }

        @Override
        public int getCount() {
            // Below the cap, one extra cell is kept for adding: 0 images give 1 cell, 4 give 5,
            // and 9 give 9 with no add cell.
            if (imgPaths.size() == 0) {
                return 1;
            } else if (imgPaths.size() < mIntMediaNumber) {
                return imgPaths.size() + 1;
            } else {
                return (mIntMediaNumber);
            }

        }

        @Override
        public Object getItem(int position) {
            return imgPaths == null ? null : imgPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_task_upload_image, null);
                viewHolder = new ViewHolder();

                viewHolder.imageUpload = (ImageView) convertView
                        .findViewById(R.id.image_upload);
                viewHolder.delIv = convertView.findViewById(R.id.del_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (imgPaths.size() == 0) {
                viewHolder.imageUpload
                        .setImageResource(com.syrevel.rpsdk.R.drawable.icon_c_k_add_image);
                viewHolder.delIv.setVisibility(View.GONE);
            } else if (imgPaths.size() <= mIntMediaNumber) {
                // The cell whose index equals the image count is the add cell.
                if (imgPaths.size() == position) {
                    viewHolder.imageUpload
                            .setImageResource(com.syrevel.rpsdk.R.drawable.icon_c_k_add_image);
                    viewHolder.delIv.setVisibility(View.GONE);
                } else {
                    viewHolder.delIv.setVisibility(View.VISIBLE);
                    // A doodled path takes precedence over the original URL. Paths starting with
                    // http load through Picasso; any other path is read with ImageHelpUtil at 640
                    // by 640.
                    String doodlePath = imgPaths.get(position).getDoodlePath();
                    if (TextUtils.isEmpty(doodlePath)) {
                        doodlePath = imgPaths.get(position).getUrl();
                    }
                    if (doodlePath.startsWith("http")) {
                        Picasso.get().load(doodlePath).into(viewHolder.imageUpload);
                    } else {
                        viewHolder.imageUpload
                                .setImageBitmap(ImageHelpUtil.readBitmapAutoSize(
                                        doodlePath, 640, 640));
                    }
                    viewHolder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            if (imgPaths.size() == 0) {
                viewHolder.delIv.setVisibility(View.GONE);
            } else if (imgPaths.size() <= mIntMediaNumber) {
                if (imgPaths.size() == position) {
                    viewHolder.delIv.setVisibility(View.GONE);
                } else {
                    viewHolder.delIv.setVisibility(View.VISIBLE);
                }
            }
            // Rebound on every call, because a recycled cell view would otherwise delete the
            // position it was first made for.
            viewHolder.delIv.setOnClickListener(v -> delPath(position));
            return convertView;
        }

        private void delPath(int position) {
            // Removes this object from mListMedias, then refreshes through the outer adapter
            // field, which resets imgPaths to that list.
            Media media = imgPaths.get(position);
            mListMedias.remove(media);
            adapter.setData(mListMedias);
        }

        class ViewHolder {
            ImageView imageUpload;
            ImageView delIv;
        }
    }
}
