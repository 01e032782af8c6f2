/*
 * Builds every server address once, when the class loads, by joining the base address with a path
 * segment and a name. The fields are static final, so setting the puma.api.base system property
 * after the class has loaded has no effect; it must be set before first use. API endpoints are
 * grouped by feature and used by the Api classes, while TutorialUrls holds the web pages.
 */
package core.lib.app.network;

/**
 * Addresses of the server. The base address is the setting "puma.api.base"; an endpoint is
 * BASE + "/api/" + its constant's name, a page BASE + "/page/" + its constant's name.
 */
public class ApiUrls {
    /**
     * Without the property, requests go to port 8080 on the loopback address; the value needs no
     * trailing slash, since "/api/" is appended directly and a slash would give a double one.
     */
    public static final String BASE = System.getProperty("puma.api.base", "http://127.0.0.1:8080");
    public static final String API = BASE + "/api/";

    // 账号
    public static final String login = API + "login";
    public static final String logout = API + "logout";
    public static final String userInfo = API + "userInfo";
    public static final String updateNickname = API + "updateNickname";
    public static final String cancelAccount = API + "cancelAccount";
    public static final String initInfo = API + "initInfo";

    // 好友
    public static final String friendList = API + "friendList";
    public static final String searchByPhone = API + "searchByPhone";
    public static final String acceptFriend = API + "acceptFriend";
    public static final String setFriendAlias = API + "setFriendAlias";
    public static final String blockFriend = API + "blockFriend";
    public static final String deleteFriend = API + "deleteFriend";

    // 紧急联系人
    public static final String emergencyList = API + "emergencyList";
    public static final String addFriend = API + "addFriend";
    public static final String removeFriend = API + "removeFriend";
    public static final String requestHelp = API + "requestHelp";

    // 地点提醒
    public static final String fenceList = API + "fenceList";
    public static final String addFence = API + "addFence";
    public static final String reportFenceEvent = API + "reportFenceEvent";

    // 会员订单
    public static final String vipPayments = API + "vipPayments";
    public static final String createOrder = API + "createOrder";
    public static final String queryOrder = API + "queryOrder";

    // 消息、反馈
    public static final String messageList = API + "messageList";
    public static final String feedbackUrl = API + "feedbackUrl";

    /**
     * Pages opened in WebViewActivity.
     */
    public static class TutorialUrls {
        /**
         * Pages share the base address but sit under /page/ rather than /api/; a request through
         * ApiManage to one of them ends in an error with code -1, as ApiManageTest checks.
         */
        public static final String PAGE = BASE + "/page/";
        public static final String USER_AGREEMENT = PAGE + "USER_AGREEMENT";
        public static final String PRIVACY_POLICY = PAGE + "PRIVACY_POLICY";
        public static final String userAgreementUrl = PAGE + "userAgreementUrl";
        public static final String privacyPolicyUrl = PAGE + "privacyPolicyUrl";
        public static final String LOCATION_TUTORIAL = PAGE + "LOCATION_TUTORIAL";
        public static final String urlFirst = PAGE + "urlFirst";
        public static final String urlSecond = PAGE + "urlSecond";
        public static final String urlThird = PAGE + "urlThird";
    }
}
