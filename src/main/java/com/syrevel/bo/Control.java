/*
 * Holds one process-wide instance that creates each backend service object and carries the
 * logged-in session state that services and screens read. That state includes the token,
 * permission bitmasks, owner info and feature switches. getControl builds the instance and its
 * services under a lock and publishes it only once every service is wired. Nearly all other
 * members are plain getters and setters that store or return references without copying or
 * validation. getmUserDeatilInfo is the one place that fills the session lazily: when isAutoLogin
 * accepts the offline-login JSON kept in shared preferences, it restores the session fields and
 * the static server and upload URLs from that JSON, and otherwise it installs an empty user.
 */
package com.syrevel.bo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.entitys.HeartBeatModel;
import com.syrevel.bo.entitys.Model;
import com.syrevel.bo.entitys.OwnerInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.cache.OffLineLogin;
import com.syrevel.retailplus.datareport.DataReportService;
import com.syrevel.retailplus.im.IMService;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.SharedPreferencesUtil;

import java.util.List;

public class Control {
    /**
     * getControl reads this without a lock on its fast path, so it is volatile: a thread that sees
     * it non-null also sees the services assigned before it was published.
     */
    private static volatile Control control = null;

    private UserService userService;
    private CommonService commonService;
    private SystemService systemService;
    private CustomerService customerService;
    private MessageCenterService messageCenterService;
    private InspectionService inspectionService;
    private StoreMntService storeMntService;
    private RectificationService rectificationService;
    private TrafficService trafficService;
    private StoreService storeService;
    private StoreVisitService storeVisitService;
    private DocumentService documentService;
    private BVisitingService bVisitingService;
    private HandoverBookService handoverBookService;
    private KPIReportService kpiReportService;
    private CourtesyCallService courtesyCallService;
    /**
     * Null until a setter runs or getmUserDeatilInfo fills it; once non-null, that method returns
     * it without reading shared preferences again.
     */
    private UserDetailInfo mUserDeatilInfo;
    /**
     * CourtesyCallService sends this value as Token in every request it makes. It stays empty
     * until a login, the offline restore or the no-auto-login branch of getmUserDeatilInfo assigns
     * it.
     */
    private String token = "";
    private String yiZhiUrl = "";
    private long rights;//权限
    private String session;
    private String JwtToken;
    private ProductService productService;
    private String privateKey;
    private ConferenceCallService conferenceCallService;
    private String mStrYtSessionKey;//会话key
    private String mStrYtSessionId;//会话id
    private VisualMerchandisingService visualMerchandisingService;
    private ElearningService elearningService;
    private TaskService taskService;
    /**
     * rights, moduleRights and mntRights are restored together from the offline login in
     * getmUserDeatilInfo; their setters store the values exactly as given.
     */
    private long moduleRights;
    private boolean IsVoip;
    private String mStrLogoUrl;
    private String mStrLogoThumbUrl;
    private PerformanceEvaluationService peService;
    private Class currentActivity;
    private OwnerInfo ownerInfo;
    private String password;
    private NewVisualMerchandisingService newVisualMerchandisingService;
    private Model[] models;
    private HeartBeatModel heartBeatModel;
    private NewTaskService newTaskService;
    private DataReportService dataReportService;
    private IMService imService;
    private double signInKm;
    private List<String> authorities;

    /**
     * isSmcp is a boxed Boolean, so this returns null, not false, until setSmcp runs, and unboxing
     * it in a condition before then throws NullPointerException.
     */
    public Boolean getSmcp() {
        return isSmcp;
    }

    public void setSmcp(Boolean smcp) {
        isSmcp = smcp;
    }

    private Boolean isSmcp;

    public List<String> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<String> authorities) {
        this.authorities = authorities;
    }

    public boolean isAllowBVOpenMultiple() {
        return allowBVOpenMultiple;
    }

    public void setAllowBVOpenMultiple(boolean allowBVOpenMultiple) {
        this.allowBVOpenMultiple = allowBVOpenMultiple;
    }

    private boolean allowBVOpenMultiple;//是否允许多人同时打开一个商店巡店
    public int getAppStudyType() {
        return appStudyType;
    }

    public void setAppStudyType(int appStudyType) {
        this.appStudyType = appStudyType;
    }

    /**
     * This int and the request, acceptance, BV and watermark switches around it start at the Java
     * defaults 0 or false. getmUserDeatilInfo does not restore any of them, so after an offline
     * restore they keep whatever a setter last wrote in this process.
     */
    private int appStudyType;
    public boolean isOpenMntProject() {
        return openMntProject;
    }

    public void setOpenMntProject(boolean openMntProject) {
        this.openMntProject = openMntProject;
    }

    private boolean openMntProject;
    public boolean isMustPropAcceptanceScore() {
        return mustPropAcceptanceScore;
    }

    public void setMustPropAcceptanceScore(boolean mustPropAcceptanceScore) {
        this.mustPropAcceptanceScore = mustPropAcceptanceScore;
    }

    private boolean mustPropAcceptanceScore;
    public int getPropAcceptanceImgCount() {
        return propAcceptanceImgCount;
    }
    public void setPropAcceptanceImgCount(int propAcceptanceImgCount) {
        this.propAcceptanceImgCount = propAcceptanceImgCount;
    }
    private int propAcceptanceImgCount;
    public boolean isMustPropContent() {
        return MustPropContent;
    }
    public void setMustPropContent(boolean mustPropContent) {
        MustPropContent = mustPropContent;
    }
    private boolean MustPropContent;
    public boolean isOpenOwnerConfig() {
        return openOwnerConfig;
    }

    public void setOpenOwnerConfig(boolean openOwnerConfig) {
        this.openOwnerConfig = openOwnerConfig;
    }

    private boolean openOwnerConfig;
    public int getMntRequestImgCount() {
        return MntRequestImgCount;
    }

    public void setMntRequestImgCount(int mntRequestImgCount) {
        MntRequestImgCount = mntRequestImgCount;
    }

    private int MntRequestImgCount;//整改请求图片数量
    public boolean isBVPreview() {
        return IsBVPreview;
    }

    public void setBVPreview(boolean BVPreview) {
        IsBVPreview = BVPreview;
    }

    private boolean IsBVPreview;//巡店重点产品是否拍佩BV照片

    public int getMntAcceptanceImgCount() {
        return MntAcceptanceImgCount;
    }

    public void setMntAcceptanceImgCount(int mntAcceptanceImgCount) {
        MntAcceptanceImgCount = mntAcceptanceImgCount;
    }

    private int MntAcceptanceImgCount;//整改验收图片数量
    public boolean isMustMntContent() {
        return MustMntContent;
    }

    public void setMustMntContent(boolean mustMntContent) {
        MustMntContent = mustMntContent;
    }

    private boolean MustMntContent;
    public boolean isMustMntAcceptanceScore() {
        return MustMntAcceptanceScore;
    }

    public void setMustMntAcceptanceScore(boolean mustMntAcceptanceScore) {
        MustMntAcceptanceScore = mustMntAcceptanceScore;
    }

    private boolean MustMntAcceptanceScore;
    public int getPropRequestImgCount() {
        return PropRequestImgCount;
    }

    public void setPropRequestImgCount(int propRequestImgCount) {
        PropRequestImgCount = propRequestImgCount;
    }

    private int PropRequestImgCount;//物料申请图片数量
    public boolean isOpenWatermark() {
        return OpenWatermark;
    }
    public void setOpenWatermark(boolean openWatermark) {
        OpenWatermark = openWatermark;
    }
    private boolean OpenWatermark;//拍照是否打水印

    public DataReportService getDataReportService() {
        return dataReportService;
    }

    public NewTaskService getNewTaskService() {
        return newTaskService;
    }

    /**
     * Double-checked creation: the unlocked null test keeps later calls lock-free, and the second
     * test inside the class lock stops two threads that both saw null from building two instances.
     */
    public static Control getControl() {
        if (control == null) {
            synchronized (Control.class) {
              if (Control.control == null) {
                 // The instance is built in a local variable first, so no other thread can reach a
                 // half-built object through the static field.
                 Control control = new Control();
                 control.userService = new UserService();
                 control.commonService = new CommonService();
                 control.systemService = new SystemService();
                 control.customerService = new CustomerService();
                 control.messageCenterService = new MessageCenterService();
                 control.inspectionService = new InspectionService();
                 control.storeMntService = new StoreMntService();
                 control.rectificationService = new RectificationService();
                 control.trafficService = new TrafficService();
                 control.storeService = new StoreService();
                 control.storeVisitService = new StoreVisitService();
                 control.documentService = new DocumentService();
                 control.bVisitingService = new BVisitingService();
                 control.handoverBookService = new HandoverBookService();
                 control.kpiReportService = new KPIReportService();
                 control.courtesyCallService = new CourtesyCallService();
                 control.productService = new ProductService();
                 control.conferenceCallService = new ConferenceCallService();
                 control.visualMerchandisingService = new VisualMerchandisingService();
                 control.elearningService = new ElearningService();
                 control.taskService = new TaskService();
                 control.peService = new PerformanceEvaluationService();
                 control.newVisualMerchandisingService = new NewVisualMerchandisingService();
                 control.newTaskService=new NewTaskService();
                 control.dataReportService = new DataReportService();
                 control.imService = new IMService();
                 // Published only after all services are assigned; the volatile write orders those
                 // assignments before it.
                 Control.control = control;
              }
            }
        }
        // The local declared inside the block is out of scope here, so this returns the static
        // field.
        return control;
    }

    public UserService getUserService() {
        return userService;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setYiZhiUrl(String yiZhiUrl) {
        this.yiZhiUrl = yiZhiUrl;
    }

    public String getYiZhiUrl() {
        return yiZhiUrl;
    }

    public SystemService getSystemService() {
        return systemService;
    }

    /**
     * Replaces the service created in getControl; callers who fetch the service afterwards get the
     * new object, while earlier callers keep the old one.
     */
    public void setSystemService(SystemService systemService) {
        this.systemService = systemService;
    }

    public CustomerService getCustomerService() {
        return customerService;
    }

    public StoreService getStoreService() {
        return storeService;
    }

    public MessageCenterService getMessageCenterService() {
        return messageCenterService;
    }

    public InspectionService getInspectionService() {
        return inspectionService;
    }

    public StoreMntService getStoreMntService() {
        return storeMntService;
    }

    public RectificationService getRectificationService() {
        return rectificationService;
    }

    public TrafficService getTrafficService() {
        return trafficService;
    }

    /**
     * Lazily resolves the current user. On the first call with no user set it asks isAutoLogin; if
     * the offline login is accepted, it parses the same preference again and pushes each saved
     * session value into the singleton, and otherwise it creates an empty user. The restore writes
     * through getControl() while the result is read from this object, so the restored user is
     * returned only when this object is the singleton.
     */
    public UserDetailInfo getmUserDeatilInfo() {
        if (mUserDeatilInfo == null) {
            if (isAutoLogin()) {
                SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(
                        SharedPreferencesUtil.mLoginUserName, Context.MODE_PRIVATE);
                String userName = sp.getString("offlinelogin", "");
                // An exception anywhere in parsing or in the setters below is caught and ignored.
                // Setters that already ran stay applied and the user field stays null, so the next
                // call repeats the whole restore.
                try {
                    Gson gson = new Gson();
                    OffLineLogin offLineLogin = gson.fromJson(userName, OffLineLogin.class);
                    // Every setter goes through getControl(), so the shared instance is updated
                    // even if this method was called on some other Control object.
                    getControl().setOwnerInfo(offLineLogin.getOwnerInfo());
                    getControl().setmUserDeatilInfo(offLineLogin.getUserDetailInfo());
                    getControl().setToken(offLineLogin.getToken());
                    getControl().setJwtToken(offLineLogin.getJwtToken());
                    getControl().setRights(offLineLogin.getRights());
                    getControl().setModuleRights(offLineLogin.getModuleRights());
                    getControl().setIsVoip(offLineLogin.isVoip());
                    getControl().setmStrLogoUrl(offLineLogin.getLogoUrl());
                    getControl().setmStrLogoThumbUrl(offLineLogin.getLogoThoumbUrl());
                    getControl().setModels(offLineLogin.getModels());
                    getControl().setSignInKm(offLineLogin.getSignInKm());
                    getControl().setCanExportAddressBook(offLineLogin.isCanExportAddressBook());
                    getControl().setIsExpandCourse(offLineLogin.isExpandCourse());
                    getControl().setmIntWidth(offLineLogin.getWidth());
                    getControl().setmIntHeight(offLineLogin.getHeight());
                    getControl().setUrl(offLineLogin.getUrl());
                    getControl().setMntRights(offLineLogin.getMntRights());
                    getControl().setMaxDate(offLineLogin.getMaxDate());
                    getControl().setAuthorities(offLineLogin.getAuthorities());

                    // These static base URLs are read by service methods such as those in
                    // CourtesyCallService when they build request URLs, so a restored session
                    // points later requests at the saved owner server. They are assigned last, so
                    // a failure in an earlier step leaves them at their previous values.
                    Common.SERVER_PORT_OWNER = offLineLogin.getOwnerInfo().getOwnerUrl();
                    Common.UPLOAD_URL = offLineLogin.getOwnerInfo().getUploadUrl();
                    ConstantNet.UPLOAD_URL = offLineLogin.getOwnerInfo().getUploadUrl();

                } catch (Exception e) {

                }
            } else {
                // With no usable offline login, an empty user with userId "" is installed. This
                // branch therefore runs once, and later calls return this user even if a login is
                // saved afterwards, until setmUserDeatilInfo replaces it.
                mUserDeatilInfo = new UserDetailInfo();
                mUserDeatilInfo.setUserId("");
                // The token becomes the fixed string "^", so requests sent before a real login
                // carry that value instead of the empty default.
                token = "^";
            }
        }


        // Returns null when the auto-login restore threw before setmUserDeatilInfo ran.
        return mUserDeatilInfo;
    }

    public void setmUserDeatilInfo(UserDetailInfo mUserDeatilInfo) {
        this.mUserDeatilInfo = mUserDeatilInfo;
    }

    public StoreVisitService getStoreVisitService() {
        return storeVisitService;
    }

    public DocumentService getDocumentService() {
        return documentService;
    }

    public BVisitingService getbVisitingService() {
        return bVisitingService;
    }

    public HandoverBookService getHandoverBookService() {
        return handoverBookService;
    }

    public KPIReportService getKpiReportService() {
        return kpiReportService;
    }

    public CourtesyCallService getCourtesyCallService() {
        return courtesyCallService;
    }

    public long getRights() {
        return rights;
    }

    public void setRights(long rights) {
        this.rights = rights;
    }

    public String getSession() {
        return session;
    }

    public String getJwtToken() {
        return JwtToken;
    }

    public void setJwtToken(String jwtToken) {
        JwtToken = jwtToken;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public ProductService getProductService() {
        return productService;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public ConferenceCallService getConferenceCallService() {
        return conferenceCallService;
    }

    public String getmStrYtSessionKey() {
        return mStrYtSessionKey;
    }

    public void setmStrYtSessionKey(String mStrYtSessionKey) {
        this.mStrYtSessionKey = mStrYtSessionKey;
    }


    public String getmStrYtSessionId() {
        return mStrYtSessionId;
    }

    public void setmStrYtSessionId(String mStrYtSessionId) {
        this.mStrYtSessionId = mStrYtSessionId;
    }

    public VisualMerchandisingService getVisualMerchandisingService() {
        return visualMerchandisingService;
    }

    public void setVisualMerchandisingService(VisualMerchandisingService visualMerchandisingService) {
        this.visualMerchandisingService = visualMerchandisingService;
    }

    public ElearningService getElearningService() {
        return elearningService;
    }

    public void setElearningService(ElearningService elearningService) {
        this.elearningService = elearningService;
    }

    public long getModuleRights() {
        return moduleRights;
    }

    public void setModuleRights(long moduleRights) {
        this.moduleRights = moduleRights;
    }

    public boolean isIsVoip() {
        return IsVoip;
    }

    public void setIsVoip(boolean isVoip) {
        IsVoip = isVoip;
    }

    public TaskService getTaskService() {
        return taskService;
    }

    public void setTaskService(TaskService taskService) {
        this.taskService = taskService;
    }

    public String getmStrLogoUrl() {
        return mStrLogoUrl;
    }

    public void setmStrLogoUrl(String mStrLogoUrl) {
        this.mStrLogoUrl = mStrLogoUrl;
    }

    public String getmStrLogoThumbUrl() {
        return mStrLogoThumbUrl;
    }

    public void setmStrLogoThumbUrl(String mStrLogoThumbUrl) {
        this.mStrLogoThumbUrl = mStrLogoThumbUrl;
    }

    public PerformanceEvaluationService getPeService() {
        return peService;
    }

    public Class getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Class currentActivity) {
        this.currentActivity = currentActivity;
    }

    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public NewVisualMerchandisingService getNewVisualMerchandisingService() {
        return newVisualMerchandisingService;
    }

    public Model[] getModels() {
        return models;
    }

    public void setModels(Model[] models) {
        this.models = models;
    }

    public HeartBeatModel getHeartBeatModel() {
        return heartBeatModel;
    }

    public void setHeartBeatModel(HeartBeatModel heartBeatModel) {
        this.heartBeatModel = heartBeatModel;
    }

    public IMService getImService() {
        return imService;
    }

    public double getSignInKm() {
        return signInKm;
    }

    public void setSignInKm(double signInKm) {
        this.signInKm = signInKm;
    }

    /**
     * Returns true only when all of these hold: the application instance exists, the
     * login-protection flag in shared preferences is on, the stored offline-login JSON is
     * non-empty and parses, and its owner URL is neither null nor empty. For example, saved JSON
     * whose owner info has an empty owner URL returns false at the URL check. If getOwnerInfo()
     * returns null, the chained call throws, the catch ignores it, and the method reaches the
     * final return false.
     */
    public boolean isAutoLogin(){
        if(CCPApplication.getInstance() != null) {
            boolean islogin = SharedPreferencesUtil.getLoginProtection(CCPApplication.getInstance(), SharedPreferencesUtil.sLoginProtection);

            // With protection off, the saved login is ignored entirely, so getmUserDeatilInfo
            // takes its empty-user branch.
            if (islogin == false)
                return false;
            SharedPreferences sp = CCPApplication.getInstance().getSharedPreferences(
                    SharedPreferencesUtil.mLoginUserName, Context.MODE_PRIVATE);
            String userName = sp.getString("offlinelogin", "");

            if (userName != null && !"".equals(userName)) {
                try {
                    Gson gson = new Gson();
                    OffLineLogin offLineLogin = gson.fromJson(userName, OffLineLogin.class);

                    if (offLineLogin.getOwnerInfo().getOwnerUrl() == null
                            || "".equals(offLineLogin.getOwnerInfo().getOwnerUrl())) {
                        return false;
                    }

                    return true;
                } catch (Exception e) {
                }
            }
        }
        else {
            return false;
        }
        // Reached when the stored string is empty or when parsing or the owner URL check threw.
        return false;
    }
    /**
     * Swaps the shared instance. Setting null makes the next getControl build a fresh instance
     * with new services and default session fields, while callers still holding the old reference
     * keep using it.
     */
    public static void setControl(Control control) {
        Control.control = control;
    }

    public boolean isCanExportAddressBook() {
        return CanExportAddressBook;
    }

    public void setCanExportAddressBook(boolean canExportAddressBook) {
        CanExportAddressBook = canExportAddressBook;
    }

    private boolean CanExportAddressBook;//是否可以导出通讯录

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;//保存程序地址

    public int getmIntHeight() {
        return mIntHeight;
    }

    public void setmIntHeight(int mIntHeight) {
        this.mIntHeight = mIntHeight;
    }

    public int getmIntWidth() {
        return mIntWidth;
    }

    public void setmIntWidth(int mIntWidth) {
        this.mIntWidth = mIntWidth;
    }

    private int mIntWidth;//初始化长宽

    private int mIntHeight;//初始化长宽

    public boolean isExpandCourse() {
        return isExpandCourse;
    }

    public void setIsExpandCourse(boolean isExpandCourse) {
        this.isExpandCourse = isExpandCourse;
    }

    private boolean isExpandCourse;

    public boolean isMainUI() {
        return isMainUI;
    }

    public void setIsMainUI(boolean isMainUI) {
        this.isMainUI = isMainUI;
    }

    private boolean isMainUI;//当前是否是主界面

    public boolean ismIsForward() {
        return mIsForward;
    }

    public void setmIsForward(boolean mIsForward) {
        this.mIsForward = mIsForward;
    }

    private boolean mIsForward;//消息透传是否打开

    public long getMntRights() {
        return mntRights;
    }

    public void setMntRights(long mntRights) {
        this.mntRights = mntRights;
    }

    private long mntRights;//整改权限,可能为大数

    public double getMaxDate() {
        return MaxDate;
    }

    public void setMaxDate(double maxDate) {
        MaxDate = maxDate;
    }

    private double MaxDate;//服务器时间

    public boolean isOpenTrack() {
        return IsOpenTrack;
    }

    public void setOpenTrack(boolean openTrack) {
        IsOpenTrack = openTrack;
    }

    private boolean IsOpenTrack;//是否打开足迹
}
