// Stands in for the app's lending server: the investor's side. The loan market and bao products, loan
// detail with investors, praise and comments, bids and bao purchases (each a payment-gateway order),
// my investments (bidding, holding, repaid), repayment schedules and my bao records.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Err;
import stubserver.StubServer.Req;
import stubserver.Store.Bao;
import stubserver.Store.Bid;
import stubserver.Store.Credit;
import stubserver.Store.Loan;
import stubserver.Store.Order;
import stubserver.Store.Pay;
import stubserver.Store.Account;

import static stubserver.Store.*;

final class MarketApi {
    static final List<String> PUBLIC = java.util.Arrays.asList("竞标中", "已满标", "还款中", "已结清");

    static void register() {
        StubServer.API.put("/loan/list", MarketApi::loanList);
        StubServer.API.put("/loan/detail", MarketApi::detail);
        StubServer.API.put("/loan/investInfos", MarketApi::investors);
        StubServer.API.put("/loan/praise/do", MarketApi::praise);
        StubServer.API.put("/loan/praise/list", MarketApi::praiseList);
        StubServer.API.put("/loan/detail/comment", MarketApi::comment);
        StubServer.API.put("/loan/payment/show", r -> {
            Loan l = loan(r.p("contractNumber", "loan_no"));
            List<JSONObject> rows = new ArrayList<>();
            for (Pay p : l.pays) rows.add(showJson(p, 1));
            return page(rows, r, 20);
        });
        StubServer.API.put("/invest/bid", r -> {
            Account u = r.user();
            Order o = invest(u, loan(r.p("contractNumber", "loan_no", "loanNo")), r.money("amount", "tenderAmount", "TransAmt"), false);
            return Gateway.params(o, u);
        });
        StubServer.API.put("/invest/tender/bid", r -> tenders(r, "竞标中", "已满标"));
        StubServer.API.put("/invest/tender/hold", r -> tenders(r, "还款中"));
        StubServer.API.put("/invest/tender/over", r -> tenders(r, "已结清"));
        StubServer.API.put("/kpbBao/bao/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Bao b : baos.values()) rows.add(baoJson(b));
            return page(rows, r, 10);
        });
        StubServer.API.put("/kpbBao/bao/get", MarketApi::baoDetail);
        StubServer.API.put("/kpbInvest/bao/tender", r -> {
            Account u = r.user();
            Order o = buyBao(u, bao(r), r.money("amount", "tenderAmount", "TransAmt"));
            return Gateway.params(o, u);
        });
        StubServer.API.put("/kpbCredit/credit/list", r -> {
            Account u = r.user();
            List<JSONObject> rows = new ArrayList<>();
            for (int i = u.credits.size() - 1; i >= 0; i--) rows.add(creditJson(u.credits.get(i)));
            return page(rows, r, 10);
        });
    }

    // ------------------------------------------------------------------------------------ loans

    /** The keys every loan reply shares (list rows, detail, the borrower's current loan). */
    static JSONObject base(Loan l) {
        Account b = users.get(l.uid);
        double remain = l.remain();
        long days = l.endDay.isEmpty() ? 0 : Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(today(), java.time.LocalDate.parse(l.endDay)));
        String shortValue = l.amount >= 10000 ? m(l.amount / 10000.0) : String.valueOf(l.amount);
        Pay next = l.firstUnpaid();
        return json("contractNumber", l.no, "loanId", l.id, "loanUserId", l.uid, "userId", l.uid, "category", l.category,
                "type", LoanApi.CATEGORIES[Math.min(l.category, 4)], "title", l.title, "projectName", l.title, "state", l.state,
                "purpose", l.purpose, "description", l.desc, "paymentSource", l.source, "paymentMethod", l.method,
                "guaranteeMethod", "风险准备金", "tenderAmount", m(l.amount), "tenderAmountValue", m(l.amount),
                "amountShortValue", shortValue, "amountUnit", l.amount >= 10000 ? "万" : "",
                "availableTenderAmount", m(remain), "availableTenderAmountValue", m(remain), "negative", m(remain),
                "investedAmount", m(l.invested()), "progress", l.pct() + "%", "dateLimit", String.valueOf(l.months),
                "repayTime", String.valueOf(l.months), "monthlyRate", pct(l.rate), "monthlyRateValue", String.valueOf(l.rate),
                "yearRate", pct(l.rate * 12), "yearRateValue", String.valueOf(r2(l.rate * 12 * 10000) / 10000), "tenderRate", pct(l.rate * 12),
                "monthlyPayment", m(l.instalment()), "manaFee", m(l.fee()), "manaFeeValue", m(l.fee()), "riskFee", "0.00",
                "riskFeeValue", "0.00", "riskValue", "0.00", "applyTime", l.applyTime, "checkTime", l.checkTime,
                "checkFailureInfo", l.failInfo, "startDay", l.startDay, "tenderEndDate", l.endDay, "lastDay", l.endDay,
                "collectTime", l.collectTime, "lastLendTime", l.collectTime.isEmpty() ? "" : now().plusDays(3).format(D),
                "remainDays", (int) days, "upNum", l.praises.size(), "investNumber", String.valueOf(l.investors()),
                "userNumber", String.valueOf(l.investors()), "creditRank", "A", "flowStandard", "0", "loanProcessStatus", "0",
                "advancedRate", "0", "payDays", next == null ? "" : String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(today(), next.due)),
                "nowYear", today().getYear(), "nowMonth", today().getMonthValue(), "nowDay", today().getDayOfMonth(),
                "school", s(b.auth.get("university")), "sex", b.sex, "imageicon", b.avatar);
    }

    static Object loanList(Req r) {
        int type = r.i(-1, "loanType", "type", "category");
        List<Loan> all = new ArrayList<>(loans.values());
        Collections.reverse(all);
        List<JSONObject> rows = new ArrayList<>(), later = new ArrayList<>();
        for (Loan l : all) {
            if (!PUBLIC.contains(l.state) || type >= 0 && l.category != type) continue;
            ("竞标中".equals(l.state) ? rows : later).add(base(l));
        }
        rows.addAll(later);
        return page(rows, r, 10);
    }

    static Object detail(Req r) {
        String no = r.p("contractNumber", "loan_no", "loanNo");
        Loan l = no == null ? null : loans.get(no);
        Account me = r.userOrNull();
        if (l == null || "已取消".equals(l.state) || !PUBLIC.contains(l.state) && (me == null || me.id != l.uid)) return json("title", "");
        Account b = users.get(l.uid);
        JSONObject o = base(l);
        o.put("debtor", json("userType", s(b.auth.get("userType")), "userId", b.id, "avatar", b.avatar, "sex", b.sex, "ages", b.age,
                "marrizge", "未婚", "liveProvice", s(b.auth.get("liveProvince")), "liveCity", s(b.auth.get("liveCity")), "house", "无",
                "hasCar", 0, "hashouse", 0, "university", s(b.auth.get("university")), "college", s(b.auth.get("college"))));
        Bid pending = me == null ? null : pending(me);
        boolean invested = false;
        if (me != null) for (Bid bid : l.bids) invested |= bid.uid == me.id;
        Loan at = pending == null ? null : loanOf(pending);
        o.put("investor", json("hasInvest", json("result", invested), "availableBalance", me == null ? "0.00" : m(me.avail()),
                "tenderAmount", pending == null ? "0.00" : m(pending.amount), "tenderAmountValue", pending == null ? "0.00" : m(pending.amount),
                "contractNumber", at == null ? "" : at.no, "praise", me != null && l.praises.contains(me.id),
                "isOwned", me != null && me.id == l.uid, "hasTender", pending != null));
        JSONArray pays = new JSONArray();
        for (Pay p : l.pays) pays.add(LoanApi.payJson(l, p));
        o.put("paymentInfo", pays);
        int success = 0, overdue = 0;
        for (Loan x : loans.values()) {
            if (x.uid != b.id) continue;
            if ("已结清".equals(x.state)) success++;
            for (Pay p : x.pays) if (p.late() > 0) overdue++;
        }
        o.put("history", json("success", success, "overdue", overdue));
        JSONObject pics = json("IDENTIFY", new JSONArray(), "EDUCATION", new JSONArray(), "INCOME", new JSONArray(),
                "CONTACTS", new JSONArray(), "OTHER", new JSONArray());
        for (JSONObject p : b.pics) if (pics.containsKey(p.getString("type"))) pics.getJSONArray(p.getString("type")).add(p.get("url"));
        o.put("publicPics", pics);
        o.put("comments", list(l.comments));
        o.put("praise", praisers(l));
        return o;
    }

    static JSONArray praisers(Loan l) {
        JSONArray a = new JSONArray();
        List<Long> ids = new ArrayList<>(l.praises);
        Collections.reverse(ids);
        for (long id : ids) a.add(json("userId", id, "upAvatar", users.get(id).avatar, "upNickname", users.get(id).nick));
        return a;
    }

    static Object praise(Req r) {
        Account u = r.user();
        Loan l = loan(r.p("contractNumber", "loan_no"));
        boolean on = !l.praises.remove(u.id);
        if (on) l.praises.add(u.id);
        return json("doPraise", on, "praiseNum", l.praises.size());
    }

    static Object praiseList(Req r) {
        JSONObject p = page(praisers(loan(r.p("contractNumber", "loan_no"))), r, 20);
        p.put("praises", p.remove("results"));
        return p;
    }

    /** Lists the loan's comments; with content, first adds one (the borrower may reply to one by index). */
    static Object comment(Req r) {
        Loan l = loan(r.p("contractNumber", "loan_no", "loanId"));
        String content = r.p("content", "commentContent");
        if (content != null) {
            Account u = r.user();
            String reply = r.p("commentIndex", "replyTo");
            if (reply != null) {
                if (u.id != l.uid) throw new Err("只有借款人可以回复");
                long i = r.id("评论不存在", "commentIndex", "replyTo");
                if (i < 0 || i >= l.comments.size()) throw new Err("评论不存在");
                l.comments.get((int) i).getJSONArray("replys").add(json("replyContent", content, "replyTime", time()));
            } else {
                l.comments.add(0, json("avatar", u.avatar, "commentNickname", u.nick, "commentTime", time(), "commentContent", content,
                        "replys", new JSONArray()));
                Account owner = users.get(l.uid);
                owner.comments.add(0, json("readed", "0", "time", time(), "from", u.nick, "content", content, "loanTitle", l.title,
                        "contractNumber", l.no, "loanId", l.id, "avatar", u.avatar, "action", "评论了你的借款"));
            }
        }
        return list(l.comments);
    }

    static Object investors(Req r) {
        Loan l = loan(r.p("contractNumber", "loan_no"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = l.bids.size() - 1; i >= 0; i--) {
            Bid b = l.bids.get(i);
            Account u = users.get(b.uid);
            rows.add(json("investorId", u.id, "nickName", u.nick, "avatar", u.avatar, "investAmount", m(b.amount), "investTime", b.time));
        }
        return page(rows, r, 10);
    }

    static Bid pending(Account u) {
        for (Loan l : loans.values()) for (Bid b : l.pending) if (b.uid == u.id) return b;
        return null;
    }

    static Loan loanOf(Bid bid) {
        for (Loan l : loans.values()) if (l.pending.contains(bid)) return l;
        return null;
    }

    /** A bid, pending until its gateway order is paid (payBid). */
    static Order invest(Account u, Loan l, double amount, boolean payNow) {
        if (!"竞标中".equals(l.state)) throw new Err("该借款不在竞标中");
        if (l.uid == u.id) throw new Err("不能投资自己的借款");
        if (u.userState != 2 && u.userState != 4 && u.userState != 5) throw new Err("请先开通托管账户");
        Loan own = u.loan();
        if (own != null && !java.util.Arrays.asList("未提交", "已结清", "已取消").contains(own.state)) throw new Err("您有进行中的借款，暂不能投资");
        Bid pending = pending(u);
        if (pending != null) {
            if (loanOf(pending) == l && r2(amount) == pending.amount) return orders.get(pending.order);
            throw new Err("您有未支付的投资，请先完成支付");
        }
        amount = r2(amount);
        if (amount <= 0) throw new Err("请输入投资金额");
        if (amount > l.remain()) throw new Err("投资金额不能大于剩余可投金额" + m(l.remain()) + "元");
        if (amount > u.avail()) throw new Err("可用余额不足");
        Bid b = new Bid();
        b.id = next();
        b.uid = u.id;
        b.amount = amount;
        b.time = time();
        l.pending.add(b);
        Order o = Gateway.order(u, "bid", amount, b.id, "");
        b.order = o.id;
        if (payNow) Gateway.pay(o.id);
        return o;
    }

    /**
     * The paid bid lowers the loan's remaining amount and freezes the money; a bid that no longer fits
     * (the loan left 竞标中, less remains than the bid, or the balance no longer covers it) is refused and released.
     */
    static boolean payBid(Account u, long id) {
        for (Loan l : loans.values()) for (Bid b : l.pending) if (b.id == id) {
            l.pending.remove(b);
            if (!"竞标中".equals(l.state) || b.amount > l.remain() || b.amount > u.avail()) return false;
            l.bids.add(b);
            u.freeze = r2(u.freeze + b.amount);
            bill(u, "投资冻结", l.title, 0, 0, b.amount);
            msg(u, "投资成功", "您已成功投资“" + l.title + "” " + m(b.amount) + "元。", null);
            if (l.remain() <= 0) {
                l.state = "已满标";
                l.collectTime = time();
                msg(users.get(l.uid), "借款已满标", "您的借款“" + l.title + "”已满标，请确认借款。", null);
            }
            return true;
        }
        return false;
    }

    static void fullyBid(Loan l) {
        invest(byMobile("13800000005"), l, l.remain(), true);
    }

    static Object tenders(Req r, String... states) {
        Account u = r.user();
        List<String> wanted = java.util.Arrays.asList(states);
        List<Loan> all = new ArrayList<>(loans.values());
        Collections.reverse(all);
        List<JSONObject> rows = new ArrayList<>();
        for (Loan l : all) {
            if (!wanted.contains(l.state)) continue;
            double mine = 0, received = 0, interest = 0;
            String first = null;
            for (Bid b : l.bids) {
                if (b.uid != u.id) continue;
                mine += b.amount;
                received += b.received;
                interest += b.receivedInterest;
                if (first == null) first = b.time;
            }
            if (first == null) continue;
            Account b = users.get(l.uid);
            double share = mine / l.amount;
            JSONObject o = json("category", l.category, "categoryImage", img("category-" + l.category), "loanNum", l.no,
                    "loanTitle", l.title, "investAmount", m(mine), "loanLimit", l.months, "yearInterest", pct(l.rate * 12),
                    "place", s(b.auth.get("liveProvince")) + " " + s(b.auth.get("liveCity")), "call", b.nick,
                    "contractNumber", l.no, "loanState", l.state);
            if (wanted.contains("竞标中")) o.putAll(json("creditValue", "A", "freezeTime", first, "bidProgress", l.pct() + "%"));
            if (wanted.contains("还款中")) {
                int paid = 0;
                double left = 0;
                JSONArray table = new JSONArray();
                for (Pay p : l.pays) {
                    if (p.paidTime != null) paid++;
                    else left += p.total() * share;
                    table.add(showJson(p, share));
                }
                o.putAll(json("loanAmount", m(mine), "loanTime", l.lendTime.substring(0, 10), "repaymentRate", paid + "/" + l.months,
                        "repaymentAmount", m(received), "lavePaymentAmount", m(left), "allInvest", m(l.amount),
                        "relimit", String.valueOf(l.months - paid), "payTable", table));
            }
            if (wanted.contains("已结清")) o.putAll(json("settleTime", l.overDate, "paymentAmount", m(received), "paymentInterest", m(interest)));
            rows.add(o);
        }
        return page(rows, r, 10);
    }

    /** One instalment as a repayment-history row, scaled to an investor's share (1 = the whole loan). */
    static JSONObject showJson(Pay p, double share) {
        String late = m(p.late() * share);
        return json("payableTime", p.due.format(D), "payableAmount", m(p.total() * share), "paymentTime", s(p.paidTime),
                "payTime", s(p.paidTime), "overInterest", late, "overdueInterest", late);
    }

    // ------------------------------------------------------------------------------------ bao

    static Bao bao(Req r) {
        Bao b = baos.get(r.id("产品不存在", "id", "baoId"));
        if (b == null) throw new Err("产品不存在");
        return b;
    }

    static JSONObject baoJson(Bao b) {
        return json("id", b.id, "baoId", b.id, "title", b.title, "stateName", b.open() ? "可购买" : "已售罄",
                "stateColor", b.open() ? "#FF6600" : "#999999", "hasFloatingRate", b.floatRate > 0 ? "1" : "0",
                "formattedApplyRate", pct(b.rate), "formattedFloatingRate", pct(b.rate + b.floatRate),
                "formattedInvestMinLimit", "￥" + b.min, "investedCount", b.buyers, "repayTimeLimit", String.valueOf(b.months),
                "repayTimeType", "个月");
    }

    static Object baoDetail(Req r) {
        Bao b = bao(r);
        Account me = r.userOrNull();
        Credit pending = me == null ? null : pendingCredit(me);
        JSONObject bao = baoJson(b);
        bao.putAll(json("investMinLimit", b.min, "availableAmount", m(b.avail()),
                "formattedEndTime", b.end, "description", b.title + "：固定年化" + pct(b.rate) + "，期限" + b.months + "个月，到期还本付息。",
                "contentUrl", URL + "/kpbInfoDetail/get?id=" + b.id, "agreementUrl", URL + "/kpbBao/bao/service/app"));
        return json("bao", bao, "tender", json("hasTender", pending != null, "baoId", pending == null ? 0 : pending.baoId,
                "tenderAmount", pending == null ? "0.00" : m(pending.amount), "tenderAmountValue", pending == null ? "0.00" : m(pending.amount),
                "availableBalance", me == null ? "0.00" : m(me.avail())));
    }

    static Credit pendingCredit(Account u) {
        for (Credit c : u.credits) if (!c.paid) return c;
        return null;
    }

    /** A bao purchase, pending until its gateway order is paid (payBao). */
    static Order buyBao(Account u, Bao b, double amount) {
        if (!b.open()) throw new Err("该产品已售罄");
        if (u.userState != 2 && u.userState != 4 && u.userState != 5) throw new Err("请先开通托管账户");
        Credit pending = pendingCredit(u);
        if (pending != null) {
            if (pending.baoId == b.id && r2(amount) == pending.amount) return orders.get(pending.order);
            throw new Err("您有未支付的购买，请先完成支付");
        }
        amount = r2(amount);
        if (amount < b.min) throw new Err("最低购买金额为" + b.min + "元");
        if (amount > b.avail()) throw new Err("超过可购买份额" + m(b.avail()) + "元");
        if (amount > u.avail()) throw new Err("可用余额不足");
        Credit c = new Credit();
        c.id = next();
        c.uid = u.id;
        c.baoId = b.id;
        c.amount = amount;
        c.time = time();
        c.end = today().plusMonths(b.months).format(D);
        u.credits.add(c);
        Order o = Gateway.order(u, "bao", amount, c.id, "");
        c.order = o.id;
        return o;
    }

    /** The paid purchase takes the quota and the money; one that no longer fits is refused and released. */
    static boolean payBao(Account u, long id) {
        for (Credit c : u.credits) if (c.id == id && !c.paid) {
            Bao b = baos.get(c.baoId);
            if (c.amount > b.avail() || c.amount > u.avail()) {
                u.credits.remove(c);
                return false;
            }
            boolean first = true;
            for (Credit x : u.credits) first &= x.baoId != b.id || !x.paid;
            c.paid = true;
            b.sold = r2(b.sold + c.amount);
            if (first) b.buyers++;
            u.balance = r2(u.balance - c.amount);
            bill(u, "购买靠谱宝", b.title, 0, c.amount, 0);
            return true;
        }
        return false;
    }

    static double profit(Credit c, double rate) {
        return r2(c.amount * rate * baos.get(c.baoId).months / 12);
    }

    static JSONObject creditJson(Credit c) {
        Bao b = baos.get(c.baoId);
        return json("baoId", b.id, "title", b.title, "stateName", !c.paid ? "待支付" : c.matured ? "已到期" : "持有中",
                "creditAmount", m(c.amount), "profit", m(profit(c, b.rate)), "floatingProfit", m(profit(c, b.floatRate)),
                "formattedEndTime", c.end, "hasFloatingRate", b.floatRate > 0 ? "1" : "0");
    }
}
