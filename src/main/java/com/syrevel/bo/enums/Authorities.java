/*
 * Declares string constants naming report dashboard permissions, including mobile dashboard
 * viewing.
 */
package com.syrevel.bo.enums;

 public interface Authorities {
    /**
     * 报表中心
     */
     String Report_KPI = "KPI_ViewDashboard";
     String Report_AccessMobileReports = "ReportCenter_AccessMobileDashboard";//移动端查看仪表板权限
}
