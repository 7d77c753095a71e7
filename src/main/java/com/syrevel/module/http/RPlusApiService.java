/*
 * Declares the Retrofit HTTP contract the app uses to reach its backend. Each method binds one
 * HTTP verb and relative path to a typed Call. The areas covered are check list templates and
 * reports, store profiles and cameras, dynamic forms, tasks and task groups, defect props,
 * maintenance and prop orders, dashboards, accounts and approval flows. Retrofit places the
 * arguments in the URL path, the query string, form-encoded fields or a converter-serialized body.
 * Nothing is sent until the caller runs the returned Call with execute or enqueue. The interface
 * holds no state, so any order between calls is kept by the callers and the server.
 */
package com.syrevel.module.http;

import com.module.retail.CheckSubmitUtil;
import com.module.retail.annex.ChecklistAnnex;
import com.module.retail.bean.BVReportValidBean;
import com.module.retail.bean.CameraPicModel;
import com.module.retail.bean.CameraStatus;
import com.module.retail.bean.CheckApproval;
import com.module.retail.bean.CheckListPendingTaskBean;
import com.module.retail.bean.ChecklistCorrectionApprovalBean;
import com.module.retail.bean.ConfirmApproval;
import com.module.retail.bean.GetBVIssue;
import com.module.retail.bean.LongRangeModel;
import com.module.retail.bean.NewTemplate;
import com.module.retail.bean.ProblemAnalysisBean;
import com.module.retail.bean.QuestionBean;
import com.module.retail.bean.ReportInqueireBean;
import com.module.retail.bean.ReportInqueireTaskBean;
import com.module.retail.bean.ReportSelectIssue;
import com.module.retail.bean.RoleFilterBean;
import com.module.retail.bean.TemplateNewDetailBean;
import com.module.retail.bean.VisitStartBean;
import com.module.retail.filter.ProjectListFilterBean;
import com.module.retail.filter.StoreBrandBean;
import com.module.retail.filter.StoreTypeBean;
import com.module.retail.history.HistoryQuestionBean;
import com.module.retail.history.HistoryTimeBean;
import com.module.retail.longrange.StoreCameraReplayModel;
import com.module.retail.report.BVIssueListBean;
import com.module.retail.report.BVReportDeleteBean;
import com.module.retail.report.CheckListReportBean;
import com.module.retail.report.DashBoardBean;
import com.zenvovio.retailplus.contacts.pojo.RestoreAccount;
import com.zenvovio.retailplus.contacts.pojo.RestoreUser;
import com.zenvovio.retailplus.mnt.bean.AcceptNumModel;
import com.zenvovio.retailplus.mnt.bean.ApplyModel;
import com.zenvovio.retailplus.mnt.bean.ApplyOrderModel;
import com.zenvovio.retailplus.mnt.bean.ApprovalDetailModel;
import com.zenvovio.retailplus.mnt.bean.ApprovalMntMsgModel;
import com.zenvovio.retailplus.mnt.bean.BussinessCategoryModel;
import com.zenvovio.retailplus.mnt.bean.CostRecordBean;
import com.zenvovio.retailplus.mnt.bean.EnabledCurrencysModel;
import com.zenvovio.retailplus.mnt.bean.ExpressDeliveryModel;
import com.zenvovio.retailplus.mnt.bean.GetCostRecord;
import com.zenvovio.retailplus.mnt.bean.GetVendorsBean;
import com.zenvovio.retailplus.mnt.bean.MntClassificationModel;
import com.zenvovio.retailplus.mnt.bean.MntPlanBean;
import com.zenvovio.retailplus.mnt.bean.OrderDetailModel;
import com.zenvovio.retailplus.mnt.bean.OrderDetailPropModel;
import com.zenvovio.retailplus.mnt.bean.OrderListBean;
import com.zenvovio.retailplus.mnt.bean.OrderModel;
import com.zenvovio.retailplus.mnt.bean.OrderRequestModel;
import com.zenvovio.retailplus.mnt.bean.OrderStatus;
import com.zenvovio.retailplus.mnt.bean.PropAcceptListModel;
import com.zenvovio.retailplus.mnt.bean.PropCategoryInfo;
import com.zenvovio.retailplus.mnt.bean.PropReplaceModel;
import com.zenvovio.retailplus.mnt.bean.ReportUpdataBean;
import com.zenvovio.retailplus.mnt.bean.SendSingleModel;
import com.zenvovio.retailplus.mnt.bean.WaitApprovalCountDetailModel;
import com.zenvovio.retailplus.net.bean.ModuleCustom;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.SimpleTemplate;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestData;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestNewData;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.im.fragment.KeyHasReadBean;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.RetrievePassowrdActivity;
import com.syrevel.retailplus.UserAgreement;
import com.syrevel.retailplus.WorksMessageActivity;
import com.syrevel.retailplus.contacts.StoreCalendarBean;
import com.syrevel.retailplus.contacts.StoreCalendarModel;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.dailyLog.SceneFormBean;
import com.syrevel.retailplus.form.FormDraftBean;
import com.syrevel.retailplus.form.FormDraftInfo;
import com.syrevel.retailplus.form.FormInfoBean;
import com.syrevel.retailplus.form.KpiSaleBean;
import com.syrevel.retailplus.form.ReferenceSaleBean;
import com.syrevel.retailplus.form.TableDetail;
import com.syrevel.retailplus.form.TableUserDetail;
import com.syrevel.retailplus.incomplete.model.Apply;
import com.syrevel.retailplus.incomplete.model.HandlingTypeBean;
import com.syrevel.retailplus.incomplete.model.IncompleteDetailBean;
import com.syrevel.retailplus.incomplete.model.IncompleteList;
import com.syrevel.retailplus.incomplete.model.IncompleteListBean;
import com.syrevel.retailplus.incomplete.model.IncompleteMessage;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;
import com.syrevel.retailplus.incomplete.model.ResultTypeChange;
import com.syrevel.retailplus.incomplete.model.StatusChange;
import com.syrevel.retailplus.main.BannerBean;
import com.syrevel.retailplus.main.NewMsgBean;
import com.syrevel.retailplus.me.ApprovalListModel;
import com.syrevel.retailplus.me.ChangeStatus;
import com.syrevel.retailplus.me.Status;
import com.syrevel.retailplus.me.UpdateApproval;
import com.syrevel.retailplus.store.CorrectionBean;
import com.syrevel.retailplus.store.StoreExtensionBean;
import com.syrevel.retailplus.store.StoreProfileBean;
import com.syrevel.retailplus.task.model.TaskChangeNotice;
import com.syrevel.retailplus.task.model.TaskGoingListModel;
import com.syrevel.retailplus.task.model.TaskImageUploadBean;
import com.syrevel.retailplus.task.model.TaskTypeBean;
import com.syrevel.retailplus.task.model.TaskgoingListBean;
import com.syrevel.retailplus.taskgroup.bean.StoreTaskStatus;
import com.syrevel.retailplus.taskgroup.bean.TGCheckTemplateModel;
import com.syrevel.retailplus.taskgroup.bean.TGSaveBean;
import com.syrevel.retailplus.taskgroup.bean.TGSelectTemplateBean;
import com.syrevel.retailplus.taskgroup.bean.TGStore;
import com.syrevel.retailplus.taskgroup.bean.TGStoreTask;
import com.syrevel.retailplus.taskgroup.bean.TGTask;
import com.syrevel.retailplus.taskgroup.bean.TGTaskInfo;
import com.syrevel.retailplus.taskgroup.bean.TGTemplate;
import com.syrevel.retailplus.taskgroup.bean.TGTemplateTask;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupBean;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupInfoBean;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupList;
import com.syrevel.retailplus.taskgroup.bean.TaskGroupStatus;
import com.syrevel.retailplus.taskgroup.bean.TimeOutTask;
import com.syrevel.retailplus.trainingcourseware.TrainingDto;
import com.syrevel.retailplus.vm.ProjectSearchBean;
import com.syrevel.retailplus.vm.VMProjectList;
import com.syrevel.retailplus.vm.model.VMAllImg;
import com.syrevel.retailplus.vm.model.VMAllImgBean;
import com.syrevel.retailplus.vm.model.VMImgStatusBean;
import com.syrevel.retailplus.vm.model.VMProjectImgMsg;
import com.syrevel.retailplus.vm.model.VMProjectInfoBean;
import com.syrevel.retailplus.vm.model.VMProjectStoreListBean;
import com.syrevel.retailplus.vm.model.VMProjectTopic;
import com.syrevel.rutils.bean.BVReportAVGMsg;
import com.syrevel.rutils.bean.BVTemplateAnalysis;
import com.syrevel.rutils.bean.DashboardKpiModel;
import com.syrevel.rutils.bean.DashboardKpiStoreRankModel;
import com.syrevel.rutils.bean.DashboardRequest;
import com.syrevel.rutils.bean.PerformanceTrendBean;
import com.syrevel.rutils.bean.ShopComplete;
import com.syrevel.rutils.bean.StaffRank;
import com.syrevel.rutils.bean.StoreRank;
import com.syrevel.rutils.bean.TaskComplete;
import com.syrevel.rutils.bean.TissueContrast;
import com.syrevel.rutils.bean.Trend;
import com.syrevel.rutils.bean.TypicalQuestionnaire;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RPlusApiService {

    /**
     * 获取店铺CheckList 的多模板
     */
    @GET("CheckTemplates/GetTemplates")
    Call<List<NewTemplate>> getStoreTemplate(@Query("storeId") String storeId);

    /**
     * 获取CheckList的具体模板内容
     */
    @GET("CheckTemplates/Get/{templateId}")
    Call<TemplateNewDetailBean> getStoreNewTemplate(@Path("templateId") String templateId);

    /**
     * 获取历史模板
     */
    @GET("CheckTemplates/Get")
    Call<TemplateNewDetailBean> getStoreVersionTemplate(@Query("id") String id, @Query("versionId") String versionId);

    /**
     * 获取checklist附件列表
     */
    @GET("BoutiqueVisitNew/GetAttachmentList")
    Call<List<ChecklistAnnex>> getChecklistAnnex(@Query("projectId") String projectId);

    /**
     * 获取店铺Check List的模板
     */
    @GET("BoutiqueVisitNew/GetTemplateList")
    Call<List<Template>> getNewTemplate();

    /**
     * 获取文档模板列表
     */
    @GET("DocumentNew/GetTemplateList")
    Call<List<SimpleTemplate>> getAllTemplate();


    /**
     * 提交 Check List 的结果
     */
    @POST("StoreChecks/Submit")
    Call<CheckSubmitUtil.StringReportId> submitNewTemplate(@Body BVisitingRequestNewData request);

    /**
     * 获取 新版 提交预览
     */
    @POST("boutiquevisitNew/GetBVPreviewNewTemp")
    Call<CheckListReportBean> submitNewTemplatePreview(@Body BVisitingRequestData request);

    /**
     * 获取 旧版 提交预览
     */
    @POST("boutiquevisitNew/GetBVPreviewOldTemp")
    Call<CheckListReportBean> submitOldTemplatePreview(@Body BVisitingRequestData request);

    /**
     * 获取checkList报告问题列表
     */
    @POST("BoutiqueVisitNew/GetBVIssueListById")
    Call<List<ReportSelectIssue>> getBVIssueListById(@Body GetBVIssue request);

    /**
     * 获取checkList报告内容
     */
    @GET("BoutiqueVisitNew/GetBVInfo")
    Call<CheckListReportBean> getBVInfo(@Query("bvInfoId") String bvInfoId);

    /**
     * 获取checkList搜索内容
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/SearchBVInfo")
    Call<ReportInqueireBean> searchBVInfo(@Field("PageIndex") int PageIndex,
                                          @Field("PageSize") int PageSize,
                                          @Field("DomainNos") String[] DomainNos,//岗位的domain
                                          @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-reatail+
                                          @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                          @Field("StartDate") String StartDate,//开始时间
                                          @Field("EndDate") String EndDate,//结束时间
                                          @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                          @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                          @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                          @Field("StoreTypeIdList[]") List<String> StoreTypeIdList,//店铺类型ID
                                          @Field("PointMin") String PointMin,
                                          @Field("PointMax") String PointMax,
                                          @Field("SubmitUserIdList[]") List<String> SubmitUserIdList);

    /**
     * 获取checkList搜索内容
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/SearchProjectBVInfo")
    Call<ReportInqueireTaskBean> searchProjectBVInfo(@Field("PageIndex") int PageIndex,
                                                     @Field("PageSize") int PageSize,
                                                     @Field("DomainNos") String[] DomainNos,//岗位的domain
                                                     @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-reatail+
                                                     @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                                     @Field("StartDate") String StartDate,//开始时间
                                                     @Field("EndDate") String EndDate,//结束时间
                                                     @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                                     @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                                     @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                                     @Field("StoreTypeIdList[]") List<String> StoreTypeIdList,//店铺类型ID
                                                     @Field("PointMin") String PointMin,
                                                     @Field("PointMax") String PointMax,
                                                     @Field("SubmitUserIdList[]") List<String> SubmitUserIdList);

    /**
     * 检查checkList报告是否创建完成
     */
    @GET("BoutiqueVisitNew/CheckBVInfo")
    Call<Boolean> checkReportCreateStatus(@Query("id") String id);

    /**
     * 删除checkList报告
     */
    @POST("BoutiqueVisitNew/RemoveBoutiqueVisit")
    Call<BVReportDeleteBean> deleteReport(@Query("bvId") String bvId);

    /**
     * 获取所有的门店类型
     */
    @GET("StoreNew/GetStoreType")
    Call<List<StoreTypeBean>> getStoreType();

    /**
     * 获取所有的门店品牌
     */
    @GET("StoreNew/GetStoreBrand")
    Call<List<StoreBrandBean>> getStoreBrand();

    /**
     * 获取所有的角色
     */
    @GET("BoutiqueVisitNew/GetScrRoleList")
    Call<List<RoleFilterBean>> getScrRoleList();

    /**
     * 是否有红点提醒
     */
    @GET("Currency/IsHasRedReminds")
    Call<Boolean> IsHasRedReminds(@Query("Type") String Type, @Query("StoreId") String StoreId);

    /**
     * 获取门店公告的banner
     */
    @GET("Banners/GetPublishTemplates")
    Call<List<BannerBean>> getBanner();

    /**
     * 门店公告的banner曝光专用接口
     */
    @GET("Banners/ClickLink")
    Call<Object> addBannerReadCount(@Query("id") String id);

    /**
     * 获取未读的消息提示
     */
    @GET("NewMsg/getNewMsg")
    Call<List<NewMsgBean>> getNewMsg();

    /**
     * CheckList设置消息
     */
    @GET("BoutiqueVisitNew/SetBVInfoRemind")
    Call<ResponseBody> setBVInfoMessage(@Query("id") String id);

    /**
     * CheckList获取审核列表
     */
    @GET("BoutiqueVisitNew/GetWaitVerifyList")
    Call<CheckApproval> getApprovalList();

    /**
     * CheckList确认审核
     */
    @POST("BoutiqueVisitNew/VerifyReport")
    Call<ResponseBody> confirmApproval(@Body ConfirmApproval approval);

    /**
     * CheckList获取审核数量
     */
    @GET("BoutiqueVisitNew/GetWaitVerifyCount")
    Call<CheckUserResponseObject> getApprovalNum();

    /**
     * CheckList问题分析
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/AnalyzeBVIssue")
    Call<ProblemAnalysisBean> getAnalyzeBVIssue(@Field("DomainNos") String[] DomainNos,//岗位的domain
                                                @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-retail+
                                                @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                                @Field("StartDate") String StartDate,//开始时间
                                                @Field("EndDate") String EndDate,//结束时间
                                                @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                                @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                                @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                                @Field("StoreTypeIdList[]") List<String> StoreTypeIdList);//店铺类型ID

    /**
     * CheckList导出
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/ExportAnalyzeBVIssue")
    Call<ResponseBody> exportAnalyzeBVIssue(@Field("DomainNos") String[] DomainNos,//岗位的domain
                                            @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-retail+
                                            @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                            @Field("StartDate") String StartDate,//开始时间
                                            @Field("EndDate") String EndDate,//结束时间
                                            @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                            @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                            @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                            @Field("StoreTypeIdList[]") List<String> StoreTypeIdList);//店铺类型ID

    /**
     * CheckList导出
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/SendBVInfoEmail")
    Call<ResponseBody> sendBVInfoEmail(@Field("DomainNos") String[] DomainNos,//岗位的domain
                                       @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-retail+
                                       @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                       @Field("StartDate") String StartDate,//开始时间
                                       @Field("EndDate") String EndDate,//结束时间
                                       @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                       @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                       @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                       @Field("StoreTypeIdList[]") List<String> StoreTypeIdList,//店铺类型ID
                                       @Field("PointMin") String PointMin,
                                       @Field("PointMax") String PointMax,
                                       @Field("SubmitUserIdList[]") List<String> SubmitUserIdList);//提交人ID

    /**
     * CheckList导出
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/SendBVIssueEmail")
    Call<ResponseBody> sendBVIssueEmail(@Field("DomainNos") String[] DomainNos,//岗位的domain
                                        @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-retail+
                                        @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                        @Field("StartDate") String StartDate,//开始时间
                                        @Field("EndDate") String EndDate,//结束时间
                                        @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                        @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                        @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                        @Field("StoreTypeIdList[]") List<String> StoreTypeIdList);//店铺类型ID

    /**
     * Check List获取历史存档
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/SearchBVStoreIssues")
    Call<QuestionBean> searchBVStoreIssues(@Field("PageIndex") int PageIndex,
                                           @Field("PageSize") int PageSize,
                                           @Field("DomainNos") String[] DomainNos,//岗位的domain
                                           @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-reatail+
                                           @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                           @Field("StartDate") String StartDate,//开始时间
                                           @Field("EndDate") String EndDate,//结束时间
                                           @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                           @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                           @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                           @Field("StoreTypeIdList[]") List<String> StoreTypeIdList);//店铺类型ID

    /**
     * Check List获取历史存档 分页的接口
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/SearchBVStoreIssuesPage")
    Call<QuestionBean> searchBVStoreIssuesNew(@Field("PageIndex") int PageIndex,
                                              @Field("PageSize") int PageSize,
                                              @Field("DomainNos") String[] DomainNos,//岗位的domain
                                              @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-reatail+
                                              @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                              @Field("StartDate") String StartDate,//开始时间
                                              @Field("EndDate") String EndDate,//结束时间
                                              @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                              @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                              @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                              @Field("StoreTypeIdList[]") List<String> StoreTypeIdList);//店铺类型ID

    /**
     * Check List获取历史存档
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/SearchBVStoreIssuesDetail")
    Call<List<BVIssueListBean>> searchBVStoreIssuesNew2(@Field("StoreId") String StoreId,
                                                        @Field("DomainNos") String[] DomainNos,//岗位的domain
                                                        @Field("ShowType") String ShowType,//查看类型 0-视觉陈列 1-reatail+
                                                        @Field("BVTemplateId") String BVTemplateId,//任务模式id
                                                        @Field("StartDate") String StartDate,//开始时间
                                                        @Field("EndDate") String EndDate,//结束时间
                                                        @Field("ProjectIdList[]") List<String> ProjectIdList,//所选项目ID
                                                        @Field("RoleIdList[]") List<String> RoleIdList,//所选角色ID
                                                        @Field("StoreBrandIdList[]") List<String> StoreBrandIdList,//店名ID
                                                        @Field("StoreTypeIdList[]") List<String> StoreTypeIdList);//店铺类型ID

    /**
     * Check List历史存档获取时间轴
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/GetHistoryQuestion")
    Call<HistoryTimeBean> getHistoryQuestion(@Field("StoreId") String StoreId,
                                             @Field("QuestionnaireId") String QuestionnaireId,
                                             @Field("ProjectId") String ProjectId,
                                             @Field("IsNewTemplate") boolean IsNewTemplate);


    /**
     * Check List历史存档获取问题明细
     */
    @GET("BoutiqueVisitNew/GetBVDetailIssues")
    Call<List<HistoryQuestionBean>> getBVDetailIssues(@Query("boutiqueVisitDetailId") String boutiqueVisitDetailId);

    /**
     * 分页获取门店概览列表
     */
    @GET("BoutiqueVisitNew/GetStoreOverviewList")
    Call<DashBoardBean> getStoreOverviewList(@Query("StoreId") String StoreId,
                                             @Query("pageIndex") int pageIndex,
                                             @Query("pageSize") int pageSize,
                                             @Query("StartDate") String StartDate,
                                             @Query("EndDate") String EndDate);

    /**
     * 获取门店摄像头截图列表
     */
    @GET("StoreNew/GetCaptureUrlList")
    Call<ArrayList<CameraPicModel>> getCameraPic(@Query("storeId") String storeId);


    /**
     * 获取门店摄像头列表
     */
    @GET("StoreNew/getcameraListbystoreId")
    Call<ArrayList<LongRangeModel>> getLongRangeMsg(@Query("storeId") String storeId);

    /**
     * 远程托管获取回放录像
     */
    @GET("StoreNew/GetYsVideoList")
    Call<StoreCameraReplayModel> getYsVideoList(@Query("cameraId") String cameraId,
                                                @Query("startTime") String startTime,
                                                @Query("endTime") String endTime,
                                                @Query("recType") int recType);

    /**
     * 远程托管获取在线状态
     */
    @GET("StoreNew/GetYsDeviceList")
    Call<List<CameraStatus>> getLongRangeStatus(@Query("storeId") String storeId);


    /**
     * 获取门店的日历
     */
    @POST("StoreMntNew/GetMaintainerPlans")
    Call<List<StoreCalendarModel>> storeCalendarData(@Body StoreCalendarBean storeCalendar);

    /**
     * 获取公司自定义名称列表
     */
    @GET("userNew/GetModuleCustomList")
    Call<List<ModuleCustom>> getCompanyDiyTxt();

    /**
     * 获取门店档案
     */
    @GET("profile/getstoreprofile")
    Call<StoreProfileBean> getStoreProfile();

    /**
     * 获取门店扩展档案
     */
    @GET("profile/getstoreextensionprofile")
    Call<StoreExtensionBean> getStoreExtensionProfile();

    /**
     * 获取是否需要纠正门店信息
     */
    @GET("api/flow/has/changeGps")
    Call<BaseResult<Boolean>> getCorrectionApproval();

    /**
     * 获取纠正信息
     */
    @GET("api/flow/{approvalId}")
    Call<BaseResult<ChecklistCorrectionApprovalBean>> getCorrectionApproval(@Path("approvalId") String approvalId);

    /**
     * 纠正门店信息
     */
    @POST("api/store/edit/gps")
    Call<BaseResult<String>> submitStoreCorrection(@Body CorrectionBean bean);

    /**
     * 获取用户协议
     */
    @GET("UserNew/GetUserAgreement")
    Call<UserAgreement> getUserAgreement();

    /**
     * 同意用户协议
     */
    @FormUrlEncoded
    @POST("UserNew/UserAgreementSign")
    Call<ResponseBody> uerAgreementSign(@Field("DeviceModel") String deviceModel,
                                        @Field("IP") String lP,
                                        @Field("MAC") String mAC,
                                        @Field("AgreementId") String AgreementId);

    /**
     * 更新人员状态
     */
    @POST("UserNew/SetUserState")
    Call<ResponseBody> changeStatus(@Body ChangeStatus changeStatus);

    /**
     * 获取人员状态列表
     */
    @GET("UserNew/GetUserStates")
    Call<List<Status>> statusList();

    /**
     * 获取参考销量信息
     */
    @GET("DynamicForms/GetSealsData")
    Call<ReferenceSaleBean> getReferenceData(@Query("storeId") String storeId, @Query("date") String date);

    /**
     * 保存日志本表单
     */
    @POST("dynamicuserforms/AddDraft")
    Call<ResponseBody> saveDraftTable(@Body FormDraftBean formDraftBean);

    /**
     * 获取日志本模板草稿信息
     */
    @GET("dynamicuserforms/GetDraft")
    Call<FormDraftInfo.DataBean> getLogbookTableDetail(@Query("logicKey") String logicKey, @Query("formId") String formId);

    /**
     * 获取表单列表
     */
    @GET("TaskNew/GetUserFormListByTaskId")
    Call<TableUserDetail> getUserFormListByTaskId(@Query("TaskId") String taskId);


    /**
     * 根据checkList建议明细id获取表单列表
     */
    @GET("BoutiqueVisitNew/GetUserFormByBvdId")
    Call<TableUserDetail> getUserFormListByBvdId(@Query("bvdId") String bvdId);


    /**
     * 表格配置详情表
     */
    @GET("DynamicForms/DetailWithApp")
    Call<TableDetail> taskTable(@Query("ID") String ID);

    /**
     * 保存表格内容
     */
    @POST("TaskNew/SubmitTabCondition")
    Call<ResponseBody> saveTable(@Body FormInfoBean formInfoBean);

    /**
     * 提交表格内容
     */
    @GET("TaskNew/UpdateTabConditionStatus")
    Call<ResponseBody> submitTaskTableList(@Query("TaskId") String TaskId);

    /**
     * 删除一条表格内容
     */
    @POST("TaskNew/DeleteUserForm")
    Call<ResponseBody> delTable(@Query("userformId") String userformId);

    /**
     * 编辑一条表格内容
     */
    @POST("TaskNew/UpdateTabCondition")
    Call<ResponseBody> editTable(@Body FormInfoBean formInfoBean);

    /**
     * 查询公海列表
     */
    @POST("VMProjectNew/GetVMProjectList")
    Call<VMProjectList> projectVMList(@Body ProjectSearchBean searchBean);

    /**
     * 查询公海顶部栏目列表
     */
    @GET("VMProjectNew/GetVMTopicList")
    Call<ArrayList<VMProjectTopic>> getVMTopicList(@Query("projectId") String projectId);

    /**
     * 获取公海所有照片相关数据
     */
    @POST("VMProjectNew/SearchVMImgs")
    Call<List<VMAllImgBean>> getVMAllImg(@Body VMAllImg vmAllImg);

    /**
     * 获取公海某照片详情
     */
    @GET("VMProjectNew/GetVMProjectDetail")
    Call<VMProjectInfoBean> getVMProjectInfo(@Query("ProjectId") String ProjectId);

    /**
     * 获取项目照片状态
     */
    @POST("VMProjectNew/SearchVMImgsStatus")
    Call<List<VMImgStatusBean>> getVMImgStatus(@Body VMAllImg vmAllImg);


    /**
     * 获取品类信息
     */
    @GET("PropMntNew/GetStorePropMapping")
    Call<PropCategoryInfo> getPropCategoryInfo(@Query("storeid") String storeid);

    /**
     * 获取该项目的门店列表
     */
    @GET("VMProjectNew/GetVMStoreList")
    Call<VMProjectStoreListBean> getVMProjectStoreList(@Query("ProjectId") String ProjectId, @Query("SearchVal") String SearchVal,
                                                       @Query("Status") int Status, @Query("PageIndex") int PageIndex, @Query("PageSize") int PageSize);

    /**
     * 获取大盘地址
     */
    @GET("Reports/GetRedirectUri")
    Call<String> getReportsUrl(@Query("redirectType") String redirectType);

    /**
     * 获取啄学习地址
     */
    @GET("moxueyuan/GetRedirectUri")
    Call<String> getMoLearningUrl(@Query("redirectType") String redirectType);

    /**
     * 获取易知地址
     */
    @GET("yizhi/GetRedirectUri")
    Call<String> getYiZhiUrl(@Query("redirectType") String redirectType);

    /**
     * Sends a parameterless GET to ApproveFlow/GetWaitApproveCountDetail and converts the response
     * into WaitApprovalCountDetailModel. It sits beside getApprovalCount, which calls
     * ApproveFlow/GetWaitApproveCount on the same controller but returns a bare Integer. Pick this
     * method when the breakdown object is needed rather than one total. Both approvalList
     * overloads share ApproveFlow/GetWaitApproveList, so the method name alone does not say which
     * of these approval endpoints is hit. Because there are no arguments, the request URL is
     * always the same. Any user or domain scoping must come from the client's shared request setup
     * or from the server.
     */
    @GET("ApproveFlow/GetWaitApproveCountDetail")
    Call<WaitApprovalCountDetailModel> getWaitApprovalCountDetail();

    /**
     * 校验邀请用户
     */
    @GET("usernew/CheckInviteUser")
    Call<RPlusBaseResult> checkInviteUser(@Query("userAccount") String userAccount);

    /**
     * 根据用户id域编号批量获取角色信息
     */
    @GET("usernew/GetRoleListByDomainId")
    Call<List<InviteRole>> roleList(@Query("domainid") String domainId, @Query("userid") String userId);

    /**
     * 根据域编号批量获取
     */
    @GET("usernew/GetUserInfoByDomainNo")
    Call<List<UserDetailInfo>> getUserInfoByDomainNo(@Query("domainno") String domainNo);

    /**
     * 单条消息已读
     */
    @GET("UserNew/ReadNoticeSingle")
    Call<ResponseBody> readNoticeSingle(@Query("noticeUserId") String noticeUserId);

    /**
     * 一键已读未读消息
     */
    @POST("UserNew/ReadNotice")
    Call<ResponseBody> keyAllRead(@Body KeyHasReadBean keyHasRead);

    /**
     * 获取锁定用户列表
     */
    @GET("userNew/GetLockUserList")
    Call<List<UserDetailInfo>> lockAccount();

    /**
     * 检查是否绑定邮箱
     */
    @GET("UserNew/CheckBindEmail")
    Call<RetrievePassowrdActivity.BindEmail> checkBindEmail(@Query("useraccount") String useraccount,
                                                            @Query("ownerId") String ownerId,
                                                            @Query("ownerCode") String ownerCode);

    /**
     * 获取项目的商铺列表
     */
    @GET("BoutiqueVisitNew/GetBVProjectStore")
    Call<List<CheckListPendingTaskBean>> checkListPendingTaskBean();

    /**
     * 获取任务列表
     */
    @POST("TaskNew/GetGoingTask")
    Call<TaskGoingListModel> getGoingTask(@Body TaskgoingListBean taskgoingList);

    /**
     * 获取催办任务列表
     */
    @POST("TaskNew/GetUrgeTask")
    Call<List<Task>> getUrgeTask(@Body TaskgoingListBean taskgoingListBean);

    /**
     * 获取任务类型
     */
    @GET("TKProject/GetTaskTypeList")
    Call<List<TaskTypeBean>> getTaskType();

    /**
     * 更改任务类型
     */
    @FormUrlEncoded
    @POST("TaskNew/UpdateTKTaskType")
    Call<ResponseBody> changeTaskType(@Field("TaskId") String TaskId, @Field("TaskTypeId") String TaskTypeId);


    /**
     * 任务提醒时间
     */
    @POST("TaskNew/EditNoticeBeforExpiryDays")
    Call<ResponseBody> changeTaskNotice(@Body TaskChangeNotice taskChangeNotice);

    /**
     * 工作人员上传图片
     */
    @POST("TaskNew/AddTaskIMG")
    Call<ResponseBody> taskImg(@Body TaskImageUploadBean body);

    /**
     * 工作人员任务分享
     */
    @POST("TaskNew/ShareTask")
    Call<ResponseBody> shareTask(@Query("taskId") String taskId);

    /**
     * 接受任务
     */
    @GET("TKProject/ReceiveTask")
    Call<ResponseBody> receiveTask(@Query("taskId") String taskId);

    /**
     * 更新任务状态
     */
    @FormUrlEncoded
    @POST("TaskNew/UpdateTaskStatus")
    Call<ResponseBody> updateTaskStatus(@Field("TaskId") String TaskId, @Field("Status") int Status, @Field("Comment") String Comment);

    /**
     * 任务详情单用户特别提醒标记
     */
    @FormUrlEncoded
    @POST("TaskNew/EditTaskSpecialRemind")
    Call<ResponseBody> editTaskSpecialRemind(@Field("TaskId") String TaskId, @Field("UserIds[]") List<String> UserIds);

    /**
     * 任务组选择模板校验
     */
    @POST("TaskGroupTemplate/CheckedTemplates")
    Call<TGCheckTemplateModel> checkedTemplates(@Body TGSelectTemplateBean selectTemplate);

    /**
     * 获取任务组模板列表
     */
    @GET("TaskGroup/GetTaskGroupTemplates")
    Call<List<TGTemplate>> getTGTemplates();

    /**
     * 获取任务组模板的任务项
     */
    @GET("TaskGroupTemplate/GetTaskGroupTemplateItems")
    Call<TGTemplateTask> getTaskGroupTemplateItems(@Query("page") int page, @Query("pageSize") int pageSize,
                                                   @Query("templateId") String templateId);

    /**
     * 获取任务组
     */
    @GET("TaskGroup/GetTaskGroupWithApp")
    Call<TGSaveBean> getTaskGroup(@Query("TaskGroupId") String TaskGroupId);

    /**
     * 保存任务组
     */
    @POST("TaskGroup/SaveTaskGroupWithAPP")
    Call<ResponseBody> saveTaskGroup(@Body TGSaveBean saveBean);

    /**
     * 发布任务组
     */
    @POST("TaskGroup/ReleaseTaskGroupWithAPP")
    Call<List<TaskGroupBean>> taskGroupSent(@Body List<String> ids);

    /**
     * 搜索任务组列表
     */
    @POST("TaskGroup/SearchTaskGroups")
    Call<List<TaskGroupBean>> getTaskGroupList(@Body TaskGroupList taskGroupList);

    /**
     * 搜索任务组状态
     */
    @FormUrlEncoded
    @POST("TaskGroup/SearchTaskGroupsStatus")
    Call<List<TaskGroupStatus>> getTaskGroupStatus(@Field("Search") String Search);

    /**
     * 获取任务组详情
     */
    @GET("TaskGroup/GetTaskGroupDetail")
    Call<TaskGroupInfoBean> getTaskGroupInfo(@Query("Id") String Id);

    /**
     * 获取任务组的任务列表
     */
    @GET("TaskGroup/GetTaskGroupItemList")
    Call<List<TGTask>> getTaskList(@Query("Id") String Id, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取任务组的任务详情
     */
    @GET("TaskGroup/GetTaskGroupItemDetail")
    Call<TGTaskInfo> getTaskInfo(@Query("Id") String Id);

    /**
     * 获取任务组的门店列表
     */
    @GET("TaskGroup/GetTaskGroupStoreList")
    Call<List<TGStore>> getStoreList(@Query("Id") String Id, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取任务组门店的任务列表
     */
    @GET("TaskGroup/GetStoreTaskList")
    Call<List<TGStoreTask>> getStoreTaskList(@Query("Id") String Id, @Query("page") int page,
                                             @Query("pageSize") int pageSize, @Query("status") int status);

    /**
     * 获取任务组门店的任务状态
     */
    @GET("TaskGroup/GetStoreTasksStatus")
    Call<List<StoreTaskStatus>> getStoreTaskStatus(@Query("Id") String Id);

    /**
     * 获取任务组的超时任务列表
     */
    @GET("TaskGroup/GetExceedTaskList")
    Call<List<TimeOutTask>> getTimeOutTaskList(@Query("Id") String Id, @Query("page") int page,
                                               @Query("pageSize") int pageSize);

    /**
     * 根据品类条码获取信息
     */
    @GET("Code")
    Call<ProduceMessageBean> getProductMessageCode(@Query("skuCode") String skuCode);

    /**
     * 根据ID获取商品信息
     */
    @GET("detail")
    Call<ProduceMessageBean> getProductMessage(@Query("Id") String id);

    /**
     * 获取未完结列表
     */
    @POST("DefectProp/PageAPPDefectPropRequestList")
    Call<IncompleteListBean> defectPropList(@Body IncompleteList incompleteList);

    /**
     * 获取未完结详情
     */
    @GET("DefectProp/GetDefectPropDetail")
    Call<IncompleteDetailBean> getProductDetail(@Query("Id") String id);

    /**
     * 未完结门店接口
     */
    @GET("DefectProp/GetDefectPropSyncData")
    Call<ProductProblemBean> getDefectPropSyncData();

    /**
     * 未完结提交接口
     */
    @POST("DefectProp/BuildDPRequest")
    Call<ResponseBody> applyRequest(@Body Apply apply);

    /**
     * 修改处理结果类型
     */
    @POST("DefectProp/DPResultsTypeChange")
    Call<ResponseBody> dPResultsTypeChange(@Body ResultTypeChange resultType);

    /**
     * 提交未完结留言接口
     */
    @POST("DefectProp/CommitDefectRequestTrack")
    Call<ResponseBody> requestTrack(@Body IncompleteMessage incompleteMessage);

    /**
     * 修改状态接口
     */
    @POST("DefectProp/DPRequestStatusChange")
    Call<ResponseBody> statusChange(@Body StatusChange statusChange);

    /**
     * 获取处理类型接口
     */
    @GET("DefectProp/GetDPResultsType")
    Call<List<HandlingTypeBean>> getDPResultsType();

    /**
     * 工单维修全部
     */
    @GET("StoreMntNew/GetMntRequestPlanList")
    Call<List<MntPlanBean>> getMntPlanList();

    /**
     * 工单维修分类
     */
    @GET("StoreMntNew/GetMntClassification")
    Call<List<MntClassificationModel>> getMntClassification();

    /**
     * 获取业务分类
     */
    @GET("StoreMntNew/GetBusinessCategorys")
    Call<List<BussinessCategoryModel>> getBusinessCategorys();

    @FormUrlEncoded
    @POST("StoreMntNew/DeleteMntRequestTrack")
    Call<ResponseBody> mtnDeleteMessage(@Field("MTID") String MTID);

    /**
     * Sends a GET to StoreMntNew/GetPlanCount with storeId in the query string and parses the body
     * into the PlanCountBean type nested in StoreCardActivity. The query key is the lower-camel
     * storeId, while getRepairProjectList on the same area sends StoreId, so keys are not
     * interchangeable between methods even when they hold the same id. A null storeId drops the
     * parameter from the URL instead of sending an empty value. Only the counts object is returned
     * here; the per-store calendar of plans is fetched separately through storeCalendarData, which
     * posts a StoreCalendarBean body to StoreMntNew/GetMaintainerPlans.
     */
    @GET("StoreMntNew/GetPlanCount")
    Call<StoreCardActivity.PlanCountBean> getStorePlanCount(@Query("storeId") String storeId);

    /**
     * Sends a GET to MntOrder/GetMntOrderDetail with the order id passed as the MOID query
     * parameter and returns an OrderDetailModel. orderApplyList uses the same MOID key on the same
     * MntOrder controller. getApplyOrder, by contrast, sends the id as MoId to StoreMntNew, so the
     * casing must follow each method's annotation and not be unified. Prop orders have their own
     * detail call, getPropOrderDetail, keyed by POID and returning OrderDetailPropModel. An order
     * id cannot be passed there without changing both the key and the result type the caller
     * expects.
     */
    @GET("MntOrder/GetMntOrderDetail")
    Call<OrderDetailModel> getOrderDetail(@Query("MOID") String MOID);

    /**
     * Posts to PropMnt/CreatePropDelivery with the body built from a raw Map<String, Object>,
     * which the configured converter serializes key by key. The compiler checks neither key names
     * nor value types, so the caller must put in exactly the entries the endpoint reads. A
     * misspelled key is sent as given and not reported here. The response is a ResponseBody, with
     * no typed parsing, so any success flag or message has to be read by the caller. The path uses
     * the PropMnt controller, not the PropMntNew one used by most prop lookups, and the two must
     * not be swapped.
     */
    @POST("PropMnt/CreatePropDelivery")
    Call<ResponseBody> propDelivery(@Body Map<String, Object> map);

    /**
     * Sends a GET to MntOrder/GetOrderRequestList keyed by MOID and returns every request of the
     * order as one List<ApplyModel>, with no paging arguments. getApplyOrder reads a similar set
     * from StoreMntNew/GetMntRequestListByMoId one page at a time, using Page and PageSize and
     * returning an ApplyOrderModel wrapper. For example, Page=2 with PageSize=20 asks for the
     * second block of twenty. Pick this unpaged call only where the full list is wanted in one
     * response. The two result types differ, so switching between them also changes how the caller
     * reads the data.
     */
    @GET("MntOrder/GetOrderRequestList")
    Call<List<ApplyModel>> orderApplyList(@Query("MOID") String MOID);

    /**
     * 分页获取工单的维修申请
     */
    @GET("StoreMntNew/GetMntRequestListByMoId")
    Call<ApplyOrderModel> getApplyOrder(@Query("MoId") String MoId, @Query("Page") int Page,
                                        @Query("PageSize") int PageSize);

    /**
     * Sends a GET to StoreMntNew/GetPlanBatchList with no parameters and expects the body to
     * convert into a List<String> of batch values. This method takes no store, domain or date
     * argument, so the result cannot be narrowed from the client side. Any filtering must happen
     * on the server or in the caller after the response arrives. The elements come back as plain
     * strings with no wrapper bean. A caller that needs ids or labels has to interpret them itself
     * and must not assume the list is sorted or free of duplicates, since nothing in this
     * declaration promises either.
     */
    @GET("StoreMntNew/GetPlanBatchList")
    Call<List<String>> getMntBatchList();

    /**
     * Posts a maintenance request track entry to StoreMnt/CommitMntRequestTrack, with the body
     * serialized from a raw Map<String, Object>. The compiler checks no key names, so the caller
     * must put in the entries this endpoint reads. Entries of this kind are removed through
     * mtnDeleteMessage, which posts MTID to StoreMntNew/DeleteMntRequestTrack. The result is an
     * untyped ResponseBody, so any server status inside the body is left to the caller. HTTP-level
     * failures still show up through Retrofit's Response, as with every Call in this interface.
     */
    @POST("StoreMnt/CommitMntRequestTrack")
    Call<ResponseBody> orderLeaveNote(@Body Map<String, Object> map);

    /**
     * Posts a prop request track entry to PropMnt/CommitPropRequestTrack, with the body serialized
     * from a raw Map<String, Object>, so key names and value types are not checked at compile
     * time. It mirrors orderLeaveNote on the maintenance side but targets the PropMnt controller,
     * and the map the caller builds must match this endpoint. Entries here are deleted with
     * propDeleteMessage, which form-posts PTID to PropMntNew/DeletePropRequestTrack. The reply is
     * an untyped ResponseBody that the caller reads to tell success from a rejected entry.
     */
    @POST("PropMnt/CommitPropRequestTrack")
    Call<ResponseBody> orderPropLeaveNote(@Body Map<String, Object> map);

    /**
     * 维修中全部
     */
    @POST("MntOrder/GetMntOrderList")
    Call<List<OrderModel>> getMntOrderList(@Body OrderListBean orderList);

    /**
     * 维修中状态列表
     */
    @POST("MntOrder/GetMntOrderStatusList")
    Call<List<OrderStatus>> getMntOrderStatus(@Body OrderListBean orderList);

    /**
     * 获取维修人员信息
     */
    @GET("StoreMntNew/GetMaintainer")
    Call<WorksMessageActivity.Works> getWorksMessage(@Query("Id") String Id);

    /**
     * 创建花费记录
     */
    @POST("StoreMntNew/CreateCostRecord")
    Call<ResponseBody> createCostRecord(@Body CostRecordBean costRecord);

    /**
     * 获取花费记录
     */
    @GET("StoreMntNew/GetCostRecord")
    Call<GetCostRecord> getCostRecord(@Query("id") String id);

    /**
     * 更新花费记录
     */
    @POST("StoreMntNew/UpdateCostRecord")
    Call<ResponseBody> upDataCostRecord(@Body CostRecordBean costRecord);

    /**
     * 获取门店可用币种
     */
    @GET("ExRates/GetEnabledCurrencys")
    Call<List<EnabledCurrencysModel>> getCurrencys(@Query("storeId") String storeId);

    /**
     * 添加结算信息
     */
    @POST("StoreMntNew/UpdateCompleteSettlement")
    Call<ResponseBody> updateCompleteSettlement(@Body ReportUpdataBean reporrtData);

    /**
     * 品类待验收数量
     */
    @GET("PropMntNew/GetPrdCheckCount")
    Call<AcceptNumModel> getAcceptCount();

    /**
     * 工单维修待接单数量
     */
    @GET("StoreMntNew/GetWaitOrderCount")
    Call<SendSingleModel> getSendSingleCount();

    /**
     * 品类的状态列表
     */
    @GET("PropMntNew/GetPropMntRequestCheckList")
    Call<List<PropAcceptListModel>> propAcceptList(@Query("domainNo") String domainNo);

    /**
     * 品类工单详情
     */
    @GET("PropMntNew/GetPropOrderDetail")
    Call<OrderDetailPropModel> getPropOrderDetail(@Query("POID") String POID);

    /**
     * 修改维修方案
     */
    @POST("StoreMnt/UpdateMntPrecept")
    Call<OrderRequestModel> updateMntPrecept(@Body Map<String, Object> map);

    /**
     * 更新完成方案
     */
    @POST("StoreMnt/UpdateCompletePrecept")
    Call<OrderRequestModel> updateCompletePrecept(@Body Map<String, Object> map);

    /**
     * 品类的完成接口
     */
    @POST("PropMnt/FinishOrder")
    Call<OrderRequestModel> completeOrderProp(@Body Map<String, Object> map);

    /**
     * 品类的关闭接口
     */
    @POST("PropMnt/CloseOrder")
    Call<OrderRequestModel> closeOrderProp(@Body Map<String, Object> map);

    /**
     * 品类维修替换件申请列表
     */
    @GET("PropMntNew/GetRepairProjectList")
    Call<List<PropReplaceModel>> getRepairProjectList(@Query("StoreId") String StoreId, @Query("PropId") String PropId);

    /**
     * 物流快递公司列表
     */
    @GET("kuaidi/api/basicdata/coms")
    Call<ExpressDeliveryModel> getExpressDelivery(@Query("name") String name, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 工单的关闭接口
     */
    @POST("StoreMnt/CloseOrder")
    Call<OrderRequestModel> closeOrder(@Body Map<String, Object> map);

    /**
     * 工单的完成接口
     */
    @POST("StoreMnt/FinishOrder")
    Call<OrderRequestModel> completeOrder(@Body Map<String, Object> map);

    /**
     * 获取字段设置
     */
    @GET("UserNew/GetFieldSetting")
    Call<List<FiledSettingModel>> getFieldSetting(@Query("ownerId") String ownerId, @Query("ownerCode") String ownerCode);

    /**
     * 获取品类维修的询价供应商
     */
    @FormUrlEncoded
    @POST("PropMntNew/GetVendors")
    Call<List<GetVendorsBean>> getVendors(@Field("MCID") String MCID, @Field("StoreId") String StoreId);

    /**
     * 获取Retail+趋势图
     */
    @POST("BoutiqueVisitNew/GetBVInfoTrend")
    Call<List<Trend>> getTrend(@Body DashboardRequest dashboardRequest);

    /**
     * 获取Retail+完成情况
     */
    @POST("BoutiqueVisitNew/GetTaskCompletion")
    Call<TaskComplete> getTaskComplete(@Body DashboardRequest dashboardRequest);

    /**
     * 获取Retail+人员排名
     */
    @POST("BoutiqueVisitNew/GetPersonnelRanking")
    Call<List<StaffRank>> getStaffRank(@Body DashboardRequest dashboardRequest);

    /**
     * 获取Retail+门店排名
     */
    @POST("BoutiqueVisitNew/GetStoreRanking")
    Call<List<StoreRank>> getStoreRank(@Body DashboardRequest dashboardRequest);

    /**
     * 获取Retail+部门对比
     */
    @POST("BoutiqueVisitNew/GetDomainCompare")
    Call<List<TissueContrast>> getTissueContrast(@Body DashboardRequest dashboardRequest);

    /**
     * 获取Retail+门店完成情况
     */
    @POST("BoutiqueVisitNew/GetBVCompletion")
    Call<ShopComplete> getShopComplete(@Body DashboardRequest dashboardRequest);

    /**
     * Retail+获取典型问卷列表
     */
    @POST("BoutiqueVisitNew/GetTypicalQuestionnaireList")
    Call<List<TypicalQuestionnaire>> getTypicalQuestionnaireList(@Body DashboardRequest dashboardRequest);

    /**
     * Retail+获取门店报告提交分析
     */
    @POST("BoutiqueVisitNew/GetBVReportAVGMsg")
    Call<BVReportAVGMsg> getBVReportAVGMsg(@Body DashboardRequest dashboardRequest);

    /**
     * Retail+获取CheckList模板提交情况
     */
    @POST("BoutiqueVisitNew/GetBVTemplateAnalysis")
    Call<List<BVTemplateAnalysis>> getBVTemplateAnalysis(@Body DashboardRequest dashboardRequest);

    /**
     * 获取部门的视觉陈列项目
     */
    @GET("BoutiqueVisitNew/GetProjectListByDomainNo")
    Call<List<ProjectListFilterBean>> getProjectListByDomainNo(@Query("domainNo") String domainNo);

    /**
     * 获取项目的类型
     */
    @GET("VMProjectNew/GetVMProjectTypes")
    Call<List<String>> getProjectType();

    /**
     * 获取场景表单列表
     */
    @POST("DynamicUserForms/GetSceneList")
    Call<FormDraftInfo.DataBean> getSceneList(@Body SceneFormBean sceneForm);

    /**
     * 复制草稿
     */
    @POST("DynamicUserForms/CopyDraft")
    Call<FormDraftInfo.DataBean> copyDraft(@Body SceneFormBean sceneForm);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("PropMntNew/DeletePropRequestTrack")
    Call<ResponseBody> propDeleteMessage(@Field("PTID") String PTID);

    /**
     * 获取视觉项目门店图片基础信息
     */
    @GET("VMProjectNew/GetVMProjectStoreInfo")
    Call<VMProjectImgMsg> getVMProjectImgMsg(@Query("visualDisplayId") String visualDisplayId);

    /**
     * 搜索公共文件
     */
    @FormUrlEncoded
    @POST("PublicFile/SearchPublicFile")
    Call<List<TrainingDto>> searchPublicFile(@Field("FileTreeId") String FileTreeId);

    /**
     * 获取门店KPI销售数据
     */
    @GET("kpi/GetData")
    Call<KpiSaleBean> getKpiSaleData(@Query("storeid") String storeId, @Query("timeRange") String timeRange);

    /**
     * 分页获取视觉陈列列表
     */
    @POST("VisualDisplayNew/GetVisualDisplayListByPage")
    Call<List<VisualDisplayDetail>> getVisualDisplayListByPage(@Body Map<String, Object> params);

    /**
     * 关注店铺
     */
    @POST("VisualDisplayNew/GetFollowStore")
    Call<List<VisualDisplayFollowStore>> getFollowStore(@Body Map<String, String> params);

    /**
     * 转发公共文件
     */
    @FormUrlEncoded
    @POST("PublicFile/FileForward")
    Call<ResponseBody> forwardPublicFile(@Field("FileInfoId") String Id,
                                         @Field("ForwardEmail") String ForwardEmail);

    /**
     * 获取趋势评分
     */
    @GET("v1/api/kpi/report/sales/trend")
    Call<List<PerformanceTrendBean>> getKpiDashboardPerformanceTrend(@Query("dateType") int dateType,
                                                                     @Query("year") int year,
                                                                     @Query("dateCount") int dateCount,
                                                                     @Query("domainNos") String domainNos,
                                                                     @Query("startDate") String startDate,
                                                                     @Query("endDate") String endDate,
                                                                     @Query("brandIds") String brandIds,
                                                                     @Query("storeTypeIds") String storeTypeIds);

    /**
     * 获取销售表现评分数据
     */
    @GET("v1/api/kpi/report/sales/summary")
    Call<DashboardKpiModel> getKpiDashboardData(@Query("dateType") int dateType,
                                                @Query("year") int year,
                                                @Query("dateCount") int dateCount,
                                                @Query("domainNos") String domainNos,
                                                @Query("startDate") String startDate,
                                                @Query("endDate") String endDate,
                                                @Query("brandIds") String brandIds,
                                                @Query("storeTypeIds") String storeTypeIds);

    /**
     * 获取销售表现评分详情
     */
    @GET("v1/api/kpi/report/sales/details")
    Call<List<DashboardKpiModel>> getKpiDashboardDetail(@Query("dateType") int dateType,
                                                        @Query("year") int year,
                                                        @Query("dateCount") int dateCount,
                                                        @Query("domainNos") String domainNos,
                                                        @Query("startDate") String startDate,
                                                        @Query("endDate") String endDate,
                                                        @Query("brandIds") String brandIds,
                                                        @Query("storeTypeIds") String storeTypeIds);


    /**
     * 获取店铺销售排名
     */
    @GET("v1/api/kpi/report/sales/rankings")
    Call<DashboardKpiStoreRankModel> getKpiDashboardStoreRank(@Query("dateType") int dateType,
                                                              @Query("year") int year,
                                                              @Query("dateCount") int dateCount,
                                                              @Query("domainNos") String domainNos,
                                                              @Query("startDate") String startDate,
                                                              @Query("endDate") String endDate,
                                                              @Query("brandIds") String brandIds,
                                                              @Query("dataMode") int dataMode,
                                                              @Query("dataType") int dataType);

    /**
     * 开始拜访
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/VisitStart")
    Call<VisitStartBean> visitStart(@Field("ProjectStoreId") String ProjectStoreId,
                                    @Field("UserId") String UserId);

    /**
     * 清除拜访
     */
    @FormUrlEncoded
    @POST("BoutiqueVisitNew/VisitClear")
    Call<ResponseBody> visitClear(@Field("ProjectStoreId") String ProjectStoreId,
                                  @Field("UserId") String UserId,
                                  @Field("LockTime") String LockTime);

    /**
     * 获取需要合并的用户
     */
    @GET("usernew/GetDeletedUserList")
    Call<List<RestoreAccount>> getDeleteAccount(@Query("userAccount") String userAccount);

    /**
     * 合并账号
     */
    @POST("usernew/RecoverUser")
    Call<ResponseBody> recoverUser(@Body RestoreUser restoreUser);

    /**
     * 校验报告是否有效
     */
    @GET("BoutiqueVisitNew/ReportValid")
    Call<BVReportValidBean> reportValid(@Query("ProjectStoreId") String ProjectStoreId,
                                        @Query("onlyId") String onlyId,
                                        @Query("sourceType") String sourceType);

    /**
     * 修改报告有效状态
     */
    @GET("BoutiqueVisitNew/ModifyReportValid")
    Call<JsonValueResult> modifyReportValid(@Query("bvInfoId") String bvInfoId);

    /**
     * validFlowStatus
     */
    @POST("ApproveFlow/ValidFlowsStatus")
    Call<List<String>> validFlowStatus(@Body UpdateApproval updateApproval);

    /**
     * updateFlowStatus
     */
    @POST("ApproveFlow/UpdateFlowUserStatus")
    Call<ResponseBody> updateFlowStatus(@Body UpdateApproval updateApproval);

    /**
     * getApprovalList
     */
    @GET("ApproveFlow/GetWaitApproveList")
    Call<ApprovalListModel> approvalList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * getApprovalList
     */
    @GET("ApproveFlow/GetWaitApproveList")
    Call<List<ApprovalMntMsgModel>> approvalList(@Query("obj") String obj, @Query("domainNo") String domainNo);

    /**
     * 获取待审批数量
     */
    @GET("ApproveFlow/GetWaitApproveCount")
    Call<Integer> getApprovalCount();

    /**
     * 获取审批详情
     */
    @GET("ApproveFlow/GetApplyBySourceId")
    Call<ApprovalDetailModel> approvalDetail(@Query("sourceId") String sourceId);

    /**
     * 设置保修期
     */
    @FormUrlEncoded
    @POST("StoreMntNew/UpdateWarrantyPeriod")
    Call<ResponseBody> setWarrantyPeriod(@Field("MRDID") String MRDID, @Field("Type") String Type);

    /**
     * 删除红点提醒
     */
    @GET("Currency/DeleteRedRemind")
    Call<ResponseBody> deleteRedRemind(@Query("SourceId") String SourceId);

}
