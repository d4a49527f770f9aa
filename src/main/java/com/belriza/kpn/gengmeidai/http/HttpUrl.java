package com.belriza.kpn.gengmeidai.http;

/**
 * Holds only constants: every field here is implicitly public static final, and each one built
 * from literals is a compile-time constant that javac copies into the classes using it, so a
 * changed path only takes effect once those classes are rebuilt. Amounts documented in 分 are
 * hundredths of a yuan, so 12345 means 123.45; rates in 万分率 divide by 10000, so 1000 is 10%.
 */
public interface HttpUrl {

    // =============================================================================================

    String URL = "https://www.lending-app.example";
    /**
     * Spelled out in full rather than as URL + "/interface", so moving the host means editing both
     * strings. Every API path below is appended here, for example BASE_URL + ACCOUNT + "balance"
     * ends in /interface/account/balance.
     */
    String BASE_URL = "https://www.lending-app.example/interface";

    // Account =====================================

    String USER = "/user/";
    /**
     * Segments carry both a leading and a trailing slash, so the suffix after them must not start
     * with one; BASE_URL + USER + "info" gives /interface/user/info, while "/info" would give
     * /user//info.
     */
    String ACCOUNT = "/account/";
    /**
     * Most loan requests documented below carry loan_no as a long; BASE_URL + LOAN + "list" gives
     * /interface/loan/list.
     */
    String LOAN = "/loan/";
    /**
     * INVEST_BID and the tender paths use this segment; TENDER_HOLD, TENDER_BID and TENDER_OVER
     * share /interface/invest/tender/.
     */
    String INVEST = "/invest/";
    /**
     * The message list, comment list and mark-all-read paths all sit under /interface/message/.
     */
    String MESSAGE = "/message/";


    /**
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID }
     * 	返回格式：{ “result”: true, “balance”: long 余额（分）, “interestReceivable”: long 持有费滞收（分）, “available”: long 可提余额（分） }
     */

    String BALANCE = BASE_URL + ACCOUNT + "balance";

    /**
     * 返回银行卡列表
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID }
     * 	返回格式：{ “result”:true, “list”:[ { “id”:long 银行卡ID, “name”:string 银行名称, “logo”:string LOGO地址, “tail”:string 尾号
     * 	 } ] }
     */

    String CARD_LIST = BASE_URL + ACCOUNT + "card/list";

    /**
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “card_id”: long 银行卡ID }
     * 	返回格式：{ “result”: true }
     */

    String CARD_DELETE = BASE_URL + ACCOUNT + "card/del";

    /**
     * 银行卡绑定参数
     * GET
     * 不需要参数
     * 返回格式：
     * {
     * “result”: true,
     * “url”: “”,
     * “version”: 10,
     * “merCustId”: “”, 商户客户号(用户编号)
     * “respCode” : String pnr外部请求响应代码
     * “chkValue” : String pnr外部请求响应数据签名
     * “bindCardPage” : String 绑卡地址
     * “usrFeeObjFlag” : String 投资人手续费用标志内容请参考开户文档
     * “systemDate” : String 系统日期内容需要两位木偶类型为varchar
     * “systemTime” : String 系统时间详见字段类型
     * “merPriv” : String 商户私有域内容请参考开户文档
     * “password” : String 用户开户密码(新增)
     * “reCheckMobile” : String 校验手机号码标志(新增)
     * “checkMobile” : String 手机号 (新增)
     * “bindFlag” : String 绑定标志(新增)
     * }
     */
    String CARD_BIND = BASE_URL + ACCOUNT + "params/card/bind";

    // 开户参数
    String OPEN_ACCOUNT = BASE_URL + ACCOUNT + "params/open";

    /**
     * 提现接口
     * POST
     * 请求参数：
     * {
     * “user_id”: long 用户ID,
     * “card_id”: long 银行卡ID
     * “amount”: long 金额（分）,
     * “password”: string 交易密码（明文）,
     * }
     * 返回格式：
     * {
     * “result”: true
     * }
     */
    String CASH = BASE_URL + ACCOUNT + "params/cash";

    /**
     * 	充值接口
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “amount”: long 金额（分）, “password”: string 交易密码（明文）, “phone_id”:long
     * 	绑定手机号ID, “authCode”: string 动态码 }
     * 	返回格式：{ “result”: true }
     */

    String CHARGE = BASE_URL + ACCOUNT + "params/charge";

    /**
     * 返回账单列表
     * 	POST
     * 	请求参数：{“user_id”: long 用户ID}
     * 	返回格式：{ “result”:true, “list”:[ { “loanNo”: string 借款ID, “timeStamp”: string 日期, “amount”: string 金额 } ] }
     */

    String BILL_LIST = BASE_URL + ACCOUNT + "bill/list";

    // Loan =====================================

    /**
     * 点赞/取消点赞
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, ”doPraise”: true-点赞；false-取消点赞，”praiseNum”: int 赞数 }
     */

    String PRAISE_DO = BASE_URL + LOAN + "praise/do";


    /**
     * 点赞列表
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”:true, “praised”: true-点赞；false-取消点赞,, “list”:[ { “userName”: string 点赞用户名称, “userImage”:
     * 	string 点赞用户头像地址, “userId”: long 点赞用户id } ] }
     */

    String PRAISE_LIST = BASE_URL + LOAN + "praise/list";


    /**
     * 创建借款详情
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “amount”: long 借款金额（分）, “rate”: long 利率（万分率）, “term”: long 期限 }
     * 	返回格式：{ “result”: true, “loan_no”: long 借款订单ID }
     */

    String LOAN_LEND = BASE_URL + LOAN + "lend";

    /**
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “amount”: long 借款金额（分）, “rate”: long 利率（万分率）, “term”: long 期限 }
     * 	返回格式：{ “result”: true }
     */

    String LOAN_EDIT = BASE_URL + LOAN + "edit";

    /**
     * 	重新发起融资
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “loan_no”: long 借款订单ID }
     */

    String LOAN_RELAUNCH = BASE_URL + LOAN + "relaunch";

    /**
     * 取消本次融资
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true }
     */

    String LOAN_CANCEL = BASE_URL + LOAN + "cancel";

    /**
     * 认购明细
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “bidID”: long 认购ID, “title”: string 认购借款用户昵称 }
     */

    String INVEST_USER_LIST = BASE_URL + LOAN + "investInfos";

    /**
     * 确认借款合同
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “bidUrl”: long 合同地址 }
     */

    String INVEST_CONTRACT = BASE_URL + LOAN + "confirm";

    /**
     * 借款状态轮询接口
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “publishNo”: long 融资ID * “state”: long 状态(0：待审核 1：融资中 2：融资暂停 3：融资结束 4：还款中 5：还款成功 6：逾期 7：坏帐 8：未通过) }
     */

    String LOAN_INFO = BASE_URL + LOAN + "loanInfo";

    /**
     * 融资详情
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “loanNo”: 融资ID, “amount”: 融资金额, “surplusAmount”: 剩余融资金额, “purpose”: 用途, “rate”: 利率- ‘1000’表示10%, “term”: 期限, “state”: 状态(0：待审核 1：融资中 2：融资暂停 3：融资结束 4：还款中 5：还款成功 6：逾期 7：坏帐 8：未通过), “reason”: 未投标原因, “auditTime”: 审核失败时间,“investRate”:投标利率, “totalPeople”: 累积投标人数, “totalAmount”:累计投标金额, “totalProfit”: 已获利息,“repayday”: 下次回款日期, “repayAmount”: 下次回款金额,“lastRepayday”: 还款日期, “receiptNum”: 回款总数, “surplusNum”:待回款数, “lateNum”: 预计总回款时间, “lateAmount”:预计回款总金额, “borrowerUserId”:长跳用户Id, “classifyText”: string 类别 } }
     */

    String LOAN_DETAIL = BASE_URL + LOAN + "detail";

    /**
     * 融资进度条
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “state”: long 状态(可参照上级页面) }
     */

    String LOAN_PROGRESS = URL + LOAN + "progress";

    /**
     * 　标的历史
     * 　　GET
     * 　　请求参数：{ “loan_user_id”: 借款人id, “start_time”: 开始时间(深圳时间戳10位), ”end_time”: 截止时间(深圳时间戳10位) }
     * 　　返回格式：{ “totalCount”:数，“success”:true,“msg”:””,“obj”:[ { “receipt”其中receipt两个字段 “sort” up/down “amount” float } ] }
     */

    String LOAN_HISTORY = BASE_URL + LOAN + "history";

    /**
     * 还款（全/每）
     全额还款
     POST
     请求参数：{ “user_id”: long 用户ID, “repay_id”: long 还款ID, “loan_no”: long 借款ID, “amount”:long 还款金额, “password”:string 交易密码 }
     返回格式：{ “result”: true }
     真实还款
     POST
     请求参数：{ “user_id”: long 用户ID, “amount”: long 还款金额, “loan_no”: long 借款ID }
     返回格式：{ “result”: true, “bidUrl”: string 认购地址 }
     */

    String PAY_EACH = BASE_URL + LOAN + "pay/each";
    /**
     * Shares the repayment description above with PAY_EACH; the two paths differ only in the last
     * segment, all versus each.
     */
    String PAY_ALL = BASE_URL + LOAN + "pay/all";

    /**
     * 	逐月还款显示
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “repayment”: [longpublish_id, string user_image, string publish_title, long user_id, long
     * 	expected_profit, long repayment_count, long amount_of_implement, long repayment_deadline, long order_num, long order_id,
     * 	int repayment_status, long money, long surplusMoney, long balance, long all_time, int yu, string title, long ex_money,
     * 	long ex_time, long maxMoney, long minMoney long repaymentId, long repaymentTime long repaymentCount } }
     */

    String LOAN_PAYMENT_SHOW = BASE_URL + LOAN + "payment/show";

    /**
     * 	基本信息保存
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID, “publish_title”: string 标题, “publish_amount”: long 金额,
     *              “rate_code”: string 利率编码, “time_limit”: string 期限, “repayment_ways”: string 还款方式,
     *              “publish_purpose”:string 用途, “borrow_end_time”:String 借款截止时间， ”loanType”:String 类型 }
     * 	返回格式：{ “result”: true, “loan_no”: long 借款订单ID }
     * 	注意：非必须加载 例如还款完成等阶段 只需要基本信息保存就够了;
     */

    String SAVE_BASIC = BASE_URL + LOAN + "profile/basic/save";

    /**
     * 	个人信息保存
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID, “gender”: string 性别, “marriage”: string 婚姻状况, “kids”: string
     * 	子女状况, “income”: string 月收入, “city”: string 居住城市, “when_stay”: string 居住时长, “living_type”:string 居住形式,
     * 	“live_address”:string 详细地址 } 返回格式：{ “result”: true, “loan_no”: long 借款ID }
     */

    public static final String SAVE_PERSONAL = BASE_URL + LOAN + "profile/personal/save";

    /**
     * 	教育信息保存
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID, “school”: string 毕业学院, “degree”: string 学历, “if_fulltime”:
     * 	string, 是否领有全日制本科毕业证书, “nation”: string 教育部认证所在省份, “major”: string 专业, “if_scholar”:string
     * 	是否一方英才选拔项目, “study_style”:string 专业，“graduate_time”:string 毕业时间 } 返回格式：{ “result”: true, “loan_no”: long
     * 	借款ID }
     */

    public static final String SAVE_EDU = BASE_URL + LOAN + "profile/edu/save";

    /**
     * 身份信息保存
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID, “identity”: long 身份证编号, “bank”: string
     * 	银行名称, “bank_card_no”:string 银行卡编号, “bank_phonenumber”: string 在银行预留的手机号, “phone”: 手机号, “email”:string
     * 	邮箱地址, “qq”:string 邮箱地址, “wechat”:string 微信 } 返回格式：{ “result”: true, “loan_no”: long 借款ID }
     */

    String SAVE_IDENTIFY = BASE_URL + LOAN + "profile/identify/save";

    /**
     * 	保存借款进度
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “current_step”: long 保存到第几步了 }
     */

    String SAVE = BASE_URL + LOAN + "profile/save";

    /**
     * 	基本信息展示
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true…详细信息详见页面显示请求内部数据填充错误会返回对应的错误码 }
     */

    String VIEW_BASIC = BASE_URL + LOAN + "profile/basic/view";

    /**
     * 	身份信息展示
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, 详细信息详见页面显示请求内部数据填充错误会返回对应的错误码 }
     */

    String VIEW_IDENTIFY = BASE_URL + LOAN + "profile/identify/view";

    // 认证信息展示
    String VIEW_AUTHENTICATION = BASE_URL + LOAN + "profile/authentication/view";

    /**
     * 借款（流程）
     * 	POST
     * 	请求参数：{ “user_id”: long 用户ID, “loan_no”: long 借款ID }
     * 	返回格式：{ “result”: true, “loanStatus”: long 正在进行的步骤 }
     */

    String PROGRESS = BASE_URL + LOAN + "profile/progress";

    /**
     * 删除借款认证项目
     * POST
     * 请求参数：{ “user_id”:long 用户ID, “loan_no”:long 标ID, “key”:string 项目 }
     * 返回格式：{“result”:true}
     * 认证项目：1.工作认证／2.财产认证／3.收入认证／4.社交认证／5.教育认证
     */

    public static final String DELETE_IDENTIFY = BASE_URL + LOAN + "profile/identify/delete";

    /**
     * 获取投标详情
     * GET
     * 请求参数：{ “loan_user” : string 借款用户ID, “user_id” : long 投资用户ID }
     * 返回格式：{ “result” : true, “loan_id” : long 融资ID, “loan_no” : long 借款ID,“loan_title”:string 融资标题,“amount” : long //借款金额
     * 						,“principal” : long //剩余本金 ,”progress”: long //融资进度 ,”profit_rate”: string //利率
     *     " ,”time”: long //期限 ,”refund_type”: string //还款方式 ,”month_remainder”: string //每月应还
     *     " ,”name_tag”: string //借款客栈编号 ,”credit”: string //信用评级 ,”poe_rate”: string //担保利率
     *     " ,”borrow_rate”:string //借款利率 ,”poe_amount”:string //投标金额 ,”progress”:string //投标进度 <- $poe_amount/$amount
     *     " ,”loan_rate”:string // ,”amount_number”:string //已借金额 ,”registertime”:string //注册时间 ,”average_monthly_income”:
     *     " string //月收入 ,”gender”: string //性别 ,”marriage”: string //婚姻 ,”is_having_children”:string //有无子女
     *     " ,”id_card”: string //证件号码 ,”id_card_owner”:string //证件持有人 ,”bank”: string //所在银行 ,”bank_card_no”: string
     *     " //银行卡号 ,”city”: string //所在城市 ,”living_duration”: string //居住时间 ,”living_form”: string //居住形式
     *     " ,”live_address”: string //详细地址 ,”school”: string //毕业院校 ,”degree”: string //学历 ,”professional”: string
     *     " //专业 ,”cultivate_form”: string //培养形式 ,”enrollment_time”: string //入学时间 ,”graduation_time”: string
     *     " //毕业时间 ,”bank_phone”: string //银行手机号 ,”mobile_connect”: string //绑定移动号 ,”email”: string //邮箱地址
     *     " ,”contact_qq”: string //联系qq ,”wewechat_number”: string //微信号 ,”publish_company”: string //任职企业 ,”monthly_income”:
     *     " string //收入 ,”monthly_cost”: string //支出 ,”company_size”: string //企业规模 ,”company_address”: string //企业地址
     *     " ,”position_name”: string //职位名称 ,”work_seniority”: string //工作年限 ,”work_nature”: string //工种性质
     *     " ,”sluggish_debts”: string // 其它借款 ,”is_risk_position”: string //职位是否有风险
     *     " ,”publish_endtime”: string //标截止时间 ,”loan_description”: string //借款描述 }
     */

    String INVEST_BID = BASE_URL + INVEST + "bid";

    /**
     * 申请预授权
     * GET / POST
     * 请求参数：{
     * 	“borrower”: string 借款用户ID,
     * 	“name”: string 真实姓名,
     * 	“borrownumber”: string 借款ID,
     * 	“bank”: string 银行名称,
     * 	“bank_code”: string 银行代码,
     * 	“card_id”: string 银行卡号,
     * 	“id_number”: string 身份证号,
     * 	“mobile”: string 手机号,
     * 	“money”: string 借贷金额,（分）
     * 	“amount”: string 管理费,（分）
     * 	“price”: string 手续费,（分）
     * 	“ordid”: string 服务订单号（唯一）,
     * 	“days”: string 借贷天数,
     * 	“godays”: string 自动续贷次数（0次表示放款后7天立即还款）,
     * 	“background”: string 后台异步通知地址（post一个成功后的参数）
     * }
     * 返回格式：{
     * 	“success”:true,
     * 	“msg”:””,
     * 	“obj”:[ { “access_token”:””, “expires_in”:””, “domain”:””, } ]
     * }
     */

    String INVESTBAO_BID = BASE_URL + "/kpbInvest" + "/bao/tender";

    /**
     * 借款列表
     * GET
     * 返回格式：“obj”: [{“id”,”loanNo”,”loanType”, “userId”,”publishTitle”,”image”,”publishAmount”,”surplusAmount”,
     *     ”termNum”,”rateCode”,”poeReceiveAmount”,”successNum”,”bidIntervalTime”,”publishPurpose”,
     *      ”province”,”borrowEndTime”,”lendState”,”isRecommend”,”rate”,”borrower”,”readcount”,”credit”}]
     */

    String LOANBAO_LIST = BASE_URL + "/kpbBao" + "/bao/list";

    /**
     * 借款详情
     * GET
     * 请求参数：loan_id
     * 返回格式：{“success”: true, “available”: 1000, “authtype1”: true,  “authtype2”: false, “authtype3”:false,"authtype4":flase,"authtype5":false,
     *     "authtype6":false, "finishauth":4, "borrowingCount":0 “obj”: {“base”}}
     */

    String LOANBAO_DETAIL = BASE_URL + "/kpbBao" + "/bao/get";

    /**
     * 征信信息
     * GET
     * 返回格式：{“success”: true, “available”: 1000, “availtype1”: true,  “availtype2”: false, “availtype3”:false, 	   "availtype4":flase,"availtype5":false,"finishauth":1,
     * 	   “obj”: [ { “id”, “credit_image”, “credit_text”, “recommend”, “credit_index” } ] }
     */

    String LOANBAO_CREDIT = BASE_URL + "/kpbCredit" + "/credit/list";

// =============================================================================================

    /**
     * 获取用户信息[当userId=uid或者userId=0时获取的是用户自己的信息]
     * GET
     * 请求参数：{"userId":long }
     * 返回格式：{ “success”:true,
     *           “msg”:””,
     *           “obj”:[{
     *               “profile”:
     *                   { “userId”: long 用户ID,
     *                     “avatar”: string 头像路径,
     *                     “nickName”: string 昵称,
     *                     “sex”:string 性别,
     *                     “country”: string 国家,
     *                     “province”: string 省,
     *                     “city”: string 城市,
     *                     “desc”: string 自我介绍,
     *                     “qq”: string qq号码,
     *                     “mobile”: string 电话号码,
     *                     “friendIdBaichuan”: string 百川id
     *                   },
     *            	    “private”:
     *                   { “userId”: string 用户ID,
     *                      “work”: int 工作显示（0-隐藏；1-显示）,
     *                       “edu”:int 教育显示（0-隐藏；1-显示）
     *                    },
     *                “relation”:{ “isFriend”:true是 false否 暂时没用,
     *                           “friendId”:好友id为0不显示,
     *                           “friendIdBaichuan”为空不显示,
     *                           “conversationId”:可以不理会目前没用,
     *                           “comeFrom”:0 不会为0舍弃,
     *                           “invitationId”:0舍弃,
     *                           “processResult”:0不会为0舍弃,
     *                           “comment”:好友备注为空则全部不显示
     *                },
     *               “edu”:[{
     *                   “id”: string 教育信息id,
     *                    “university”: string 学校,
     *                    “college”: string 学院,
     *                    “qualification”:string 学历,
     *                    “major”: string 专业,
     *                    “enrollTime”: date 入学时间,
     *                    “graduateTime”:date 毕业时间,
     *                    “desc”: string 描述
     *               }]
     *               “work”:[{
     *                   “id”: string 工作信息id,
     *                   “position”: string 职位,
     *                   “companyName”: string 公司名称,
     *                   “startTime”:date 开始时间,
     *                   “endTime”: date 结束时间,
     *                   “desc”: string 描述
     *                }]
     *                "tag":[{ “tag”:long 标签,
     *                         “tagName”:string 标签名,
     *                         “accumulateCount”:int 点击次数,
     *                         “isOpen”:int 开关（0-隐藏；1-开启）,
     *                         “isClick”:boolean 是否点击,
     *                },
     *                    "verifyinfo":[{ "id" string id轮询列表点击后，页面刷新需要,
     *                     "personalidentification" "1" string 没填写或填写后等于0在页面显示合理不通过，需要重新填写用户个人信息,否则显示已认证,
     *                     "idauthentication" "1" string 没填写或填写后等于0在页面显示合理信息已经认证或不通过，需要重新填写用户身份信息, 否则显示已认证,
     *                     "bankauthentication" string 没填写或填写后等于0在页面显示合理信息已经认证或不通过，需要重新填写用户银行信息，否则显示已认证,
     *                     "mobilecarrier" string 没填写或填写后等于0在页面显示合理信息已经认证或不通过，需要重新填写用户运营商信息，否则显示已认证,
     *                     "educationauthentication" string 没填写或填写后等于0在页面显示合理信息已经认证或不通过，需要重新填写用户学信网信息，否则显示已认证,
     *                     "alipaycertification"“1” string 没填写或填写后等于0在页面显示合理信息已经认证或不通过，需要重新填写用户支付宝信息，否则显示已认证
     *                    }
     *                   ]
     *        }] }
     */

    String GET_USER_INFO = BASE_URL + USER + "info";
    /**
     * 画面第一次调用保存用户的isFriend, processResult
     */
    String SNS_INFO = BASE_URL + "/user/sns/info";
    /**
     * GET/POST
     * 请求参数：{“loanId”:long 融资ID}
     * 请求参数：{ “success”:true,
     *     “msg”:””,
     *     “obj”:[ { “userId”: long 用户ID,，
     *     “userName”: string 用户名,
     *     “userAvatar”: string 用户头像,
     *     “state”: long 用户状态 1待点评 2已点赞 },
     *     }
     *     ], }
     */
    String LOAN_DETAIL_COMMENT = BASE_URL + LOAN + "detail/comment";
    /**
     * 保留站内信功能接口
     */
    String GET_MESSAGE_LIST = BASE_URL + MESSAGE + "list/messages";
    /**
     * 保留历史评论功能接口
     */
    String GET_COMMENT_LIST = BASE_URL + MESSAGE + "list/comments";

    // 全部消息标记为已读
    String MESSAGE_READED = BASE_URL + MESSAGE + "all/readed";
    /**
     * 手机注册接口
     * @param mobile:string 手机号,
     * @param code :string 短信验证码,
     * @param loginPass :string 登录密码（明文）,
     * @param tradingPass :string 交易密码（明文）,
     * @param weixinOpenId :string 是:微信登录:默认传空串,否:微信登录:返回参数中获取的值,
     * @param inviterId :string ”推荐人”,
     * @param visitId :string 访客ID,
     * @param friendIdBaiChuan :string 好友ID百川,
     * 			@param os :string 系统”Android|IOS|PC”,
     * 			@param deviceId :string 设备ID,
     * 			@param application :string 手机型号,
     * 			@param version :string 版本号
     */
    String REGISTER = BASE_URL + USER + "register";

    /**
     * 认购借款标的
     * @param userId 用户ID
     * @param loanNo 借款ID
     * @param amount 认购金额（分）
     * @param password 交易密码（明文）
     * @param referrer 推荐人
     * @return {  “result”: 1 , “process” : false || true }
     */
    String TENDER_BID = BASE_URL + INVEST + "tender/bid";
    /**
     * 固定利率认购借款标的-完成投标
     * @param userId 用户ID
     * @param loanNo 借款ID
     * @param amount 认购金额（分）
     * @param password 交易密码（明文）
     * @param referrer 推荐人
     * @param token :TokenID
     * @param date 认购日期
     * @param bidIp 认购IP
     * @param vipBidIds Vip标认购ID
     * @param channel 渠道
     */
    String TENDER_OVER = BASE_URL + INVEST + "tender/over";
    /**
     *  固定利率认购借款标的 – 申请标的
     * @param userId 用户ID
     * @param loanNo 借款ID
     * @return  { “result”: 1, “result”: TokenId }
     */
    String TENDER_HOLD = BASE_URL + INVEST + "tender/hold";

    /**
     * 短信验证码
     * @param mobile 手机号码
     * @return
     */
    String GET_VERIFY_CODE = BASE_URL + USER + "code";
    /**
     * 用户信息回填接口
     */
    String PROFILE_VIEW_OWNER = BASE_URL + USER + "profile/view/owner";
    /**
     * 查看其他人
     * @param userId 用户Id
     * @return
     */
    String PROFILE_VIEW_VISITOR = BASE_URL + USER + "profile/view/visitor";
    /**
     * 编辑个人信息
     * @param userId 用户ID
     * 		 *
     * @param nickName 昵称
     * 		 *
     * @param sex 性别（0:女；1:男）
     * 		 *
     * @param country 国家/地区 (可选)
     * 		 *@param province 省(可选)
     * 		 *			@param city 城市(可选)
     * 		 *			@param desc 自我介绍(可选)
     * 		 *			@param qq QQ号码(可选)
     * 		 *			@param mobile 电话号码(可选)
     * @return
     * 		 *  成功：{"success":true,"msg":"","obj":[]}
     * 		 *  错误：{"success":false,"msg":"","obj":[]}
     * 		 *
     */
    String PROFILE_EDIT = BASE_URL + USER + "profile/edit";
    /**
     * 编辑工作信息
     * @param userId 	用户ID
     * @param id 		数据标识ID(不为空编辑对应ID的数据,为空则添加数据)
     * @param position 	职业
     * @param companyName 公司名称
     * @param startTime	开始时间(例2014年5月，格式“yyyy-MM”)
     * @param endTime	结束时间(例2018年11月，格式“yyyy-MM”)
     * @param desc		描述(可选)
     * @return
     * 		 * 成功：
     * 		 * {"success":true,"msg":"","obj":[]}
     * 		 * 错误：
     * 		 * {"success":false,"msg":"","obj":[]}
     */
    String WORK_EDIT = BASE_URL + USER + "work/edit";

    /**
     * Education entries have three paths, this edit path plus EDU_ADD and EDU_DEL further down,
     * all under /interface/user/edu/; the work paths follow the same layout.
     */
    String EDU_EDIT = BASE_URL + USER + "edu/edit";
    /**
     * 修改用户信息可见性
     * @param userId	用户ID
     * @param work		工作显示（0-隐藏；1-显示）
     * @param edu		教育显示（0-隐藏；1-显示）
     * @return
     * 			 * 		成功：
     * 			 * 		{"success":true,"msg":"","obj":[]}
     * 			 * 		错误：
     * 			 * 		{"success":false,"msg":"","obj":[]}
     */
    String PRIVATE_EDIT = BASE_URL + USER + "private/edit";

    /**
     * TAG_ADD_OTHER is this path plus /other. A tag's isOpen uses 0 for hidden and 1 for open,
     * matching UserInfoTag.HIDE and OPEN.
     */
    String TAG_ADD = BASE_URL + USER + "tag/add";
    /**
     * 添加其他用户给自己标记的标签
     * @param comeFrom		来自哪里(0:未知 1:通讯录 2:搜索 3:群组 4:举报 5:动态 6:标签)
     * @param comment		添加好友留言
     * @param friendIds		好友的用户Ids（JSONArray）
     * @param friendBaichuanIds		好友百川ID（JSONArray）
     * @return
     * 			 * 		成功：
     * 			 * 		{"success":true,"msg":"","obj":[]}
     * 			 * 		错误：
     * 			 * 		{"success":false,"msg":"","obj":[]}
     *
     */
    String TAG_ADD_OTHER = BASE_URL + USER + "tag/add/other";
    /**
     * 编辑标签词云,标签点赞,删除标签等
     * @param userId		用户ID
     * @param tagJson 		标签Gson
     * @param type			操作类型('firstAdd':首次进入添加标签; 'add':添加输入标签; 'click':点赞标签; 'delete':删除标签)
     * @return
     * 			 * 	添加三条成功：
     * 			 * 	{"success":true,"msg":"","obj":[{"tag": "13","tagName": "见多识广","accumulateCount": "2","isOpen": "2"},
     * 			 * 		{"tag": "16","tagName": "见多识广","accumulateCount": "2","isOpen": "2"},
     * 			 			{"tag": "23","tagName": "见多识广","accumulateCount": "2","isOpen": "2"}]}
     * 			 * 	添加一条成功：
     * 			 * 	{"success":true,"msg":"","obj":[{"tag": "23","tagName": "见多识广","accumulateCount": "2","isOpen": "2"}]}
     * 			 * 	点赞成功：
     * 			 * 	{"success":true,"msg":"","obj":[]}
     * 			 * 	删除删除成功：
     * 			 * 	{"success":true,"msg":"","obj":[]}
     * 			 * 	错误：
     * 			 * 	{"success":false,"msg":"","obj":[]}
     */
    String TAG_EDIT = BASE_URL + USER + "tag/edit";

    /**
     * A separate path from TAG_EDIT, which also accepts a 'click' type; both sit under
     * /interface/user/tag/.
     */
    String TAG_CLICK = BASE_URL + USER + "tag/click";
    //===================通讯录联系人逻辑
    /**
     * 批量保存通讯录地址
     * @param addressBookOfUsers	通讯录信息
     * @param addressBookMobiles	通讯录手机号码(10086,不做手机号之类的校验,8-20位即可)(JSONArray)
     * @return
     * {"success":true,"msg":"整体成功,用戶地址保存错误2条,好友关系保存错误2条","obj":[]}
     */
    String ADDRESS_BOOK_ADD = BASE_URL + "/addressBook/add/batch";

    /**
     * Chat lives at /interface/user/sns/chat. The friend paths below add a further /friend/
     * segment, and SNS_INFO writes /user/ literally instead of using USER.
     */
    String SNS_CHAT = BASE_URL + USER + "sns/chat";

    /**
     * Sets the friend remark that UserInfoRelation.comment carries; an empty remark hides the
     * whole relation block in the profile description.
     */
    String FRIEND_REMARK = BASE_URL + USER + "sns/friend/remark";

    /**
     * In relation entries, a friendId of 0 or an empty friendIdBaichuan means there is nothing to
     * show.
     */
    String FRIEND_LIST = BASE_URL + USER + "sns/friend/list";

    /**
     * Removal shares the /interface/user/sns/friend/ prefix with the list, search and invitation
     * paths.
     */
    String FRIEND_REMOVE = BASE_URL + USER + "sns/friend/remove";

    /**
     * The comeFrom codes listed for TAG_ADD_OTHER use 2 for search.
     */
    String FRIEND_SEARCH = BASE_URL + USER + "sns/friend/search";

    /**
     * UserInfoRelation.invitationId is 0 when no invitation applies.
     */
    String FRIEND_INVITE = BASE_URL + USER + "sns/friend/invite";

    /**
     * Agree and ignore are separate paths, not one path with a flag.
     */
    String FRIEND_AGREE = BASE_URL + USER + "sns/friend/agree";

    String FRIEND_IGNORE = BASE_URL + USER + "sns/friend/ignore";

    /**
     * The invitation list sits one level deeper, at /interface/user/sns/friend/invitation/list.
     */
    String FRIEND_INVITATION_LIST = BASE_URL + USER + "sns/friend/invitation/list";

    // =============================================================================================

    /**
     * 保存经纬度信息
     * @param longitude	经度
     * @param latitude	纬度
     * @return
     * 	 成功：
     * 	 {"success":true,"msg":"","obj":[]}
     * 	 错误：
     * 	 {"success":false,"msg":"","obj":[]}
     */
    String LBSINFO_ADD = BASE_URL + "/lbsInfo/add";

    /**
     * A separate host, not built on URL, so paths built on it go to another server. It has no
     * trailing slash, so every suffix must start with one.
     */
    String CHINAPNR = "https://lab.chinapnr.com";



    /**
     * Appends /muser/publicRequests to CHINAPNR; the leading slash is required because CHINAPNR
     * has no trailing one.
     */
    String CHINAPNR_PUBLIC_REQUEST = CHINAPNR + "/muser/publicRequests";

    // =============================================================================================

    /**
     * 问题反馈接口
     * @param adviceFrom 	反馈来自 (0-PC网站;1-Android;2-IOS;3-微信端；4-企业版网站！)
     * @param adviceContent 问题描述
     * @param deviceInfo 	设备信息
     * @param contact		联系方式
     * @return
     * 			 *      成功：
     * 			 *      {"success": true, "msg": "", "obj": []}
     * 			 * 		失败
     * 			 *
     */
    String FEEDBACK = BASE_URL + USER + "advice/return";
    /**
     * 重置密码接口
     * @param mobile		手机号码
     * @param loginPass		登录密码（明文）
     * @param code			短信验证码
     * @return
     * 			 *	成功：
     * 			 *  {"success":true,"msg":"","obj":[]}
     * 			 *	失败：
     * 			 *	{"success":false,"msg":"","obj":[]}
     */
    String FIND_PASSWORD = BASE_URL + USER + "update/password";
    /**
     * 校验手机号
     * @param mobile 手机号码
     * @return
     */
    String VALID_MOBILE = BASE_URL + "/user/validMobile";
    /**
     * 修改密码接口
     * @param userId		用户Id
     * @param loginPass		登录密码(当修改登录密码时有效)
     * @param tradingPass	交易密码(当修改交易密码时有效)
     * @param oldPass		原密码(当修改登录密码时有效,短信验证码当修改交易密码时有效)
     * @param oldPassType	原密码类型(如登录密码或则交易密码或则短信验证码)
     * @return
     * 	返回信息：
     *  成功：{"success":true,"msg":"修改登录密码信息成功!","obj":[]}
     */
    String CHANGE_PASSWORD = BASE_URL + USER + "updatePassword";
    /**
     * 手机登录接口
     * @param mobile		手机号
     * @param loginPass		登录密码（明文）
     * @return
     * 	返回信息：
     * 	成功：{"success":true,"msg":"","obj":[]} 错误：{"success":false,"msg":"错误描述","obj":[]}
     */
    String LOGIN = BASE_URL + USER + "signin";
    /**
     * 第三方接口
     */
    String REG_LOAD_SCHOOL = BASE_URL + "/reg/load/school";

    /**
     * Distinct from LOGIN, which uses /signin, and from SIGNIN_AND_BINDING; the trailing comment
     * marks it as a login path as well.
     */
    String SIGNIN_BY_ALIAS = BASE_URL + USER + "signinByAlias"; // 用户登录接口
    /**
     * 更新头像
     * @param userId 		用户ID
     * @param uploadName 	上传头像的name
     * @param headImg 		上传文件头像
     * @return
     * 			 *		成功：
     * 			 *		{"success":true,"msg":"","obj":"头像路径"}
     * 			 *		失败：
     * 			 *		{"success":false,"msg":"","obj":[]}
     */
    String UPDATE_USER_AVATAR = BASE_URL + USER + "avatar/update";
    /**
     * 更新用户昵称接口
     * @param userId		用户Id
     * @param nickName		用户昵称
     * @return
     * 	成功：
     * 	{"success":true,"msg":"","obj":[]}
     */
    String UPDATE_USER_NICKNAME = BASE_URL + USER + "nickname/update";
    /**
     * 选项入口
     * @param userId		用户Id
     * @param unitAbbr		单位简称
     * @return
     * 	返回信息：
     * 	成功：{"success":true,"msg":"","obj":string 单位简称}
     */
    String UPDATE_SCHOOL = BASE_URL + USER + "school/update";

    /**
     * Built on BASE_URL, while ACTIVE_INVITER_INFO at the end writes URL + "/interface" by hand;
     * both resolve under the same /interface/activity/inviter/ prefix.
     */
    String ACTIVE_INVITER_INVITATION = BASE_URL + "/activity/inviter/invitation";
    /**
     * 登录并绑定接口
     * @param uid
     * @param password
     * @param schoolServerUrl
     * @return
     */
    String SIGNIN_AND_BINDING = BASE_URL + USER + "signinAndBinding";
    // =============================================================================================
    /**
     * 现在计划列表接口
     * @param loanType		计划类型分： 全部：1  学生1-7天：2  白领1-1月：3
     * @param plat			平台分：H5：1  pc：2
     * @return
     * 	返回信息：
     * 	成功：{"totalCount":int,"success":true,"msg":"","obj":[{"id","loanNo","loanType","userId","gender","publishTitle","image","publishAmount","surplusAmount","termNum","rateCode","poeReceiveAmount",
     *	"successNum","bidRate","publishPurpose","province","borrowEndTime","lendState","isRecommend","rate",
     *	"borrower","readcount","credit","service"}]}
     */
    String LOAN_LIST = BASE_URL + LOAN + "list";

    /**
     * 短信+验证码注册
     * @param userId		用户ID
     * @param mobile		手机号码
     * @param loginPass		登录密码（明文）
     * @param code			短信验证码
     * @param inviterId		 	推荐人ID
     * @param visitId			 	访客ID
     * @param friendIdBaiChuan 	好友百川ID
     * @param os				 	系统(Android|IOS|PC)
     * @param deviceId		 	设备ID
     * @param application		 	手机型号
     * @param version			 	版本号
     * @return
     * 	返回信息：
     * 	成功：{"success":true,"msg":"&恭喜您，注册成功&","obj":false} obj:true-已开户；false-未开户
     * 	错误/失败：{"success":false,"msg":"错误描述","obj":null}
     */
    String REGISTER_UPDATE = BASE_URL + USER + "register/update";
    /**
     * 首页精彩内容
     * @param pageSize	每页大小(兼容0)
     * @param pageNo	页码(从一开始)
     * @param sortType	排序
     				(0:默认,1:按业主还款时间排序,2:按发布时间排序,3:按业主信息完整度排序,4:按融资倒计时排序,5:按投资人投资额排序,6:按投资人投资次数排序,7:按投资人投资时间排序)
     * @param isDESC	0-倒序,1-升序(默认降序)
     * @param showType	显示方式(1:筹款期-预录标,2:筹款期,3:还款期,4:已完成)
     * @param userId	用户ID(未登录-1)
     * @return
     * 	返回信息：obj 不需要用
     * 	成功：{"success":true,"msg":"加载数据成功","obj":[{"readcount","borrowNumber","deadline","amount",
     * 			"surplusAmount","progress","title","newss","surplusDate","creditRating","tipTime","tipName",
     * 			"userAvatar","productNumber","token","iconLevel","nameTag","borrowerName","userId","expectedProfit",
     * 			"rate","classifyText","borrowResult","effectiveTime","repaymentMode","bid","tendTime",
     *			"borrowerType","postPrice","pushNum"}],"totalCount":int}
     */
    String PROMOTION_LIST_ALL = BASE_URL + "/promotion/list/all";
    /**
     * 首页我的投资
     * @param userId	用户ID(未登录-1)
     * @return
     * 	返回信息：
     * 	成功：{"success":true,"msg":"","data":[]}
     */
    String PROMOTION_LIST_MY = BASE_URL + "/promotion/list/my";
    /**
     * 首页轮播图
     * @param type	轮播就传1,其他细张则传0
     * @return
     * 	返回信息：
     * 	成功：{"success":true,"msg":"初始化图片列表成功","data":[]}
     */
    String BANNER = BASE_URL + "/load/banner";
    /**
     * 短信+验证码绑卡
     * @param mobile		手机号码
     * @param code			短信验证码
     * @param bindCardPage	绑卡页面返回地址
     * @return
     * 	返回信息：
     * 	成功：{"success":true,"msg":"&恭喜您，绑卡成功&","obj":true}
     *
     * 	错误/失败：{"success":false,"msg":"错误描述","obj":null}
     */
    String REGISTER_AND_BINDING = BASE_URL + USER + "registerAndBinding";

    /**
     * Built on URL, not BASE_URL, so it has no /interface segment, like the about, agreement and
     * share paths below.
     */
    String PROBLEM_URL = URL + "/about/problem";

    /**
     * Also lacks /interface, unlike LOANBAO_DETAIL, which resolves to /interface/kpbBao/bao/get.
     */
    String KPN_DETAIL_CONTENT = URL + "/kpbInfoDetail/get";

    /**
     * Plain http on a different host, with a "#" fragment. Whatever follows the trailing slash
     * stays in the fragment, which browsers keep on the client and never send to the server.
     */
    String KPN_SHARE_URL = "http://wx.lending-app.example/#/kpb/detail/";

    /**
     * The about paths share the /about/ prefix directly under URL; this one ends in /about/index.
     */
    String ABOUT_KPN_URL = URL + "/about/index";

    /**
     * Writing URL + "/interface" by hand gives the same prefix as BASE_URL; the result ends in
     * /interface/edu/load/college.
     */
    String COLLEGE = URL + "/interface/edu/load/college";

    /**
     * Has the same prefix as COLLEGE. It differs from REG_LOAD_SCHOOL, which resolves to
     * /interface/reg/load/school.
     */
    String SCHOOL = URL + "/interface/edu/load/school";

    /**
     * Like the other about pages, this sits under /about/ without /interface.
     */
    String HEART_LOAN_URL = URL + "/about/asonewish";

    String KAOPU_LOAN_URL = URL + "/about/reliable";

    /**
     * ABOUT_LOAN through ABOUT_INVESTMENT share the /about/app/ prefix and differ only in the last
     * segment.
     */
    String ABOUT_LOAN = URL + "/about/app/loan";

    String ABOUT_PLATFORM = URL + "/about/app/platform";

    String ABOUT_TARIFF = URL + "/about/app/tariff";

    String ABOUT_SAFETY = URL + "/about/app/safety";

    String ABOUT_INVESTMENT = URL +"/about/app/investment";

    String OVERDUE_FEE_EXPLAIN = URL + "/about/overdue/fee/explain";

    /**
     * The same string as URL itself, so changing URL changes this share target too.
     */
    String SHARE_URL_KAOPUNIAO = URL;

    /**
     * Unlike the other share targets, which point at URL itself or the other host, this one is a
     * path under /about/share/app/ on URL.
     */
    String SHARE_URL_ZHUANKEDAI = URL + "/about/share/app/zkd";

    /**
     * The ?category=4 comes after the "#", so it belongs to the fragment and is read on the client
     * rather than sent as a query string.
     */
    String SHARE_URL_MBB = "http://wx.lending-app.example/#/app?category=4";

    /**
     * The agreement pages live under /agreement/app/, except AGREEMENT_KPN.
     */
    String AGREEMENT_LOAN = URL + "/agreement/app/loan/service";

    /**
     * Not under /agreement/; it resolves to /kpbBao/bao/service/app directly on URL, without
     * /interface.
     */
    String AGREEMENT_KPN = URL + "/kpbBao/bao/service/app";

    String AGREEMENT_REGISTER = URL + "/agreement/app/register/service";

    // 利率列表
    String RATE_LIST = BASE_URL + "/parameter/loan/rate/list";
    // 还款期限
    String TERM_LIST = BASE_URL + "/parameter/loan/term/list";
    // 借款金额
    String AMOUNT_LIST = BASE_URL + "/parameter/loan/amount/list";
    /**
     * Joins the /parameter/loan/ lists for rate, term and amount, all ending in /list.
     */
    String DIPLOMA_LIST = BASE_URL + "/parameter/loan/diploma/list";
    // 借款手续费
    String MANAGEMENT_FEE_GET = BASE_URL + "/parameter/loan/managementFee/get";

    /**
     * The fee and rate getters under /parameter/loan/ all end in /get, while the lists above end
     * in /list.
     */
    String PENALTY_INTEREST_RATE_GET = BASE_URL + "/parameter/loan/penaltyInterestRate/get";

    /**
     * The overdue management fee uses its own path, separate from MANAGEMENT_FEE_GET; only the
     * middle segment differs.
     */
    String OVERDUEMANAGEMENT_FEE_GET = BASE_URL + "/parameter/loan/overdueManagementFee/get";

    /**
     * The overdue penalty interest path is distinct from PENALTY_INTEREST_RATE_GET; the two differ
     * by segment name only.
     */
    String OVERDUE_PENALTY_INTEREST_GET = BASE_URL + "/parameter/loan/overduePenaltyInterest/get";

    String RISKRESERVE_FEE_GET = BASE_URL + "/parameter/loan/riskReserveFee/get";

    // =============================================================================================

    String EDU_ADD = BASE_URL + USER + "edu/add";
    /**
     * EDU_ADD, EDU_DEL and EDU_EDIT are three separate paths under /interface/user/edu/.
     */
    String EDU_DEL = BASE_URL + USER + "edu/del";

    /**
     * Work entries mirror the education layout with add, del and WORK_EDIT; WORK_EDIT treats an
     * empty id as adding a new entry.
     */
    String WORK_ADD = BASE_URL + USER + "work/add";
    String WORK_DEL = BASE_URL + USER + "work/del";

    /**
     * Send and save are two separate calls under /interface/user/email/verify/.
     */
    String MAIL_VERIFY_SEND = BASE_URL + USER + "email/verify/send";
    String MAIL_SAVE = BASE_URL + USER + "email/verify/save";

    // =============================================================================================
    /**
     * 活动
     */
    String ACTIVE_INVITER_INFO = URL + "/interface/activity/inviter/info";
}
