/*
 * Handles taps on the owning activity's media list. A tap on an existing item opens a viewer
 * holding only items of the same kind, videos or non-videos, decided by file-name suffix. A tap on
 * the slot just past the last item, while fewer than three exist, opens a chooser for camera,
 * gallery or video. onItemClick packs its arguments into an AspectJ join point and hands it to the
 * advice method. The advice runs onItemClick_aroundBody0 only when a View argument and the
 * SingleClick annotation are present and isFastDoubleClick returns false. The body reads and
 * writes the activity's mListMedias and isVideo fields.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MaintainApplyActivity$5 implements android.widget.AdapterView.OnItemClickListener {
    /**
     * Static description of the onItemClick execution. It is filled once by ajc$preClinit when the
     * class loads and reused for every join point built in onItemClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaintainApplyActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaintainApplyActivity.java", MaintainApplyActivity$5.class);
        // Records the onItemClick signature with its parameter types and names, so the advice can
        // reflect on it later and find the SingleClick annotation.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity$5",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 848);
    }

    @Override
    @SingleClick
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position and id are boxed through Conversions because join point arguments are Objects.
        // The advice scans these arguments for the first View, which is the tapped cell.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        onItemClick_aroundBody1$advice(this, parent, view, position, id, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    MaintainApplyActivity$5(MaintainApplyActivity activity)
    {
        this.activity = activity;
    }
    /**
     * Body of the click, reached only through the advice. Comparing position with the list size
     * picks one of two disjoint cases: position != size means a real item was tapped, and position
     * == size means the trailing add slot. With three items, a tap at position 3 runs neither
     * case.
     */
    private static final void onItemClick_aroundBody0(MaintainApplyActivity$5 listener, AdapterView parent, View v, int position, long id, JoinPoint joinPoint)
    {
        MaintainApplyActivity activity = listener.activity;
        // isVideo is reset to 1 and becomes 2 only when the tapped item's file type ends with one
        // of the fileEndingVideo suffixes, or its URL does when the type is null.
        if(activity.mListMedias.size() <= 3 && activity.mListMedias.size() != position){
            activity.isVideo = 1;
            // The clicked item decides whether videos or pictures are shown
            String[] videoEndings = activity.getResources().getStringArray(R.array.fileEndingVideo);
            for (String fileEnding : videoEndings){
                if(activity.mListMedias.get(position).getFileType() != null){
                    if(activity.mListMedias.get(position).getFileType().endsWith(fileEnding)){
                        activity.isVideo = 2;
                        break;
                    }
                } else if(activity.mListMedias.get(position).getUrl().endsWith(fileEnding)){
                    activity.isVideo = 2;
                    break;
                }
            }
            // Builds the viewer list from every item of the same kind as the tapped one, using the
            // same suffix test. An item with neither a type nor a URL counts as not a video.
            // Example: with items [photo A, video B, photo C], a tap at 2 leaves isVideo at 1, the
            // list becomes [A, C] and index is 1. A tap at 1 gives [B] with index 0.
            ArrayList<Media> listMedias = new ArrayList<>();
            int index = 0;
            for (int m = 0; m < activity.mListMedias.size(); m++){
                String[] array = activity.getResources().getStringArray(R.array.fileEndingVideo);
                boolean mflag = false;
                for (String fileEnding : array){
                    if (activity.mListMedias.get(m).getFileType() != null){
                        if (activity.mListMedias.get(m).getFileType().endsWith(fileEnding)){
                            mflag = true;
                            break;
                        }
                    } else {
                        if (activity.mListMedias.get(m).getUrl() != null){
                            if (activity.mListMedias.get(m).getUrl().endsWith(fileEnding)){
                                mflag = true;
                                break;
                            }
                        }
                    }
                }
                if (activity.isVideo == 2 ){
                    if (mflag){
                        listMedias.add(activity.mListMedias.get(m));
                    }
                } else {
                    if (!mflag){
                        listMedias.add(activity.mListMedias.get(m));
                    }
                }
                // The tapped item is classified the same way as in the first loop, so it has just
                // been appended and size - 1 is its place in listMedias. If nothing was added,
                // index stays 0.
                if (position == m && listMedias.size() > 0){
                    index = listMedias.size() - 1;
                }
            }
            // Videos go to LookPictureActivity with the keys position, media and comefrom set to
            // edit. Pictures go to PictureDoodleActivity with the capitalised keys Media and
            // Position. Both use request code 0.
            if (activity.isVideo == 2) {
                Intent intent = new Intent(activity, LookPictureActivity.class);
                intent.putExtra("position", index);
                intent.putExtra("media", listMedias);
                intent.putExtra("comefrom", "edit");
                activity.startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(activity, PictureDoodleActivity.class);
                intent.putExtra("Media", listMedias);
                intent.putExtra("Position", index);
                activity.startActivityForResult(intent, 0);
            }
        }
        // Add slot, offered only while fewer than three items exist. Dialog entries are parallel
        // string and drawable lists: index 0 is camera, 1 is gallery, and 2 is video, present only
        // when isStyle64() returns false.
        if(activity.mListMedias.size() < 3 && activity.mListMedias.size() == position) {
            List<Integer> stringsID = new ArrayList<Integer>();
            List<Integer> drawableID = new ArrayList<Integer>();
            stringsID.add(com.syrevel.rpsdk.R.string.dailyrecord_send_takephoto);
            drawableID.add(com.syrevel.rpsdk.R.drawable.button_pho_dlb4);
            stringsID.add(com.syrevel.rpsdk.R.string.dailyrecord_send_selectphotoby);
            drawableID.add(com.syrevel.rpsdk.R.drawable.button_pic_dlb4);
            if (!CCPApplication.getInstance().isStyle64()) {
                stringsID.add(com.syrevel.rpsdk.R.string.dailyrecord_send_littlevideo);
                drawableID.add(com.syrevel.rpsdk.R.drawable.button_vid_dlb4);
            }
            SelectDialog.with(activity)
                    .setTextRes(stringsID)
                    .setImageRes(drawableID)
                    .show(selected -> {
                        switch (selected){
                            case 0:
                                PhotoSelectorUtils.camera_not_corp(activity);
                                break;
                            case 1:
                                // The gallery pick is capped so the total stays at three. One
                                // existing item allows up to 2 more, and none allows 3.
                                if (activity.mListMedias == null || activity.mListMedias.size() == 0) {
                                    PhotoSelectorUtils.photo_multiple_select(activity, 3);
                                } else {
                                    PhotoSelectorUtils.photo_multiple_select(activity, 3 - activity.mListMedias.size());
                                }
                                break;
                            case 2:
                                // Video capture first goes through a permission check, with
                                // MaintainApplyActivity$5$1 built around this listener as the
                                // callback.
                                PermissionUtils.onCheckRecordVideoPermission(activity, new MaintainApplyActivity$5$1(listener));
                                break;
                        }
                    });
        }


    }
    /**
     * Wraps the click body. It returns without running the body when no View argument is present
     * or the method lacks SingleClick. Otherwise it passes that View and the annotation's value()
     * to isFastDoubleClick.
     */
    private static final void onItemClick_aroundBody1$advice(MaintainApplyActivity$5 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint)
    {
        View clickedView = null;
        for (Object obj : proceedingJoinPoint.getArgs()) {
            if (obj instanceof View) {
                clickedView = (View) obj;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        // The method comes by reflection from the signature described in ajc$tjp_0, so the check
        // sees the SingleClick annotation on onItemClick itself.
        Method method = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // Only run the click when it does not follow the previous one too quickly
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onItemClick_aroundBody0(listener, parent, view, position, id, proceedingJoinPoint);
        }
    }
}
