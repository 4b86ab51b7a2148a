package com.braletor.unityCall;

/**
 * The calls that the game's scripts make into the app (UnityCallImpl carries them out).
 */
public interface IUnityCall {

    void setLoaderListener();
    void setLoginListener();
    void showLogin();
    void showPermissions();
    String getPhoneMessages();
    void logout();
    boolean checkCanLogout();
    String getPhoneNotchInfo();
    void stepStart(int stepId, String stepName, int stepUsedTime);
    void stepEnd(int stepId, String stepName, int stepUsedTime);
    void accountAuthToGameTime();
    void roleLogin(int serverId, String roleId, String roleName, int roleCreateTime, int roleLevel,
            int vipRemain, int vipLevel, int svipRemain, int historyRecharge, int partyId,
            String currencyBalanceInfo, int vipType);
    void roleRegister(int serverId, String roleId, String roleName, int roleCreateTime,
            int roleLevel, int vipRemain, int vipLevel, int svipRemain, int historyRecharge,
            int partyId, String currencyBalanceInfo, int vipType);
    void taskStart(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType);
    void taskProcessing(int taskId, String taskName, int stepId, int taskUsedTime, int taskStatus,
            int taskType);
    void taskFinish(int taskId, String taskName, int taskUsedTime, int taskStatus, int taskType);
    void initPay(int serverId, String accessToken, int accountType, String accountName,
            String openId);
    void setPayListener();
    void launchPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
            String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
            int roleLevel, int vipLevel, String paymentType);
    void launchPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
            String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
            int roleCreateTime, int roleLevel, int vipLevel, String goodsName);
    void launchPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
            String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
            int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName);
    void payRequest(int serverId, String roleId, int roleLevel, int vipLevel, int partyId,
            String iapId, int realCurrencyAmount, String realCurrencyType, String orderId,
            String paymentType, int rechargeVirtualCurrencyAmount);
    void paySuccess(int serverId, String roleId, int roleLevel, int vipLevel, int partyId,
            String iapId, int realCurrencyAmount, String realCurrencyType, String orderId,
            String paymentType, int rechargeVirtualCurrencyAmount);
    void payFail(int serverId, String roleId, int roleLevel, int vipLevel, int partyId,
            String iapId, int realCurrencyAmount, String realCurrencyType, String orderId,
            String paymentType, int rechargeVirtualCurrencyAmount);
    void payCancel(int serverId, String roleId, int roleLevel, int vipLevel, int partyId,
            String iapId, int realCurrencyAmount, String realCurrencyType, String orderId,
            String paymentType, int rechargeVirtualCurrencyAmount);
    void alterCurrency(int eventId, String eventName, String eventValue, int serverId,
            String roleId, int roleLevel, int vipLevel, int partyId, int currencyAmount,
            int currencyType, String currencyDes, int currencyBalance, String currencyReason);
    void postCrashLog(String crashLog);
    void postErrorLog(String errorLog);
    void operateFinal(int operationId, String operationName);
    void goToWeb(String url, int ratio);
    void goToWeb(String url);
    void customizeEvent(int event);
    void customizeEvent(int event, String param);
    void adCustomizeEvent(int event);
    void adCustomizeEvent(int event, String param);
    void gotoMarket();
    void setSensorListener();
    void startGravitySensor();
    void startGyroscopeSensor();
    void startVibrate(long milliseconds);
    void showPay(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
            String realCurrencyType, int serverId, String roleId, String roleName,
            int roleCreateTime, int roleLevel, int vipLevel, String goodsName);
    void restartApp();
    void initMap();
    void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval,
            boolean needAddress, boolean onceLocation, boolean onceLocationLatest,
            int locationProtocol, boolean sensorEnable, boolean wifiScan,
            boolean locationCacheEnable, int geoLanguage);
    void stopLocation();
    void initPush();
    void setPushListener();
    void initAd();
    void fetchAd(String adType);
    void showAd(String adType);
    void closeAd(String adType);
    String getConfigKeys();
    void setOnShareListener();
    void googleShare(String text, String imagePath, String url);
    void facebookShare(String text, String url);
    void facebookShare(String imagePath);
    void twitterShare(String text, String imagePath, String url);
    void getFriendList();
    void logAchievedLevelEvent(String level);
    void logJoinGroupEvent(String groupName, String groupId, String joinGroupTime);
    void logCompletedTutorialEvent(String contentId, boolean success);
    void logCreateGroupEvent(String groupName, String groupId, String createGroupTime,
            String groupType);
    void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId,
            String currency, double price);
    void setThirdLoginListener();
    void setCreateOrderListener();
    void setObtainSignListener();
    void customizeEventToALiYun(int event, String param);
    void loginThirdAccount(String thirdUserInfo);
    void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
            String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
            int roleCreateTime, int roleLevel, int vipLevel, String paymentType, String goodsName);
    void launchPurchase(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
            String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
            int roleCreateTime, int roleLevel, int vipLevel, String goodsName);
    void launchPurchase(String orderStr);
    void obtainSign(String signStr, String signType);
    void queryOrder(String jkOrderId);
    void commonPayVerify(String orderInfo);
    void renewPostCommonPayVerify(String extraStr);
    void getCaptureCompleted(String filePath);
    void setPhotoAlbumListener();
    void jumpPhotoAlbum();
    void jumpPhotoAlbum(int width, int height);
    void jumpPhotoAlbum(boolean isDrawCircle, int radius);
    void jumpPhotoAlbum(int width, int height, int imgWidth, int imgHeight, int quality,
            int isAlpha);
    void jumpPhotoAlbum(boolean isDrawCircle, int radius, int imgWidth, int imgHeight, int quality,
            int isAlpha);
    void share(int wechatType, String title, String qqTitleUrl, String content, String imagePath,
            String url, String site, String siteUrl);
    void setFloatViewLocation(int location);
    void setFloatViewLocation(int location, int dx, int dy);
    void initAliyunParameter(String endpoint, String accessKey, String accessKeySecret);
    void sendAliyun(String project, String logstore, String topic, String source, String json);
    void getHotUpdateConfig(int srcVersion);
    boolean isSupportPushVerify();
    boolean supportCustomWindow();
    void isRealNameVerifyUseCache();
    void isRealNameVerify();
    void startVerifyActivity();
    void idCardVerification(String name, String idCard);
    void goToWebDialog(String url, int ratio);
    boolean isShowIDCardView();
    void showIDCardView();
    void showTipView();
    void showFloatView();
    void hiddenFloatView();
    void startUserCenter();
    void dispayExit();
    void setLogFileEnable(boolean on, int maxSize);
    void o7AddEvent(String eventKey, String eventGroup, String eventId, String labelName,
            long labelDuration , long labelBgProgress, String labelEncAssetKey, long labelBgBuild,
            String labelExtraString, boolean needUnityCallback);
    void o7AddEventPoint(String eventKey, String eventGroup, String eventId, String labelName,
            String labelDuration , String labelBgProgress, String labelEncAssetKey,
            String labelBgBuild, String labelExtraString, boolean needUnityCallback);
    String getO7Message();
    void setRemainingTimeListener();
    void showRemainTimeView(int remainTime);
    void setRealNameSuccessListener();
    void getABTestVersion();
    void requestPermission(String permissionName);
    String checkPermissionGranted(String permissionName);
    void setConfig(String roleId, String roleName, int serverId);
    void openCustomService();
    void addCustomServiceListener();
    void addPushMessageListener();
    void getFaqTypeList();
    void faqSearchById(int faqTypeId, int page, int size);
    void faqSearchByContent(String content, int page, int size);
    void faqEvaluate(int faqId, String evaluation);
    void openAlbum();
    void deleteAlbumWithFile(String filePath);
    void createTicket(int ticketType, String content, String contactType, String contact);
    void getTicketList(int page, int size);
    void getTicketMsgList(int ticketId, int page, int size);
    void ticketReply(int ticketId, String content);
}
