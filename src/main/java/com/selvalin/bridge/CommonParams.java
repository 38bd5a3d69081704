/*
 * Builds request URLs for a remote HTTP JSON API by appending query parameters to API_URL, and
 * logs most of them. Most builders append the shared block from getCommonParams, which reads the
 * app version code, telephony identifiers and the cached account on every call. serverUrl lets the
 * system property replace the scheme and host at call time, but only apiUrl() routes through it;
 * the private builders concatenate API_URL directly. Parameter values are concatenated as given,
 * and only the two noted exceptions encode a value.
 */
package com.selvalin.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.selvalin.account.AccountCache;
import com.selvalin.utils.common.LocalStorage;
import com.selvalin.utils.common.Logger;
import com.selvalin.ui.util.TextUtil;

import java.net.URLEncoder;

public final class CommonParams {

    private static final String LOG_TAG = "URLS";

    public static final String BASE_URL = "http://203.0.113.13:8084";
    public static final String API_URL = BASE_URL+"/sns-clientV4/";
    public static final String FEE_URL = BASE_URL+"/egame-fee/";

    /**
     * 服务器地址：设置项 selvalin.base（系统属性）有值时，url 的协议和主机换成它，否则 url 不变。每次调用时读取。
     */
    public static String serverUrl(String url) {
        String base = System.getProperty("selvalin.base");
        return base == null ? url : base + url.replaceFirst("^http://[^/]+", "");
    }

    public static String apiUrl() {
        return serverUrl(API_URL);
    }

    // 帮助
    private static String getHelpUrl() {
		return "http://portal.example/c/tohelp";
	}

    /**
     * Unlike most builders here, this one appends no common parameters, only the billing fields it
     * is given.
     */
    private static String getStandalonePayUrl(int gameId, int toolId, int USERID, int aiDouNum, String serialno, String fromer){
        final String url = API_URL+"BillingSDK/action/standalonePay.json?"
                +"USERID="+USERID+"&aiDouNum="+aiDouNum+"&serialno="+serialno
                +"&gameId="+gameId+"&fromer="+fromer+"&toolId="+toolId
                ;
        Logger.log("getstandalonePay url="+url);
        return url;
    }

    public static String getCommonParams(Context context) {
        // The version code stays 0 if the package lookup fails.
        int version = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context
                    .getApplicationInfo().packageName, 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Appending "" turns a null subscriber id into the text "null". The device id is not
        // converted here, but a null one also prints as "null" in the concatenation below.
        String imsi = tm.getSubscriberId() + "";
        String imei = tm.getDeviceId();

        // These defaults are sent when LocalStorage has no cached user.
        String userId = "0";
        String userPhone = "00000000000";
        AccountCache info = LocalStorage.getUser(context);
        if (info != null) {
            userId = info.getUserId() + "";
            userPhone = info.getPhoneNumber();
        }
        String UA = LocalStorage.getUA(context);
        String CHANNEL = "";
        String SUBCHANNEL = "";
        // The values are not URL-encoded. CHANNEL and SUBCHANNEL are always empty, and FROMER is
        // fixed.
        return "LOGUSERID=" + userId + "&LOGUA=" + UA + "&CHANNEL=" + CHANNEL
                + "&SUBCHANNEL=" + SUBCHANNEL
                + "&LOGIMSI=" + imsi + "&LOGMEID=" + imei + "&PHONENUM="
                + userPhone + "&FROMER=10030202&LOGVERSION=" + version;
    }

    private static String getUserInfoUrl(Context context, int USERID)
    {
        final String url = API_URL+"four/user/myInfo.json?"
                + "USERID=" + USERID  + "&" + getCommonParams(context);
        Logger.log("getUserInfoUrl url=" + url);
        return  url;
    }

    private static String getUploadScoreUrl(Context context, int USERID, int gameId, int score){
        final String url = API_URL+"SDK/game/uploadScore.json?"
                + "USERID=" + USERID  + "&gameId=" + gameId  + "&score=" + score   + "&" + getCommonParams(context);
        Logger.log("getUploadScore url=" + url);
        return  url;
    }

    // 隐私设置
    private static String getPrivacySettingsUrl(Context context, int canSeeHomepage,int sendMessage,int showAge,int showLocation , String userId){
        final String url = API_URL+ "four/config/privacySettings.json?"
                + "USERID=" + userId + "&canSeeHomepage=" + canSeeHomepage + "&canSendMessage="
                + sendMessage + "&showAge=" + showAge +"&showLocation=" + showLocation
                + "&" +getCommonParams(context);
        return url;
    }

    // 游戏成就
    private static String getAchieveUrl(Context context, int USERID, int gameId, String achieveId){
        final String url = API_URL+ "SDK/game/reachAchieve.json?"
                + "gameId="+gameId+"&USERID="+USERID+"&achieveId="+achieveId
                + "&" +getCommonParams(context);
        Logger.log("getAchive url="+url);
        return url;
    }

    private static String getUpdateIconUrl(Context context, String userId)
    {
        String url = API_URL+ "four/user/uploadIcon.json?"
                + "USERID=" + userId + "&" + getCommonParams(context);
        Logger.logWithTag(LOG_TAG, "getUpdateIconUrl:" + url);
        return url;
    }

    // 提交输入内容
    private static String getSubmitInputUrl(Context context, String url, String content , String userId) {
        // The url argument is a relative path that must already contain '?', because content is
        // joined with '&'. Only content goes through TextUtil.urlEncode.
        url = API_URL+url+"&content="+ TextUtil.urlEncode(content)+"&USERID="+userId + "&" + getCommonParams(context);
        Logger.logWithTag(LOG_TAG, "submitInput:" + url);
        return  url;
    }

    // 游戏检测更新接口
    private static String getSoftUpdateUrl(Context context, String clientModel, String clientOs, String vcSerialNum, String alias, String versionCode,String imsi,String brand) {
        // Only the model goes through the one-argument URLEncoder.encode, which uses the platform
        // default charset. The other values are appended unchanged.
        String url = API_URL+"four/basic/softupdate.json?model=" + URLEncoder.encode(clientModel)
                + "&os=" + clientOs + "&vga=" + vcSerialNum + "&version=" + versionCode
                + "&alias=" + alias +"&imsi="+imsi+"&brand="+brand+"&" + getCommonParams(context);
        Logger.logWithTag(LOG_TAG, "CheckUAAndUpdate:" + url);
        return  url;
    }

    // 注册
    private static String getUserRegisterUrl(String mobilePhone, String gender , Context context) {
        String url = API_URL+"four/user/userRegister.json?mobilePhone=" + mobilePhone
                + "&gender=" + gender + "&" + getCommonParams(context);
        Logger.log("getUserRegisterUrl url=" + url);
        return url;
    }

    // 获取手机号
    private static String getMobilePhoneUrl(Context context, String imsi) {
        String url = API_URL+"four/basic/getMobilePhone.json?imsi="
                + imsi +"&" + getCommonParams(context);
        Logger.log("getMobilePhone url=" + url);
        return url;
    }

    // 修改密码
    private static String getPasswordModifyUrl(Context context, String uid, String oldPassword, String newPassword) {
        // The old and new passwords travel as query parameters. Unlike its neighbours, this
        // builder does not log the URL.
        String url = API_URL+"four/config/passwordModify.json?USERID=" + uid
                + "&oldCipher=" + oldPassword + "&newCipher=" + newPassword+"&"+getCommonParams(context);
        return url;
    }

    //找回密码
    private static String getFindPasswordUrl(Context context, String phone) {
        String url = API_URL+"four/user/retrievePassword.json?phone="+phone+"&"+getCommonParams(context);
        Logger.log("getFindPasswordUrl url="+url);
        return url;
    }

    // 登录接口
    private static String getLoginUrl(Context context, String userName, String pwd,String imsi)
    {
        String url = API_URL+"four/user/userLogin.json?account=" + userName
                + "&cipher=" + pwd+"&imsi="+imsi+"&" + getCommonParams(context);
        // 日志中不输出密码
        Logger.log("getLoginUrl url=" + url.replace("&cipher=" + pwd + "&imsi=", "&cipher=***&imsi="));
        return url;
    }

    // 验证码
    private static String getValidateCodeUrl(Context context, String mobilePhone){
        String url = API_URL+ "four/action/getValidateCode.json?phone="+mobilePhone+"&"+getCommonParams(context);
        Logger.log("getValidateCodeTask url="+url);
        return url;
    }


    // APP推荐游戏
    private static String getRecommendGameUrl(Context context, String UA) {
        // Paging is fixed to the first ten entries.
        String url = API_URL+"four/game/getGameListByHot.json?startIndex=0&pageSize=10&UA="
                + UA +"&"+ getCommonParams(context);
        Logger.logWithTag(LOG_TAG, "getRecommendGameUrl:" + url);
        return url;
    }


}
