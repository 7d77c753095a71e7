/*
 * Confirms a reminder for the issues currently selected in the fragment's mUrgeMTNIssues list. The
 * body gathers the selected issues and, if there are any, opens a HintDialog whose
 * RemindDialogCallback sends them through MaintenanceService. If none are selected, it only shows
 * a toast. The dialog is stored in the fragment's mRemindDialog so the callback's cancel path can
 * dismiss it. Clicks pass through the same single-click advice as the fragment's other listeners.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;
import android.widget.Toast;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssue;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.HintDialog;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

//确定提醒
class RemindSureClickListener implements View.OnClickListener {
/**
 * Set by ajc$preClinit in the static block, before any click.
 */
private static JoinPoint.StaticPart ajc$tjp_0 = null;

final MaintanenceFragment fragment;

static {
  ajc$preClinit();
}

RemindSureClickListener(MaintanenceFragment fragment) {
  this.fragment = fragment;
}

private static void ajc$preClinit() {
  Factory factory = new Factory("MaintanenceFragment.java", RemindSureClickListener.class);
  ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.RemindSureClickListener", "android.view.View", "view", "", "void"), 1692);
}

@Override
@SingleClick
public void onClick(View view) {
  // The view becomes the join point's only argument, and the advice searches the arguments for a
  // View.
  JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
  onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
}

private static final void onClick_aroundBody0(RemindSureClickListener outer, View view, JoinPoint point) {
  // Holds the selected issues in list order. It is handed to RemindDialogCallback, which passes it
  // on to remindIssues.
  final List selectedIssues = new ArrayList();
  Iterator iterator = outer.fragment.mUrgeMTNIssues.iterator();

  while(true) {
    MTNIssue issue;
    // The inner do-while skips unselected issues and the outer loop adds each selected one. The
    // method returns only when the iterator runs out. For example, with A selected, B not and C
    // selected, the list ends as [A, C] and the dialog opens.
    do {
      if (!iterator.hasNext()) {
        // With nothing selected, as after MaintanenceFragment$20, only a toast appears and no
        // dialog is created.
        if (selectedIssues.size() == 0) {
          Toast.makeText(outer.fragment.getActivity(), outer.fragment.getString(R.string.no_chose_apply), Toast.LENGTH_SHORT).show();
        } else {
          // The strings come from the rpsdk R class, while the dialog style comes from the
          // retailplus R class.
          outer.fragment.mRemindDialog = new HintDialog(outer.fragment.getActivity(), com.syrevel.retailplus.R.style.customer_dialog, outer.fragment.getString(R.string.send_remind_message), null, false, false, new RemindDialogCallback(outer, selectedIssues));
          // The dialog's password field is hidden before the dialog is shown.
          outer.fragment.mRemindDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
          outer.fragment.mRemindDialog.show();
        }

        return;
      }

      issue = (MTNIssue)iterator.next();
    } while(!issue.isSelected());

    selectedIssues.add(issue);
  }
}

// Runs the click only if it does not follow the previous one too quickly
private static final void onClick_aroundBody1$advice(RemindSureClickListener outer, View view, JoinPoint point, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoint) {
  View clickedView = null;
  Object[] args = joinPoint.getArgs();
  int length = args.length;

  int i;
  // A null view is not a View instance, so that click is dropped.
  for(i = 0; i < length; ++i) {
    Object arg = args[i];
    if (arg instanceof View) {
      clickedView = (View)arg;
      break;
    }
  }

  if (clickedView != null) {
    Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
    if (method.isAnnotationPresent(SingleClick.class)) {
      if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
        onClick_aroundBody0(outer, view, joinPoint);
      }
    }
  }
}
}
