/*
 * Static helpers shared by the retail screens. They deep-copy a visit record down to its
 * categories, items, issues and issue images, and build a starter report with one section. They
 * also parse and reformat "yyyy-MM-dd HH:mm:ss" timestamps, including remaining-time text and two
 * checks against the device clock. The rest format numbers to one or two decimals, map ranks to
 * colours and check locally saved pending reports. The class holds no fields; the only state
 * written is the view tag in defaultTextColors. Every date method builds new SimpleDateFormat
 * instances per call, so parsing uses the device's default time zone.
 */
package com.module.retail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.syrevel.util.Tool;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Tools {

    /**
     * Builds a new BVisitData setter by setter so the returned copy has its own category, item,
     * issue and image objects. Scalar fields and the values from getBlueprints, getReporters,
     * getRectCanvas and getShapeVoList are passed along as their getters return them, with no
     * copying here. A null category, item, issue or image array in the source is simply not set on
     * the copy.
     */
    public static BVisitData makeDBData(BVisitData bVisitData){
        BVisitData insertBVCopy = new BVisitData();
        insertBVCopy.setComment(bVisitData.getComment());
        insertBVCopy.setCategoryTag(bVisitData.getCategoryTag());
        insertBVCopy.setTemplateId(bVisitData.getTemplateId());
        insertBVCopy.setTemplateDesc(bVisitData.getTemplateDesc());
        insertBVCopy.setImgShopUrl(bVisitData.getImgShopUrl());
        insertBVCopy.setBlueprints(bVisitData.getBlueprints());
        insertBVCopy.setReporters(bVisitData.getReporters());
        insertBVCopy.setTemplateName(bVisitData.getTemplateName());
        insertBVCopy.setPoint(bVisitData.getPoint());
        insertBVCopy.setTitle(bVisitData.getTitle());
        insertBVCopy.setReportID(bVisitData.getReportID());
        insertBVCopy.setStatus(bVisitData.getStatus());
        insertBVCopy.setVersionNo(bVisitData.getVersionNo());
        insertBVCopy.setIsVerify(bVisitData.isVerify());//是否经过review
        insertBVCopy.setAssigneTask(bVisitData.isAssigneTask());
        insertBVCopy.setLockTaskType(bVisitData.getLockTaskType());//任务类型
        insertBVCopy.setStoreId(bVisitData.getStoreId());
        insertBVCopy.setStoreName(bVisitData.getStoreName());
        insertBVCopy.setBrandName(bVisitData.getBrandName());
        insertBVCopy.setLockTime(bVisitData.getLockTime());
        insertBVCopy.setProjectId(bVisitData.getProjectId());
        insertBVCopy.setProjectStoreId(bVisitData.getProjectStoreId());
        insertBVCopy.setLockUserId(bVisitData.getLockUserId());
        insertBVCopy.setLockUserName(bVisitData.getLockUserName());
        insertBVCopy.setLockUserRank(bVisitData.getLockUserRank());
            insertBVCopy.setMinTimes(bVisitData.getMinTimes());
            insertBVCopy.setSubmitTimes(bVisitData.getSubmitTimes());
            insertBVCopy.setIndexNew(bVisitData.getIndexNew());
            insertBVCopy.setCycleEndDate(bVisitData.getCycleEndDate());

        // Categories and items are inner classes, so each new one is created through the new outer
        // instance (insertBVCopy.new, bvc.new) and belongs to the copy rather than to the source.
        BVisitData.BVisitCategory[] bVisitCategoryArray=bVisitData.getbVisitCategories();
        if(bVisitCategoryArray!=null) {
            BVisitData.BVisitCategory[] bVisitCategoryArrayTemp = new BVisitData.BVisitCategory[bVisitCategoryArray.length];
            for (int x = 0; x < bVisitCategoryArray.length; x++) {
                BVisitData.BVisitCategory bvc = insertBVCopy.new BVisitCategory();
                bvc.setCategoryName(bVisitCategoryArray[x].getCategoryName());
                bvc.setCategoryId(bVisitCategoryArray[x].getCategoryId());
                bvc.setPoint(bVisitCategoryArray[x].getPoint());
                BVisitData.BVisitCategory.BVisitItem[] bVisitItemArray = bVisitCategoryArray[x].getbVisitItems();
                if (bVisitItemArray != null) {
                    BVisitData.BVisitCategory.BVisitItem[] bVisitItemArrayTemp = new BVisitData.BVisitCategory.BVisitItem[bVisitItemArray.length];
                    for (int y = 0; y < bVisitItemArray.length; y++) {
                        BVisitData.BVisitCategory.BVisitItem item = bvc.new BVisitItem();
                        item.setBvisitmark(bVisitItemArray[y].getBvisitmark());
                        item.setCount(bVisitItemArray[y].isCount());
                        item.setStrItemDesc(bVisitItemArray[y].getStrItemDesc());
                        item.setStrItemTitle(bVisitItemArray[y].getStrItemTitle());
                        item.setStrItemId(bVisitItemArray[y].getStrItemId());
                        item.setWeight(bVisitItemArray[y].getWeight());
                        item.setMaxScore(bVisitItemArray[y].getMaxScore());
                        item.setMinScore(bVisitItemArray[y].getMinScore());
                        item.setCanModifyScore(bVisitItemArray[y].isCanModifyScore());
                        // issues stays null when the source item has no list, so setIssues is
                        // skipped and the copied item keeps whatever its own constructor gives it.
                        List<Issue> issues = null;
                        if (bVisitItemArray[y].getIssues() != null) {
                            issues = new ArrayList<>();
                            for (int m = 0; m < bVisitItemArray[y].getIssues().size(); m++) {
                                Issue issue = new Issue();
                                issue.setIssueDesc(bVisitItemArray[y].getIssues().get(m).getIssueDesc());
                                issue.setIssueTitle(bVisitItemArray[y].getIssues().get(m).getIssueTitle());
                                issue.setLocation(bVisitItemArray[y].getIssues().get(m).isLocation());
                                issue.setLocation(bVisitItemArray[y].getIssues().get(m).getLocation());
                                issue.setBlueprintId(bVisitItemArray[y].getIssues().get(m).getBlueprintId());
                                issue.setModify(bVisitItemArray[y].getIssues().get(m).isModify());
                                issue.setVendorID(bVisitItemArray[y].getIssues().get(m).getVendorID());
                                issue.setVendorName(bVisitItemArray[y].getIssues().get(m).getVendorName());
                                issue.setVendorType(bVisitItemArray[y].getIssues().get(m).getVendorType());
                                IssueImg[]imgs = bVisitItemArray[y].getIssues().get(m).getIssueImgs();
                                if(imgs!=null) {
                                    IssueImg[] imgsIssue = new IssueImg[imgs.length];
                                    for (int n = 0; n < imgs.length; n++) {
                                        IssueImg issueImg = new IssueImg();
                                        // A null slot in the source image array leaves the
                                        // matching slot of imgsIssue null, so the copied array
                                        // keeps the same length and positions as the source.
                                        if(imgs[n]!=null) {
                                            issueImg.setLocalFileName(imgs[n].getLocalFileName());
                                            issueImg.setmImageSourcePath(imgs[n].getmImageSourcePath());
                                            issueImg.setRectCanvas(imgs[n].getRectCanvas());
                                            issueImg.setReIssue(imgs[n].getReIssue());
                                            issueImg.setImgId(imgs[n].getImgId());
                                            issueImg.setShapeVoList(imgs[n].getShapeVoList());
                                            imgsIssue[n] = issueImg;
                                        }
                                    }
                                    issue.setIssueImgs(imgsIssue);
                                }
                                issues.add(issue);
                            }
                            item.setIssues(issues);
                        }
                        bVisitItemArrayTemp[y] = item;
                    }
                    bvc.setbVisitItems(bVisitItemArrayTemp);
                }
                bVisitCategoryArrayTemp[x]=bvc;
            }
            insertBVCopy.setbVisitCategories(bVisitCategoryArrayTemp);
        }
        return insertBVCopy;
    }

    /**
     * Returns a report with exactly one expanded section. Its reporter name is the system date as
     * yyyy/MM/dd, then ", by ", then the first name of the user held by Control, so the user
     * detail info must already be loaded when this runs.
     */
    public static Reporter initRetailData() {
        Reporter reporter = new Reporter();
        Reporter.Section[] sections = new Reporter.Section[1];
        //section保存报告日期和报告者名字
        Reporter.Section Section = reporter.new Section();
        Section.setReporterName(Tool.getSystemDate("yyyy/MM/dd") + ", by "
                + Control.getControl().getmUserDeatilInfo().getFirstName());
        Section.setExpand(true);
        sections[0] = Section;
        reporter.setSections(sections);
        return reporter;
    }

    /**
     * 时间格式化yyyy-MM-dd
     */
    public static String formatTime(String time) {
        // Same conversion as the two-argument overload, but only the year-month-day part is
        // written out.
        return formatTime(time, "yyyy-MM-dd");
    }

    /**
     * 时间格式化
     */
    public static String formatTime(String time, String format) {
        // Passes a fixed input pattern of "yyyy-MM-dd HH:mm:ss" to TimeZoneUtil, which decides any
        // zone shift and writes the result in format.
        return TimeZoneUtil.timezoneGMT8ToDefault(time, "yyyy-MM-dd HH:mm:ss", format);
    }

    /**
     * 时间格式化
     */
    public static String formatTime(String time, String oldFormat, String newFormat) {
        // Null or empty input is returned as it came, with no parsing.
        if (TextUtils.isEmpty(time)) {
            return time;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        SimpleDateFormat formatter = new SimpleDateFormat(newFormat);
        try {
            // No zone change here. For example, "09:05:30" with oldFormat "HH:mm:ss" and newFormat
            // "HH:mm" gives "09:05". On a ParseException the stack trace is printed and the
            // original string is returned.
            time = formatter.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    //剩余时间文字，已过期则返回过期提示
    public static String calculationTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // result is only assigned inside the try, so unparseable input yields null, the same as
        // empty input.
        String result = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long endTime = sdf.parse(time).getTime();
            long currentTime = System.currentTimeMillis();
            // Once now is past the end time, the fixed time-out string is returned. Otherwise the
            // remaining milliseconds go to stringTime, so an end time exactly equal to now still
            // produces "0 hours 0 minutes" style text.
            if (currentTime > endTime) {
                result = CCPApplication.getInstance().getString(R.string.text_check_plan_time_out);
            } else {
                result = stringTime(endTime - currentTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    //当前时间是否已超过给定时间
    public static boolean calculationTimeN(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long endTime = sdf.parse(time).getTime();
            long currentTime = System.currentTimeMillis();
            // The comparison is strict, so the exact end millisecond still counts as not passed.
            // Unparseable input also falls through to false.
            return currentTime > endTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询过期
     * time 截至时间
     * 显示过期的规则
     *      1.任务过期超过1天显示过期（一天的概念，如果是当日的任务，任务截至时间为当日凌晨2点，当日开始的时间为凌晨2点，次日开始为次日凌晨2点）
     */
    public static boolean calculationTimeOut(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        // Works in three marks, all in the default zone: smallestTime is 00:00 on the end time's
        // day, tomorrowTime is 02:00 that same day, and time2Long is 02:00 on the next day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
        try {
            Date endTimeDate = sdf.parse(time);
            long endTime = endTimeDate.getTime();
            String endTimeStr = dateFormat.format(endTimeDate);//将date转化成时间字符串
            Date smallestDate = dateFormat.parse(endTimeStr);//smallestDate是date的最小时间
            long smallestTime = smallestDate.getTime();
            // Appending " 02:00:00" to the date string and parsing with the full pattern yields
            // 02:00 on the end time's own day.
            Date tomorrowDate = sdf.parse(endTimeStr + " 02:00:00");
            long tomorrowTime = tomorrowDate.getTime();//date当天凌晨2：00的时间值

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(smallestDate);
            // Calendar rolls months and years, so an end time on the last day of a month still
            // gets 02:00 on the first of the next month.
            calendar.add(Calendar.DATE, +1);//日期+1天
            Date daTate2 = calendar.getTime();
            String time2 = dateFormat.format(daTate2);
            Date date2 = sdf.parse(time2 + " 02:00:00");
            long time2Long = date2.getTime();
            long currentTime = System.currentTimeMillis();
            // Trace with an end time of 01:30 on day D: the result becomes true as soon as now
            // passes 02:00 on D. With an end time of 18:00 on D, the result stays false until now
            // passes 02:00 on D+1. An end time exactly at 00:00:00 or 02:00:00 matches neither
            // inner branch and returns false until the first check fires.
            if (currentTime > time2Long) {//说明过期一天以上了
                return true;
            } else {
                if (endTime > smallestTime && endTime < tomorrowTime) {//说明任务时间在第一天截至的时候，当前时间在2：00之前
                    return currentTime > tomorrowTime;
                } else if (endTime < time2Long && endTime > tomorrowTime) {
                    return false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 时间格式转换成日期
     */
    public static String time2Time(String time) {
        // Reformats to yyyy-MM-dd with no zone conversion, unlike formatTime(String). If the input
        // does not parse, it is returned unchanged after the stack trace is printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            time = formatter.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * The argument is a duration in milliseconds, which calculationTime passes as end minus now.
     * Division truncates: 5,430,000 ms is 5430 s, so hour is 1 and mi is 5430 % 3600 / 60 = 30.
     * Leftover seconds are dropped, and hours are not capped at 24, so two days reads as 48.
     */
    private static String stringTime(long endTime) {
        StringBuilder result = new StringBuilder();
        long s = endTime / 1000;
        long hour = s / 3600;
        long mi = s % 3600 / 60;

        //不显示秒
        result.append(CCPApplication.getInstance().getString(R.string.text_check_plan_remaining)).append(" ").
                append(hour).append(" ").
                append(CCPApplication.getInstance().getString(R.string.text_check_plan_hour)).append(" ").
                append(mi).append(" ").
                append(CCPApplication.getInstance().getString(R.string.text_check_plan_minute));
        return result.toString();
    }


    /**
     * 保留一位小数，数字格式化，double
     */
    public static String decimalFormat(double number) {
        // Zero, including -0.0, is answered directly. Otherwise "#.0" with at least one integer
        // digit gives 12 -> "12.0" and 0.26 -> "0.3". DecimalFormat rounds HALF_EVEN by default.
        if (number == 0) return "0.0";
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        decimalFormat.setMinimumIntegerDigits(1);
        return decimalFormat.format(number);
    }

    /**
     * 保留两位小数，数字格式化，double
     */
    public static String decimalFormat2(double number) {
        // Two-decimal variant of the above: 2.5 -> "2.50", 0.126 -> "0.13", and 0 -> "0.00".
        if (number == 0) return "0.00";
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        decimalFormat.setMinimumIntegerDigits(1);
        return decimalFormat.format(number);
    }

    public static int getRankColor(Context context, int i) {
        // A searchType of -1 means any rank outside 1 to 4 gets white_percent_of_seven, never
        // color_DF7033.
        return getRankColor(context, i, -1);
    }

    public static int getRankColor(Context context, int i, int searchType) {
        int color = -1;
        // Ranks 1 to 4 map to purple, orange, blue and green. Any other rank, including 0 and
        // negatives, gets color_DF7033 only when searchType is 0, and white_percent_of_seven
        // otherwise. Every branch assigns color, so the initial -1 is never returned.
        switch (i) {
            case 1:
                color = context.getResources().getColor(R.color.purple);
                break;
            case 2:
                color = context.getResources().getColor(R.color.orange);
                break;
            case 3:
                color = context.getResources().getColor(R.color.blue);
                break;
            case 4:
                color = context.getResources().getColor(R.color.green);
                break;
            default:
                if (searchType == 0) {
                    color = context.getResources().getColor(R.color.color_DF7033);
                } else {
                    color = context.getResources().getColor(R.color.white_percent_of_seven);
                }
                break;
        }
        return color;
    }


    /**
     * The text colours the view had from its layout, kept in its tag on the first call, so a
     * recycled row can get them back after a rank colour.
     */
    public static ColorStateList defaultTextColors(TextView textView) {
        Object tag = textView.getTag();
        // A tag of any other type, or null, is overwritten, so the view's tag must not be used for
        // anything else. Later calls return the stored list even if the text colour has changed
        // since.
        if (!(tag instanceof ColorStateList)) {
            tag = textView.getTextColors();
            textView.setTag(tag);
        }
        return (ColorStateList) tag;
    }

    /**
     * 判断是否存在审核中的bv
     * @return true 存在    false 不存在
     */
    public static boolean isExistProgressBV(Context mContext,int reportId){
        //如果可以同时打开多张卡 不判断都存在待审核卡
        if(Control.getControl().isAllowBVOpenMultiple()) return false;

        //判断是否存在待审核卡
        DBUnFinishReportService dbService=new DBUnFinishReportService(mContext);
        // Reads the locally saved unfinished reports filed under "pendingTask". Each entry's JSON
        // is parsed into BVisitData with a fresh Gson, and malformed JSON would throw out of this
        // method.
        List<UnFinishReport> dbTask= dbService.queryUnFinishReports("pendingTask");
        boolean exist = false;
        if(dbTask.size()>0) {
            //如果有打开的卡判断是审核打开的卡，还是其他卡
            for (UnFinishReport myReport : dbTask) {
                BVisitData dbBVData = new Gson().fromJson(myReport.getStrJson(), BVisitData.class);
                // If the report being opened has categories stored, the method returns false at
                // once, even if another report with categories was already seen. Any other report
                // with categories sets exist. Entries whose JSON parses to null, or that have no
                // categories, change nothing.
                if (myReport.getId() == reportId) {
                    //如果是审核卡，判断分类是否为null
                    if (dbBVData != null && dbBVData.getbVisitCategories() != null) {
                        return false;
                    }
                }else{
                    //判断其他卡是否为审核卡
                    if (dbBVData != null && dbBVData.getbVisitCategories()!= null) {
                        exist = true;
                    }
                }
            }
        }
        return exist;
    }

}
