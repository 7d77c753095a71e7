/*
 * Binds TrainingDto records into rows of a BaseQuickAdapter list built from the
 * activity_training_item layout. For each row, convert fills every text field and then decides
 * whether the row is drawn as a folder (any node type other than FILE) or as a file. For file
 * rows, imageRes picks an icon from the extension and returnFileSize formats the byte count.
 * Because all texts are set before visibility is chosen, a recycled row never keeps text from a
 * previous item.
 */
package com.syrevel.retailplus.trainingcourseware;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.module.retail.Tools;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.retailplus.R;

import java.util.List;

public class TrainingAdapter extends BaseQuickAdapter<TrainingDto,BaseViewHolder>{
    /**
     * Node type values compared against getNodeType; only FILE is tested directly, so any value
     * other than 1, FOLDER included, renders as a folder.
     */
    public static final int FOLDER = 0;
    public static final int FILE = 1;
    /**
     * Extensions matched case-insensitively by imageRes; any extension outside this set gets the
     * unknown-file icon.
     */
    public static final String PDF = "pdf";
    public static final String XLSX = "xlsx";
    public static final String XLS = "xls";
    public static final String PNG = "png";
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String PPTX = "pptx";
    public static final String PPT = "ppt";
    public static final String MKV = "mkv";
    public static final String AVI = "avi";
    public static final String MOV = "mov";
    public static final String MP4 = "mp4";
    public static final String DOCX = "docx";
    public static final String DOC = "doc";

    /**
     * Private, so callers cannot choose a layout; the public constructor fixes it to
     * activity_training_item.
     */
    private TrainingAdapter(int layoutResId, List<TrainingDto> data) {
        super(layoutResId, data);
    }
    public TrainingAdapter(List<TrainingDto> data) {
        this(R.layout.activity_training_item,data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, TrainingDto item) {
        ImageView iv_icon_item_folder = (ImageView) helper.getView(R.id.iv_icon_item_folder);
        ImageView secret_lock_iv = (ImageView) helper.getView(R.id.secret_lock_iv);
        TextView tv_folder_name = (TextView) helper.getView(R.id.tv_folder_name);
        TextView tv_file_desc = (TextView) helper.getView(R.id.tv_file_desc);
        TextView tv_file_size = (TextView) helper.getView(R.id.tv_file_size);
        TextView tv_upload_name = (TextView) helper.getView(R.id.tv_upload_name);
        TextView tv_file_date = (TextView) helper.getView(R.id.tv_file_date);

        // Every text is set whatever the node type; only visibility differs below, so a recycled
        // row is fully rebound.
        tv_folder_name.setText(item.getNodeName());
        tv_file_desc.setText(item.getFileName());
        tv_file_size.setText(returnFileSize(item.getFileSize()));
        tv_upload_name.setText(item.getUserName());
        tv_upload_name.setTextColor(Tools.getRankColor(mContext,item.getRank()));
        tv_file_date.setText(TimeZoneUtil.timezoneGMT8ToDefault(item.getAddDate()));

        // Folder rows show only the node name and the folder icon; the lock icon is hidden because
        // secrecy is only checked for files.
        if(item.getNodeType()!=FILE){//文件夹
            secret_lock_iv.setVisibility(View.GONE);
            iv_icon_item_folder.setImageResource(R.drawable.icon_file_folder);
            tv_folder_name.setVisibility(View.VISIBLE);
            tv_file_desc.setVisibility(View.GONE);
            tv_file_size.setVisibility(View.GONE);
            tv_upload_name.setVisibility(View.GONE);
            tv_file_date.setVisibility(View.GONE);
        }else{
            // File rows swap which name field is visible: the file name shows and the node name
            // hides.
            iv_icon_item_folder.setImageResource(imageRes(item.getFileExtension()));
            tv_folder_name.setVisibility(View.GONE);
            tv_file_desc.setVisibility(View.VISIBLE);
            tv_file_size.setVisibility(View.VISIBLE);
            tv_upload_name.setVisibility(View.VISIBLE);
            tv_file_date.setVisibility(View.VISIBLE);
            // Both branches set the lock visibility explicitly, so a recycled row that showed a
            // lock is reset for a non-secret file.
            if(item.isSecrecy()){
                secret_lock_iv.setVisibility(View.VISIBLE);
            }else{
                secret_lock_iv.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Chained ternary tested top to bottom, e.g. "JPEG" matches JPEG ignoring case and yields
     * icon_file_pic, while "zip" falls through to icon_file_unknow. type must be non-null because
     * it is the receiver of every equalsIgnoreCase call.
     */
    private int imageRes(String type){
        return type.equalsIgnoreCase(PDF) ? R.drawable.icon_file_pdf:
                (type.equalsIgnoreCase(XLSX) || type.equalsIgnoreCase(XLS)) ?R.drawable.icon_file_xls:
                        (type.equalsIgnoreCase(PNG) || type.equalsIgnoreCase(JPG)||type.equalsIgnoreCase(JPEG)) ? R.drawable.icon_file_pic:
                                (type.equalsIgnoreCase(PPTX) || type.equalsIgnoreCase(PPT)) ?R.drawable.icon_file_ppt:
                                        (type.equalsIgnoreCase(MP4) || type.equalsIgnoreCase(AVI) || type.equalsIgnoreCase(MKV) || type.equalsIgnoreCase(MOV)) ? R.drawable.icon_file_video:
                                                (type.equalsIgnoreCase(DOC) || type.equalsIgnoreCase(DOCX)) ?R.drawable.icon_file_word:
                                                        R.drawable.icon_file_unknow;
    }

    /**
     * Binary units, 1048576 = 1024 * 1024. E.g. 1536 bytes is below 1048576 but at least 1024, so
     * 1536 / 1024 = 1.5 goes through Tools.decimalFormat2 with "KB" appended; 500 stays "500B".
     */
    private String returnFileSize(long size) {
        return size >= 1048576L ? Tools.decimalFormat2((double)size / 1048576.0D) + "MB" : (size >= 1024L ? Tools.decimalFormat2((double)size / 1024.0D) + "KB" : size + "B");
    }
}
