/*
 * Holds the absolute HTTP addresses of one backend's server actions, one string constant per
 * action, plus a base prefix and a single boolean flag. Each string is a full literal that starts
 * with the same scheme, host, script path and version segment as apiBaseUrl and then adds the
 * action name. None is built from apiBaseUrl, so moving the host or version means editing every
 * line. Interface fields are implicitly public static final, and these values are compile-time
 * constants, so the compiler copies them into each class that reads them; those callers must be
 * recompiled after a value changes. No methods or mutable state are involved.
 */
package cn.lansabex.core;

/**
 * Declares no methods and serves only as a namespace for constants. Code reaches them as
 * ApiUrls.name, or unqualified inside any class that implements the interface.
 */
public interface ApiUrls {
	// 司机登录获取验证码
	String getIdentify = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getIdentify";

	// 抢单
	String acceptOrder ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/acceptOrder";

	//运输方抢单
	String carrierAcceptOrder="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierAcceptOrder";

	// 司机订单详情
	String orderDetail ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/orderDetail";

	//运输方订单详情
	String carrierOrderDetail="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierOrderDetail";

	// 查询运费
	String carriage ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carriage";

	// 获取货主手机号
	String getPhone ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getPhone";

	// 获取企业电话
	String entGetPhone ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/entGetPhone";

	// 更新经纬度
	String timedPositioning ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/timedPositioning";

	/**
	 * loginOut and the later logout constant point to different paths, loginOut and Logout, so
	 * they name two separate server routes and are not aliases of each other.
	 */
	String loginOut ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/loginOut";
	/**
	 * The path segment WeChatLogin starts with a capital letter while the field starts lowercase.
	 * The literal, not the field name, decides the request path, and URL paths are compared
	 * case-sensitively, so keep the literal's exact case when editing. PwdLogin, IdentifyLogin,
	 * QuicklyLogin, Logout, DriverQuCerAuth, getALLMsgList and myfeedback also differ in case from
	 * their fields.
	 */
	String weChatLogin = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/WeChatLogin";
	String bandMobile = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/bandMobile";
	String homeList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/homeList";
	/**
	 * Many actions come in a plain form and a carrier-prefixed form, such as homeList and
	 * carrierHomeList, orderDetail and carrierOrderDetail, or acceptOrder and carrierAcceptOrder.
	 * Each member of such a pair is its own route, so swapping one for the other sends the request
	 * to a different server action.
	 */
	String carrierHomeList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierHomeList";

	//司机钱包
	String myPurse = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/myPurse";

	//司机评分
	String getAssess = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getAssess";
	//运输方评分
	String entGetAssess = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/entGetAssess";

	//设置支付密码
	String setPaymentPassword = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/setPaymentPassword";
	/**
	 * Holds exactly the same literal as setPaymentPassword, so the two fields are interchangeable
	 * today. The same is true of acceptOrderAlt and acceptOrder, getIdentifyAlt and getIdentify,
	 * and quicklyLoginAlt and quicklyLogin. Each copy is an independent literal, so editing one
	 * leaves its twin unchanged and the two can silently drift apart.
	 */
	String setPaymentPasswordAlt = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/setPaymentPassword";

	String customerServiceList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/customerServiceList";
	//提交问题
	String feedBackQuestion = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/feedBackQuestion";
	//问题详情
	String questionInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/questionInfo";
	//个人资料
	String getPersonalInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getPersonalInfo";
	//添加路由
	String pathAdd = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/pathAdd";
	//路由列表
	String pathList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/pathList";
	//删除路由
	String pathDel = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/pathDel";

	/**
	 * The only non-string member, implicitly public static final like the rest. Its constant value
	 * true is folded into any caller expression that reads it, so a branch guarded by it is
	 * settled when that caller is compiled, not at run time.
	 */
	boolean enabled = true;
	//提现获取司机列表
	String outcashGetDriverList ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/outcashGetDriverList";
	/**
	 * The literal path is PwdLogin with a capital P, while the field begins lowercase. Copying the
	 * field name into a hand-built URL would produce a different path from the one stored here.
	 */
	String pwdLogin = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/PwdLogin";
	//验证码登录
	String identifyLogin = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/IdentifyLogin";
	//隐私协议
	String getPrivacy = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getPrivacy";
	String ocrIdentify = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/ocrIdentify";

	//修改手机号
	String updateAvatarPhone = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/updateAvatarPhone";
	// 检测真实姓名
	String checkIdentify ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/checkIdentify";

	String truckList="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/truckList";
	String setTruckDefault="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/setTruckDefault";
	String truckInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/truckInfo";
	String delTruck = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/delTruck";
	//运输方基本信息
	String getCarrierInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getCarrierInfo";

	//运输方个人基本信息
	String getCarrierMessageInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getCarrierMessageInfo";

	//司机基本信息
	String getDriverMessageInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getDriverMessageInfo";
	//消息列表
	String getAllMsgList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getALLMsgList";
	//公告消息列表
	String getAnnMsgList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getAnnMsgList";

	String isNeedPractitioners ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/isNeedPractitioners";
	//通话记录
	String callRecordsList ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/callRecordsList";
	//消息全部已读
	String clickAllReadMsg ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/clickAllReadMsg";
	//消息按ID已读
	String clickReadMsg ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/clickReadMsg";

	//拒绝订单
	String refuseOrder ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/refuseOrder";
	//获取司机车辆列表
	String getOrderTruck ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getOrderTruck";
	//选择车辆抢单
	String acceptOrderAlt ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/acceptOrder";
	//抢单前检测司机
	String getDriverStatus ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getDriverStatus";
	//抢单前检测运输方
	String getCarrierStatus ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getCarrierStatus";
	//获取司机已选车辆
	String inDriverHistory ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/inDriverHistory";

	String checkVersion ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/checkVersion";
	//系统消息
	String myMessage ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/myMessage";
	//获取货主号码
	String getOrderPhone ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getOrderPhone";
	//货类分类
	String orderType = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/orderType";
	//隐私政策
	String getPrivacyType1 = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getPrivacy?type=1";
	//完善信息
	String perfectInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/perfectInfo";
	//退出登录
	String logout = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/Logout";

	//检查注销用户账号信息
	String checkLogout = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/checkLogout";
	//检测分享
	String editShare = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/editShare";
	//极光推送注册ID
	String saveJpushRegid = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/saveJpushRegid";

	String invitationList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/invitationList";
	String invitationEntList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/invitationEntList";
	//快捷登录
	String quicklyLogin = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/QuicklyLogin";
	//提交司机运输方信息
	String carrierAuth = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierAuth";
	//完善车辆信息
	String perfectTruckInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/perfectTruckInfo";
	// e签宝 Url
	String getEqbUrl = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getEqbUrl";
	//获取文档
	String getDocument = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getDocument";
	/**
	 * The constants from here down to outcashBindWechat carry no description. The server action
	 * each one reaches is identified only by the final path segment, which matches the field name
	 * letter for letter.
	 */
	String forgetPassword = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/forgetPassword";
	String checkDriverInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/checkDriverInfo";
	String checkPersonalInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/checkPersonalInfo";
	String checkTruck = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/checkTruck";
	String personalAuth = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/personalAuth";
	String driverLicenseAuth = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/driverLicenseAuth";
	String truckAuth = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/truckAuth";
	String delBankCard = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/delBankCard";
	String outcashBindWechat = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/outcashBindWechat";

	/**
	 * Ends with a slash, so appending an action name without a leading slash gives the same form
	 * as the full literals. For example, apiBaseUrl + "pathAdd" equals pathAdd, and because both
	 * operands are constants, that concatenation is itself a compile-time constant.
	 * getPrivacyType1 already carries a query string after its path, so extra parameters appended
	 * to it must start with an ampersand, not a question mark.
	 */
	String apiBaseUrl = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/";
	/**
	 * isAcceptOrder, exclusiveIsAcceptOrder and carrierExclusiveIsAcceptOrder are three separate
	 * paths. They share only a suffix, and each is called on its own.
	 */
	String isAcceptOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/isAcceptOrder";
	//司机登录获取验证码
	String getIdentifyAlt = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getIdentify";
	String acceptInEnt = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/acceptInEnt";
	String checkQuCer = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/checkQuCer";
	String perfectBankCard = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/perfectBankCard";
	String allowClickOrderList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/allowClickOrderList";
	String isShowAllowClickOrderList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/isShowAllowClickOrderList";
	/**
	 * Although the name ends in Url, the value is, like every other field, the address of a server
	 * action. Whatever that action returns is not stored in this interface.
	 */
	String teachingVideoUrl = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/teachingVideoUrl";

	//查询密码错误次数
	String pwErrorTimesQuery = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/pwErrorTimesQuery";
	/**
	 * squareHomeList and squareAcceptOrder mirror homeList and acceptOrder with a square prefix.
	 * They are distinct routes, so the plain forms cannot stand in for them.
	 */
	String squareHomeList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/squareHomeList";
	String squareAcceptOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/squareAcceptOrder";
	
	// 专车列表
	String exclusiveList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/exclusiveList";
	// 识别新专车
	String exclusiveIsAcceptOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/exclusiveIsAcceptOrder";
	// 抢单新专车
	String acceptExclusiveOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/acceptExclusiveOrder";
	// 新专车详情
	String exclusiveAcceptOrderDetail = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/exclusiveAcceptOrderDetail";
	
	/**
	 * finishExclusiveLoadingDetail and finishExclusiveLoading further down differ only by the
	 * Detail suffix and reach two different routes. Completing a name by prefix in an editor can
	 * easily pick the wrong one.
	 */
	String finishExclusiveLoadingDetail = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoadingDetail";
	
	//运输方获取新专车列表
	String carrierExclusiveList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierExclusiveList";
	
	//在抢新专车前判断能否接该新专车
	String carrierExclusiveIsAcceptOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierExclusiveIsAcceptOrder";
	
	//运输方抢单新专车
	String carrierAcceptExclusiveOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierAcceptExclusiveOrder";
	
	//二维码（路线）列表
	String qrRouteListByProject = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/qrRouteListByProject";
	
	//二维码（路线）详情
	String qrRouteDetail = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/qrRouteDetail";
	
	/**
	 * Shares its prefix with finishExclusiveLoadingDetail, but the path stops at
	 * finishExclusiveLoading. This value is the shorter of the two.
	 */
	String finishExclusiveLoading = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/finishExclusiveLoading";
	
	// 判断当前是否可以提现
	String isWithdraw = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/isWithdraw";
	//我的反馈
	String myFeedback = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/myfeedback";
	//拒绝运输方
	String refuseCarrier ="https://api.freight-app.example/public/index.php/cyapi/v1_1_9/refuseCarrier";
	//交易明细
	String transactionDetails = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/transactionDetails";
	/**
	 * transactionDetail in the singular and transactionDetails just above differ by one trailing
	 * letter. They are two routes, and choosing the wrong field addresses the other one without
	 * any compile-time error.
	 */
	String transactionDetail = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/transactionDetail";
	/**
	 * withdrawList, isWithdraw, driverWithdraw and carrierWithdraw are four separate paths. None
	 * of them is derived from another.
	 */
	String withdrawList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/withdrawList";
	//司机抢单时选择车辆
	String chooseVehicle = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/chooseVehicle";
	//运输方抢单时选择车辆
	String chooseOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/chooseOrder";
	//添加司机
	String addInDriver = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/addInDriver";
	//司机列表
	String inDriverList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/inDriverList";
	//删除司机
	String delInDriver = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/delInDriver";
	//司机订单列表
	String orderList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/orderList";
	//运输方订单列表
	String carrierOrderList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierOrderList";
	//运输方拒单
	String carrierRefuseOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierRefuseOrder";
	//提交司机取证信息
	String driverQuCerAuth = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/DriverQuCerAuth";
	//获取司机取证信息
	String getDriverQuCer = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getDriverQuCer";
	//运输方指派司机
	String carrierDisDriver = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierDisDriver";
	//装货完成
	String finishLoading = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/finishLoading";
	//完成卸货
	String completeUnloading = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/completeUnloading";
	//给货主打分
	String evaluateTheCompany = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/evaluateTheCompany";
	//取消订单
	String cancelOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/cancelOrder";
	//运输方取消订单
	String carrierCancelOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierCancelOrder";
	//司机提现
	String driverWithdraw = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/driverWithdraw";
	//运输方提现
	String carrierWithdraw = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrierWithdraw";
	//拨打电话记录
	String addCallRecords = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/addCallRecords";
	//绑定微信
	String withdrawBindWeChat = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/withdrawBindWeChat";
	//验证码登录
	String quicklyLoginAlt = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/QuicklyLogin";
	//切换车辆
	String changeTruck = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/changeTruck";
	//司机端提现流程
	String putForward = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/putForward";
	// 奖金提现
	String bonusPutForward = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/bonusPutForward";
	//添加银行卡
	String addBankCard = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/addBankCard";
	//查询司机提现金额
	String balanceList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/balanceList";
	//费率
	String rates = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/rates";
	//查询价格
	String price = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/price";
	//微信支付
	String wxPay = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/wxPay";
	
	/**
	 * Like the other payment-related entries, this is a plain route string. Any request parameters
	 * are supplied by the caller, not held in this constant.
	 */
	String aliApp = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/aliApp";
	
	//佣金
	String spreadInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/spreadInfo";
	//注册
	String onSpread = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/onSpread";
	//佣金明细
	String spreadList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/spreadList";
	//充值
	String recharge = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/recharge";
	//获取查看订单列表
	String getViewOrder = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getViewOrder";
	//查看订单详情
	String getViewOrderInfo = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/getViewOrderInfo";
	//购买查看订单数量
	String buyViewOrderNum = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/buyViewOrderNum";
	/**
	 * The value is a route on its own and has no trailing slash. Concatenating it with a suffix
	 * happens to reproduce other fields here; for example, carrier + "HomeList" equals
	 * carrierHomeList. A text search for this value therefore also matches many carrier-prefixed
	 * routes, so find usages by the field reference rather than by the string.
	 */
	String carrier = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/carrier";
	//奖金延长货主列表
	String bonusExtendShipperList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/bonusExtendShipperList";
	//奖金延长列表
	String extendList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/extendList";
	//奖金补贴路由列表
	String allotRouteList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/allotRouteList";
	//奖金补贴路由删除
	String allotRouteDel = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/allotRouteDel";
	//奖金补贴路由价格列表
	String allotRates = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/allotRates";
	//我的优惠券
	String voucherList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/voucherList";
	//查询可使用的奖金补贴
	String allotHomeRouteList = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/allotHomeRouteList";
	//单个货主奖金详情
	String bonusExtendShipperDetail = "https://api.freight-app.example/public/index.php/cyapi/v1_1_9/bonusExtendShipperDetail";
}
