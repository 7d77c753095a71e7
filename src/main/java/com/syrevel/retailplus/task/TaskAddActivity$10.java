/*
 * Opens the right screen when a tile in the task's media grid is tapped, or the add dialog when
 * the trailing empty slot is tapped. onItemClick wraps its arguments in an AspectJ join point
 * built from the static part that preClinit prepares at class load. onItemClickAdvice runs the
 * single-click check and only then calls onItemClickBody. The body reads and writes the outer
 * activity's imgs, fileList, mIntMediaNumber and isVideo. It hands a filtered media list to either
 * LookPictureActivity or PictureDoodleActivity.
 */
package com.syrevel.retailplus.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.InputMethodUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 查看图片
 */
class TaskAddActivity$10 implements AdapterView.OnItemClickListener {
    /**
     * Static description of onItemClick shared by every join point this class creates; it stays
     * null until the static initializer runs preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Outer activity whose fields and methods every step of the click path reads or changes.
     */
    final /* synthetic */ TaskAddActivity taskAddActivity;

    TaskAddActivity$10(TaskAddActivity task_add_activty) {
        super();
        this.taskAddActivity = task_add_activty;
    }

    /**
     * 为TaskAddActivity$10.onItemClick(..)方法加上了注解@SingleClick，编译时会将单点击检查的代码插入到方法体的最前面。
     * @param parent  适配器视图
     * @param view 视图
     * @param i position
     * @param l id
     */
    private static final void onItemClickBody(TaskAddActivity$10 listener, android.widget.AdapterView<?> parent, android.view.View view, int i, long l, org.aspectj.lang.JoinPoint joinPoint) {
        // Hides the soft keyboard on both text fields first so it does not stay over whatever
        // opens next.
        InputMethodUtil.forceHideInputMethod(listener.taskAddActivity, listener.taskAddActivity.mEditTxtContent);
        InputMethodUtil.forceHideInputMethod(listener.taskAddActivity, listener.taskAddActivity.task_add_content);
        // The dialog branch is taken only when there is still room (imgs.size() below
        // mIntMediaNumber minus fileList.size()) and the tap is on position imgs.size(), the slot
        // right after the last item. Example: a limit of 9 with two files leaves room for 7; with
        // three images, tapping 3 opens the dialog and tapping 1 opens a viewer. Once imgs holds 7
        // items, every tap takes the viewer branch.
        if (listener.taskAddActivity.imgs.size() >= listener.taskAddActivity.mIntMediaNumber - listener.taskAddActivity.fileList.size() || listener.taskAddActivity.imgs.size() != i) {
            // isVideo on the activity records the tapped kind, 1 for image and 2 for video; it is
            // reset to 1 on each tap so an earlier video tap cannot carry over.
            listener.taskAddActivity.isVideo = 1;
            String[] video = listener.taskAddActivity.getResources().getStringArray(R.array.fileEndingVideo);
            for (String s : video) {
                // A null URL never matches a video ending, so such an item counts as an image.
                if (listener.taskAddActivity.imgs.get(i).getUrl() != null && listener.taskAddActivity.imgs.get(i).getUrl().endsWith(s)) {
                    listener.taskAddActivity.isVideo = 2;
                    break;
                }
            }
            // videolist keeps only items of the tapped kind, in grid order, and index ends as the
            // tapped item's place in that list.
            List<Media> videolist = new ArrayList<Media>();
            int index = 0;
            for (int j = 0; j < listener.taskAddActivity.imgs.size(); j++) {
                boolean isVideo = false;
                if (listener.taskAddActivity.imgs.get(j).getUrl() != null) {
                    String[] videoStr = listener.taskAddActivity.getResources().getStringArray(R.array.fileEndingVideo);
                    for (String value : videoStr) {
                        if (listener.taskAddActivity.imgs.get(j).getUrl().endsWith(value)) {
                            isVideo = true;
                            break;
                        }
                    }
                }

                if (listener.taskAddActivity.isVideo == 2) {
                    if (isVideo) {
                        videolist.add(listener.taskAddActivity.imgs.get(j));
                    }
                } else {
                    if (!isVideo) {
                        videolist.add(listener.taskAddActivity.imgs.get(j));
                    }
                }
                // When j reaches the tapped position, that item has just been added because it is
                // of the kept kind, so its place is the size minus one. Example: image, video,
                // image with a tap on 2 gives a list of two images and index 1.
                if (i == j) {
                    if (videolist.size() > 0) {
                        index = videolist.size() - 1;
                    } else {
                        index = 0;
                    }
                }
            }
            // Videos go to the read-only viewer with "look" as the source; images go to the doodle
            // screen, whose result returns to the activity under request code 12. The two screens
            // use different extra keys, and the doodle screen gets the position inside a Bundle.
            if (listener.taskAddActivity.isVideo == 2) {
                Intent view_intent = new Intent(listener.taskAddActivity, LookPictureActivity.class);
                view_intent.putExtra("position", index);
                view_intent.putExtra("media", (Serializable) videolist);
                view_intent.putExtra("comefrom", "look");
                listener.taskAddActivity.startActivity(view_intent);
            } else {
                Intent in = new Intent();
                in.setClass(listener.taskAddActivity, PictureDoodleActivity.class);
                in.putExtra("Media", (Serializable) videolist);
                final Bundle extras = new Bundle();
                extras.putInt("Position", index);
                in.putExtras(extras);
                listener.taskAddActivity.startActivityForResult(in, 12);
            }
        } else {
            // Tap on the trailing slot while room is left.
            listener.taskAddActivity.showDialog();
        }

    }

    /**
     * Builds the static part naming onItemClick with its parameter types and names, which the join
     * point in onItemClick needs.
     */
    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("TaskAddActivity.java", TaskAddActivity$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.syrevel.retailplus.task.TaskAddActivity$10", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1167);
    }

    static {
        // Runs at class load so ajc$tjp_0 is set before the first tap builds a join point.
        preClinit();
    }

    private static final /* synthetic */ void onItemClickAdvice(TaskAddActivity$10 listener, android.widget.AdapterView<?> parent, android.view.View view, int i, long l, org.aspectj.lang.JoinPoint joinPoint, com.zenvovio.util.SingleClickAspect singleClickAspect, org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint) {
        android.view.View clickedView = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int argIndex = 0;
        while (true) {
            if (argIndex >= length) {
                break;
            }
            // AdapterView is itself a View and comes first in the arguments, so the timing check
            // is keyed to the grid (parent), not the tapped tile; quick taps on two different
            // tiles count as one double click.
            Object obj = args[argIndex];
            if (obj instanceof android.view.View) {
                clickedView = (android.view.View) obj;
                break;
            }
            argIndex++;
        }
        if (clickedView != null) {
            // The signature's method is onItemClick itself, so the lookup finds its @SingleClick,
            // whose value is the interval passed on.
            java.lang.reflect.Method method = ((org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            if (method.isAnnotationPresent(com.zenvovio.util.SingleClick.class)) {
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(com.zenvovio.util.SingleClick.class).value())) {
                    onItemClickBody(listener, parent, view, i, l, proceedingJoinPoint);
                }
            }
        }
    }

    @Override
    @com.zenvovio.util.SingleClick()
    public void onItemClick(AdapterView<?> parent, android.view.View view, int i, long l) {
        // The int and long are boxed so the argument array matches the signature built in
        // preClinit.
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{parent, view, Conversions.intObject(i), Conversions.longObject(l)});
        onItemClickAdvice(this, parent, view, i, l, joinPoint, com.zenvovio.util.SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
