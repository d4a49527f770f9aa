// Stands in for the app's lending server: the borrower's side. The loan application saved section by
// section with its progress, the verification photos, submit and review, the current loan and its
// actions (lend, edit, relaunch, cancel, repay one instalment or all), loan history, and the
// parameter lists (amounts, rates, terms, diplomas, schools, colleges, fees).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stubserver.StubServer.Err;
import stubserver.StubServer.Req;
import stubserver.Store.Bid;
import stubserver.Store.Loan;
import stubserver.Store.Pay;
import stubserver.Store.Account;

import static stubserver.Store.*;

final class LoanApi {
    static final String[] CATEGORIES = {"靠谱借", "心愿借", "赚客贷", "", "梦宝贝"};
    static final String[][] IDENTIFY_TYPES = {
            {"IDENTIFY", "身份认证", "请上传身份证正面、反面及手持身份证照片，共3张"},
            {"EDUCATION", "学历认证", "请上传学生证或学历证书，也可上传学信网学籍截图"},
            {"INCOME", "收入证明", "请上传工资流水或收入证明"},
            {"CONTACTS", "通话记录", "请上传近三个月的通话记录截图"},
            {"CREDITREPORT", "信用报告", "请上传个人信用报告（选填）"},
            {"WORK", "工作证明", "请上传工作证或劳动合同（选填）"},
            {"OTHER", "其他材料", "其他有助于审核的材料（选填）"},
            {"LIFEPHOTO", "生活照", "请上传一张近期生活照"}};
    static final String[] AUTH_KEYS = {"university", "college", "qualification", "enrollTime", "graduateTime", "userType",
            "workOrgName", "workOrgType", "industryType", "workProvince", "workCity", "workCounty", "workStreet", "workLevel",
            "workPhone", "workTime", "snsQQ", "weixin", "liveProvince", "liveCity", "liveCounty", "liveStreet", "workSalary",
            "familycontactRelation", "familyContactPerson", "familycontactPhone", "otherContactRelation", "otherContactPerson",
            "otherContactPhone"};

    static void register() {
        StubServer.API.put("/loan/profile/progress", r -> progress(r.user(), r.i(-1, "category", "loanType")));
        StubServer.API.put("/loan/profile/basic/view", LoanApi::viewBasic);
        StubServer.API.put("/loan/profile/basic/save", LoanApi::saveBasic);
        StubServer.API.put("/loan/profile/authentication/view", r -> authJson(r.user()));
        StubServer.API.put("/loan/profile/personal/save", LoanApi::savePersonal);
        StubServer.API.put("/loan/profile/edu/save", LoanApi::saveEdu);
        StubServer.API.put("/loan/profile/identify/view", LoanApi::viewIdentify);
        StubServer.API.put("/loan/profile/identify/save", LoanApi::saveIdentify);
        StubServer.API.put("/loan/profile/identify/delete", LoanApi::deleteIdentify);
        StubServer.API.put("/loan/profile/save", LoanApi::submitRequest);
        StubServer.API.put("/loan/loanInfo", LoanApi::loanInfo);
        StubServer.API.put("/loan/lend", r -> {
            lend(current(r.user(), "已满标"));
            return null;
        });
        StubServer.API.put("/loan/edit", LoanApi::edit);
        StubServer.API.put("/loan/relaunch", LoanApi::relaunch);
        StubServer.API.put("/loan/cancel", LoanApi::cancel);
        StubServer.API.put("/loan/pay/each", r -> {
            Account u = r.user();
            payEach(u, current(u, "还款中"));
            return null;
        });
        StubServer.API.put("/loan/pay/all", r -> {
            Account u = r.user();
            payAll(u, current(u, "还款中"));
            return null;
        });
        StubServer.API.put("/loan/history", LoanApi::history);
        StubServer.API.put("/parameter/loan/amount/list", r -> amounts(r.i(0, "category", "loanType")));
        StubServer.API.put("/parameter/loan/rate/list", r -> rates());
        StubServer.API.put("/parameter/loan/term/list", r -> terms(r.i(0, "category", "loanType")));
        StubServer.API.put("/parameter/loan/diploma/list", r -> diplomas());
        StubServer.API.put("/parameter/loan/managementFee/get", r -> json("managementFee", String.valueOf(MANAGEMENT_FEE),
                "description", "借款管理费为借款金额的" + pct(MANAGEMENT_FEE) + "，放款时一次性收取。"));
        StubServer.API.put("/reg/load/school", r -> schools());
        StubServer.API.put("/edu/load/school", r -> schools());
        StubServer.API.put("/edu/load/college", r -> colleges(r.p("colid")));
    }

    // ------------------------------------------------------------------------------------ parameters

    static JSONArray amounts(int category) {
        int[] values = category == 1 ? new int[]{500, 1000, 2000, 3000} : new int[]{1000, 3000, 5000, 10000, 20000};
        JSONArray a = new JSONArray();
        for (int v : values) a.add(json("amount", v + ".00", "desc", v + "元"));
        return a;
    }

    static JSONArray rates() {
        JSONArray a = new JSONArray();
        for (String v : new String[]{"0.008", "0.01", "0.0125", "0.015"}) a.add(json("rate", v, "desc", "月利率" + pct(Double.parseDouble(v))));
        return a;
    }

    static JSONArray terms(int category) {
        int[] values = category == 1 ? new int[]{1, 3, 6} : new int[]{3, 6, 12, 24};
        JSONArray a = new JSONArray();
        for (int v : values) a.add(json("timeLimit", v, "desc", v + "个月"));
        return a;
    }

    static JSONArray diplomas() {
        JSONArray a = new JSONArray();
        String[] names = {"专科", "本科", "硕士", "博士"};
        for (int i = 0; i < names.length; i++) a.add(json("diploma", String.valueOf(i + 1), "description", names[i]));
        return a;
    }

    static final Object[][] SCHOOLS = {
            {"北京", "北京大学", "B", "1001", new String[]{"信息科学技术学院", "经济学院", "法学院"}},
            {"北京", "清华大学", "Q", "1002", new String[]{"计算机科学与技术系", "经济管理学院"}},
            {"浙江", "浙江大学", "Z", "2001", new String[]{"计算机科学与技术学院", "管理学院"}},
            {"浙江", "杭州电子科技大学", "H", "2002", new String[]{"通信工程学院", "会计学院"}},
            {"上海", "复旦大学", "F", "3001", new String[]{"经济学院", "新闻学院"}}};

    static JSONArray schools() {
        JSONArray provinces = new JSONArray();
        JSONObject last = null;
        for (Object[] s : SCHOOLS) {
            if (last == null || !last.getString("province").equals(s[0])) {
                last = json("province", s[0], "universities", new JSONArray());
                provinces.add(last);
            }
            last.getJSONArray("universities").add(json("name", s[1], "letter", s[2], "colid", s[3], "colleges", colleges((String) s[3])));
        }
        return provinces;
    }

    static JSONArray colleges(String colid) {
        JSONArray a = new JSONArray();
        for (Object[] s : SCHOOLS) if (s[3].equals(colid)) for (String c : (String[]) s[4]) a.add(json("name", c));
        return a;
    }

    // ------------------------------------------------------------------------------------ application

    /** The user's loan when it is in one of the states, else a failure. */
    static Loan current(Account u, String... states) {
        Loan l = u.loan();
        if (l != null) for (String s : states) if (s.equals(l.state)) return l;
        throw new Err(l == null ? "当前没有借款" : "当前借款状态为" + l.state + "，不能进行此操作");
    }

    /** The loan a new application is saved into: the current draft, or a new one. */
    static Loan draftFor(Account u) {
        Loan l = u.loan();
        if (l != null && "未提交".equals(l.state)) return l;
        if (l != null && !"已结清".equals(l.state) && !"已取消".equals(l.state)) throw new Err("当前借款" + l.state + "，不能修改借款信息");
        if (u.black) throw new Err("您暂时不能借款");
        l = new Loan();
        l.id = next();
        l.no = String.format("KPN%06d", l.id);
        l.uid = u.id;
        loans.put(l.no, l);
        u.loanNo = l.no;
        return l;
    }

    static Loan draft(Account u, int category, String title, String purpose, int amount, double rate, int months) {
        Loan l = draftFor(u);
        l.category = category;
        u.category = category;
        l.title = title;
        l.purpose = purpose;
        l.amount = amount;
        l.rate = rate;
        l.months = months;
        l.method = "等额本息";
        return l;
    }

    static boolean eduDone(Account u) {
        return filled(u, "university", "college", "qualification", "enrollTime", "graduateTime");
    }

    static boolean personalDone(Account u) {
        return filled(u, "userType", "liveProvince", "liveCity", "familyContactPerson", "familycontactPhone")
                && (!"就业人士".equals(u.auth.getString("userType")) || filled(u, "workOrgName"));
    }

    static boolean identityDone(Account u, int category) {
        boolean ok = count(u, "IDENTIFY") >= 3 && count(u, "EDUCATION") >= 1;
        if (category == 1) ok &= count(u, "LIFEPHOTO") >= 1;
        if (category == 0 || category == 2 || category == 4) ok &= count(u, "INCOME") >= 1 && count(u, "CONTACTS") >= 1;
        return ok;
    }

    private static boolean filled(Account u, String... keys) {
        for (String k : keys) if (s(u.auth.get(k)).trim().isEmpty()) return false;
        return true;
    }

    private static int count(Account u, String type) {
        int n = 0;
        for (JSONObject p : u.pics) if (type.equals(p.get("type"))) n++;
        return n;
    }

    static JSONObject progress(Account u, int category) {
        Loan l = u.loan();
        boolean basic = l != null && !"已结清".equals(l.state) && !"已取消".equals(l.state) && l.basicSaved();
        if (category < 0) category = l != null ? l.category : u.category;
        return json("basic", basic, "edu", eduDone(u), "identity", identityDone(u, category), "personal", personalDone(u));
    }

    static Object viewBasic(Req r) {
        Loan l = r.user().loan();
        if (l == null || !"未提交".equals(l.state) && !"审核中".equals(l.state)) l = new Loan();
        return json("loanId", l.id, "description", l.desc, "title", l.title, "tenderAmount", l.amount, "monthlyRateValue", l.rate,
                "type", l.category, "purpose", l.purpose, "paymentSource", l.source, "paymentMethod", l.method, "dateLimit", l.months);
    }

    static Object saveBasic(Req r) {
        Account u = r.user();
        int category = r.i(u.category, "loanType", "category");
        String title = r.need("请填写借款标题", "publish_title", "title").trim();
        if (title.length() < 4) throw new Err("借款标题不能少于4个字");
        int amount = (int) r.money("publish_amount", "amount");
        String rate = r.need("请选择利率", "rate_code", "rate");
        int months = r.i(0, "time_limit", "duration");
        if (!contains(amounts(category), "amount", amount + ".00")) throw new Err("借款金额不在可选范围内");
        if (!contains(rates(), "rate", rate)) throw new Err("利率不在可选范围内");
        if (!contains(terms(category), "timeLimit", months)) throw new Err("借款期限不在可选范围内");
        int days = r.i(0, "borrow_end_time"); // bidding days; "0" leaves the default
        if (days < 0 || days > 30) throw new Err("筹款期限须在30天以内");
        Loan l = draft(u, category, title, s(r.p("publish_purpose", "purpose")), amount, Double.parseDouble(rate), months);
        l.method = r.p("repayment_ways", "paymentMethod") == null ? l.method : r.p("repayment_ways", "paymentMethod");
        l.desc = s(r.p("description"));
        l.source = s(r.p("paymentSource", "paySource"));
        if (days > 0) l.bidDays = days;
        return json("loan_no", l.no, "contractNumber", l.no);
    }

    private static boolean contains(JSONArray a, String key, Object value) {
        for (Object x : a) if (String.valueOf(((JSONObject) x).get(key)).equals(String.valueOf(value))) return true;
        return false;
    }

    static Object authJson(Account u) {
        JSONObject o = new JSONObject(true);
        for (String k : AUTH_KEYS) o.put(k, s(u.auth.get(k)));
        // A new profile is a student's, as the form's switch starts.
        if (o.getString("userType").isEmpty()) o.put("userType", "在校生");
        return o;
    }

    static Object savePersonal(Req r) {
        Account u = r.user();
        List<String> edu = java.util.Arrays.asList("university", "college", "qualification", "enrollTime", "graduateTime");
        for (String k : AUTH_KEYS) if (!edu.contains(k) && r.params.get(k) != null) u.auth.put(k, r.params.get(k));
        if (r.params.get("qq") != null) u.auth.put("snsQQ", r.params.get("qq"));
        return authJson(u);
    }

    static Object saveEdu(Req r) {
        Account u = r.user();
        String school = r.need("请选择学校", "school", "university");
        String college = r.need("请选择学院", "college");
        String in = r.need("请选择入学时间", "enroll_time", "enrollTime", "enrollYear").replace("年", "");
        String out = r.need("请选择毕业时间", "graduate_time", "graduateTime", "graduateYear").replace("年", "");
        String degree = r.need("请选择学历", "degree", "qualification");
        // The degree is sent as its diploma code and kept as its description; a description is
        // taken only when it is the one already saved (the form sent back unchanged).
        String label = null;
        for (Object d : diplomas()) if (degree.equals(((JSONObject) d).get("diploma"))) label = ((JSONObject) d).getString("description");
        if (label == null && !degree.equals(u.auth.get("qualification"))) throw new Err("学历不正确");
        if (label != null) degree = label;
        try {
            if (Integer.parseInt(in) >= Integer.parseInt(out)) throw new Err("入学时间必须早于毕业时间");
        } catch (NumberFormatException e) {
            throw new Err("入学和毕业时间须为年份");
        }
        u.auth.putAll(json("university", school, "college", college, "enrollTime", in, "graduateTime", out, "qualification", degree));
        return authJson(u);
    }

    static Object viewIdentify(Req r) {
        Account u = r.user();
        JSONArray a = new JSONArray();
        for (String[] t : IDENTIFY_TYPES) {
            JSONArray pics = new JSONArray();
            for (JSONObject p : u.pics) if (t[0].equals(p.get("type"))) pics.add(json("url", p.get("url"), "pid", p.get("pid")));
            a.add(json("type", t[0], "typeName", t[1], "introduction", t[2], "pictures", pics));
        }
        return a;
    }

    static Object saveIdentify(Req r) {
        Account u = r.user();
        String type = r.need("请选择认证类型", "type");
        boolean known = false;
        for (String[] t : IDENTIFY_TYPES) known |= t[0].equals(type);
        if (!known) throw new Err("认证类型不正确");
        List<byte[]> files = r.allFiles();
        if (files.isEmpty()) throw new Err("请选择图片");
        JSONArray saved = new JSONArray();
        for (byte[] f : files) {
            long pid = next();
            uploads.put(pid, f);
            JSONObject p = json("pid", String.valueOf(pid), "type", type, "url", URL + "/upload/" + pid);
            u.pics.add(p);
            saved.add(p);
        }
        return json("pictures", saved);
    }

    static Object deleteIdentify(Req r) {
        Account u = r.user();
        String pid = r.need("请选择图片", "pid", "key", "pictureId");
        for (Iterator<JSONObject> it = u.pics.iterator(); it.hasNext(); ) {
            if (pid.equals(it.next().get("pid"))) {
                it.remove();
                return null;
            }
        }
        throw new Err("图片不存在");
    }

    /** Submit the application (ConfirmSubmitActivity): all four sections done, optionally a coupon. */
    static Object submitRequest(Req r) {
        Account u = r.user();
        Loan l = current(u, "未提交");
        String promo = r.p("userPromotionId", "promotion_id", "promotionId");
        if (promo != null) {
            JSONObject p = null;
            for (JSONObject x : u.promos) if (promo.equals(String.valueOf(x.get("userPromotionId")))) p = x;
            if (p == null || p.getIntValue("used") != 0) throw new Err("优惠券不可用");
            p.put("used", 1);
        }
        submit(u, l);
        return json("contractNumber", l.no, "loanState", l.state);
    }

    static void submit(Account u, Loan l) {
        JSONObject p = progress(u, l.category);
        if (!p.getBooleanValue("basic")) throw new Err("请先填写借款信息");
        if (!p.getBooleanValue("edu")) throw new Err("请先填写教育信息");
        if (!p.getBooleanValue("personal")) throw new Err("请先填写个人信息");
        if (!p.getBooleanValue("identity")) throw new Err("请先上传认证资料");
        l.state = "审核中";
        l.applyTime = time();
    }

    static void review(Loan l, boolean pass) {
        if (!"审核中".equals(l.state)) throw new Err("借款不在审核中");
        l.checkTime = time();
        Account u = users.get(l.uid);
        if (pass) {
            l.state = "竞标中";
            l.startDay = today().format(D);
            l.endDay = today().plusDays(l.bidDays).format(D);
            msg(u, "审核通过", "您的借款“" + l.title + "”已通过审核，开始筹款。", null);
        } else {
            l.state = "审核未通过";
            l.failInfo = "资料不完整或不真实";
            msg(u, "审核未通过", "您的借款“" + l.title + "”未通过审核：" + l.failInfo, null);
        }
    }

    // ------------------------------------------------------------------------------------ current loan

    static Object loanInfo(Req r) {
        Account u = r.user();
        Loan l = u.loan();
        JSONObject o = l == null ? json("state", "尚无借款", "category", u.category, "title", "", "contractNumber", "") : MarketApi.base(l);
        JSONArray pays = new JSONArray();
        double principal = 0, interest = 0, late = 0;
        if (l != null) {
            for (Pay p : l.pays) pays.add(payJson(l, p));
            Pay cur = l.firstUnpaid();
            for (Pay p : l.pays) if (p.paidTime == null) principal += p.principal;
            if (cur != null) {
                interest = cur.interest;
                late = cur.late();
            }
        }
        double once = r2(principal + interest + late);
        o.put("paymentInfo", json("payments", pays, "onceAmount", m(once), "onceAmountValue", once, "payPrincipal", m(principal),
                "payInterest", m(interest), "overDueInterest", m(late), "overDueManaFine", "0.00", "oncePenalty", "0.00"));
        return o;
    }

    static JSONObject payJson(Loan l, Pay p) {
        Pay cur = l.firstUnpaid();
        boolean late = p.paidTime == null && p.late() > 0;
        String pay = p.paidTime != null ? "paid" : late ? "overdue" : p == cur ? "current" : "advance";
        return json("ordTime", p.k, "payAmount", m(p.total()), "payAmountValue", m(p.total()), "pay", pay,
                "state", p.paidTime != null ? "已还款" : late ? "逾期" : "待还款", "repaymentProcessStatus", "0",
                "payableTime", p.due.format(D), "payPrinciple", m(p.principal), "payInterest", m(p.interest),
                "overInterest", m(p.late()), "overManaFee", "0.00", "payTime", s(p.paidTime));
    }

    /** Disbursement of a fully bid loan: investors' frozen money goes to the borrower less the management fee. */
    static void lend(Loan l) {
        if (!"已满标".equals(l.state)) throw new Err("借款尚未满标");
        Account b = users.get(l.uid);
        for (Bid bid : l.bids) {
            Account inv = users.get(bid.uid);
            inv.balance = r2(inv.balance - bid.amount);
            inv.freeze = r2(inv.freeze - bid.amount);
            bill(inv, "投资成功", l.title, 0, bid.amount, 0);
            msg(inv, "借款放款", "您投资的“" + l.title + "”已放款，开始计息。", null);
        }
        b.balance = r2(b.balance + l.amount - l.fee());
        bill(b, "借款到账", l.title, l.amount, 0, 0);
        bill(b, "借款管理费", l.title, 0, l.fee(), 0);
        l.state = "还款中";
        l.lendTime = time();
        double left = l.amount, each = l.instalment();
        LocalDate start = today();
        for (int k = 1; k <= l.months; k++) {
            Pay p = new Pay();
            p.k = k;
            p.due = start.plusMonths(k);
            p.interest = r2(left * l.rate);
            p.principal = k == l.months ? r2(left) : r2(each - p.interest);
            left = r2(left - p.principal);
            l.pays.add(p);
        }
    }

    /** Repays the first unpaid instalment from the borrower's balance and pays the investors their share. */
    static void payEach(Account u, Loan l) {
        Pay p = l.firstUnpaid();
        double total = p.total();
        if (u.avail() < total) throw new Err("账户余额不足，请先充值");
        p.overdue = p.late();
        settle(u, l, p.principal, r2(p.interest + p.overdue), "第" + p.k + "期还款");
        p.paidTime = time();
        if (l.firstUnpaid() == null) finish(l);
    }

    /** Early payoff: the remaining principal plus the current instalment's interest. */
    static void payAll(Account u, Loan l) {
        Pay cur = l.firstUnpaid();
        double principal = 0;
        for (Pay p : l.pays) if (p.paidTime == null) principal += p.principal;
        double interest = r2(cur.interest + cur.late());
        if (u.avail() < r2(principal + interest)) throw new Err("账户余额不足，请先充值");
        settle(u, l, r2(principal), interest, "提前还款");
        cur.overdue = cur.late();
        for (Pay p : l.pays) {
            if (p.paidTime == null) {
                if (p != cur) p.interest = 0;
                p.paidTime = time();
            }
        }
        finish(l);
    }

    private static void settle(Account u, Loan l, double principal, double interest, String what) {
        double total = r2(principal + interest);
        u.balance = r2(u.balance - total);
        bill(u, "还款", l.title + " " + what, 0, total, 0);
        for (Bid bid : l.bids) {
            double share = bid.amount / l.amount;
            Account inv = users.get(bid.uid);
            double back = r2((principal + interest) * share);
            bid.received = r2(bid.received + back);
            bid.receivedInterest = r2(bid.receivedInterest + interest * share);
            inv.balance = r2(inv.balance + back);
            bill(inv, "回款", l.title + " " + what, back, 0, 0);
            msg(inv, "回款到账", "您投资的“" + l.title + "”" + what + "回款" + m(back) + "元已到账。", null);
        }
    }

    private static void finish(Loan l) {
        l.state = "已结清";
        l.overDate = time();
        msg(users.get(l.uid), "借款已结清", "您的借款“" + l.title + "”已全部还清。", null);
    }

    static Object edit(Req r) {
        Loan l = current(r.user(), "审核中", "审核未通过", "已流标");
        l.state = "未提交";
        return null;
    }

    static Object cancel(Req r) {
        Account u = r.user();
        Loan l = current(u, "未提交", "审核中", "审核未通过", "已流标");
        l.state = "已取消";
        u.loanNo = "";
        return null;
    }

    /** A new draft with the same basic information; the failed or rejected loan is closed. */
    static Object relaunch(Req r) {
        Account u = r.user();
        Loan old = current(u, "审核未通过", "已流标");
        old.state = "已取消";
        Loan l = draft(u, old.category, old.title, old.purpose, old.amount, old.rate, old.months);
        l.desc = old.desc;
        l.source = old.source;
        l.method = old.method;
        l.bidDays = old.bidDays;
        return json("loan_no", l.no, "contractNumber", l.no);
    }

    static Object history(Req r) {
        Account u = r.user();
        JSONArray a = new JSONArray();
        List<Loan> mine = new ArrayList<>(loans.values());
        java.util.Collections.reverse(mine);
        for (Loan l : mine) {
            if (l.uid != u.id || !"已结清".equals(l.state)) continue;
            double back = 0;
            for (Pay p : l.pays) back += p.total();
            a.add(json("title", l.title, "category", l.category, "categoryImage", img("category-" + l.category),
                    "contractNumber", l.no, "amount", m(l.amount), "monthRate", pct(l.rate), "loanDate", l.lendTime.substring(0, 10),
                    "overDate", l.overDate.substring(0, 10), "paybackAmount", m(back), "dateLimit", String.valueOf(l.months)));
        }
        return a;
    }
}
