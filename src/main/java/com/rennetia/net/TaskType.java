package com.rennetia.net;

/**
 * One constant per API call. ApiTask maps each constant to its server path, and adding a constant
 * needs a matching case there.
 */
public enum TaskType {

	TaskOrMethod_UserLogin, // 登陆
	TaskOrMethod_GetLoginCode, // 登陆验证码
	TaskOrMethod_UserRegist, // 注册
	TaskOrMethod_GetHomeData, // 首页
	TaskOrMethod_GetClasstifList, // 分类
	TaskOrMethod_GetGoodsPeriods, // 夺宝中心
	TaskOrMethod_GetShareOrderList,// 晒单分享
	TaskOrMethod_GetPrizeDetails,// 夺宝详情
	TaskOrMethod_GetGoodsParticipate,// 参与记录
	TaskOrMethod_GetListShopping, // 获取购物车列表
	TaskOrMethod_SaveToShopping, // 购物车加入商品
	/**
	 * The only type whose POST body is sent as JSON instead of form fields.
	 */
	TaskOrMethod_BalanceToShopping, // 提交交易记录
	TaskOrMethod_DeleteFromShopping, // 购物车删除商品
	TaskOrMethod_GetNewAnnounce, // 开奖页
	TaskOrMethod_GetTradingRecord,// 订单交易记录
	TaskOrMethod_GetServerTime, // 获取服务器时间
	TaskOrMethod_GetWinnerRecord, // 获取往期中奖名单
	TaskOrMethod_UploadPhoto, // 上传图片
	TaskOrMethod_SaveShareOrder, // 晒单分享
	TaskOrMethod_GetUserInfo, // 个人信息
	TaskOrMethod_UpdateUserInfo, // 更新个人信息
	TaskOrMethod_GetUserAddress,
	TaskOrMethod_SaveUserAddress,
	TaskOrMethod_DeleteUserAddress,
	TaskOrMethod_GetDeliverGoods,
	TaskOrMethod_SaveDeliverGoods,
	TaskOrMethod_UpdateUserPwd,//修改密码
	TaskOrMethod_GetUserNumber,//幸运号码
	TaskOrMethod_GetTradingRecordList,//参与详情
	TaskOrMethod_GetSystemInfo,//获取系统信息
	TaskOrMethod_SaveFeedBack,//意见反馈
	TaskOrMethod_GetAboutNotice,//关于和云购须知
	TaskOrMethod_SaveLikeShare,//添加分享喜欢
	TaskOrMethod_WeChatBinding,//微信绑定
	TaskOrMethod_WeChatShare,//微信分享
	TaskOrMethod_UserFindPassword,//找回密码
	TaskOrMethod_GetDetailsShareOrder,//晒单详情
	/**
	 * This type uses the same server path as GetDetailsShareOrder.
	 */
	TaskOrMethod_GetPayOrder,//支付订单
	TaskOrMethod_GetWechatPayId,//微信充值Id
	TaskOrMethod_GetRechargeRecord,//充值记录
	TaskOrMethod_GetRechargeMoneyList,//充值金额列表
	TaskOrMethod_QueryOrder,//查询订单
	/**
	 * After a successful reply, ApiTask saves the config object to preferences.
	 */
	TaskOrMethod_Configs,
}
