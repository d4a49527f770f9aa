// Stands in for the app's lending server: its in-memory state (users, loans, bao products, orders,
// uploads), the clock, money and bill helpers, and the small initial data it starts with.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    static final Object LOCK = new Object();
    static final String URL = "https://www.lending-app.example";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Fee parameters: the management fee as a share of the amount (the flat deduction the app's loan preview
     * shows for this build's brand), overdue rates per day.
     */
    static final double MANAGEMENT_FEE = 0.05, PENALTY_RATE = 0.0005, OVERDUE_MANAGEMENT_FEE = 0.001;

    static long offsetDays, seq;
    static String lastOrder;
    static final Map<Long, Account> users = new LinkedHashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    /** "platformName:platformUserId" to user id. */
    static final Map<String, Long> bindings = new HashMap<>();
    static final Map<String, String> sms = new HashMap<>();
    static final Map<String, Loan> loans = new LinkedHashMap<>();
    static final Map<Long, Bao> baos = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<Long, byte[]> uploads = new HashMap<>();
    static final List<Inv> invitations = new ArrayList<>();
    static final List<JSONObject> promotions = new ArrayList<>(), feedback = new ArrayList<>();
    static Random random = new Random(7);

    static final class Account {
        long id;
        String mobile, pass, nick, avatar, sex = "", age = "", realName = "", idNo = "", email = "", qq = "", desc = "",
                province = "", city = "", country = "", inviteCode, loanNo = "", accountState = "0", mailCode;
        boolean emailVerify, black;
        int category, userState, privEdu = 1, privWork = 1;
        Long inviter;
        double balance, freeze;
        /** The loan profile's education and personal sections, under the Authentication keys. */
        final JSONObject auth = new JSONObject(true);
        final List<JSONObject> pics = new ArrayList<>(), edus = new ArrayList<>(), works = new ArrayList<>(),
                cards = new ArrayList<>(), bills = new ArrayList<>(), msgs = new ArrayList<>(), comments = new ArrayList<>(),
                promos = new ArrayList<>();
        final List<Tag> tags = new ArrayList<>();
        /** Friend id to the remark this user gave them. */
        final Map<Long, String> friends = new LinkedHashMap<>();
        final List<Credit> credits = new ArrayList<>();
        JSONObject lbs;

        double avail() { return r2(balance - freeze); }
        Loan loan() { return loans.get(loanNo); }
        String custId() { return "6000060" + id; }
        String baichuan() { return "kpn06" + id; }
    }

    static final class Tag {
        long id;
        String name;
        int open = 1;
        final Set<Long> clickers = new LinkedHashSet<>();
    }

    static final class Loan {
        long id, uid;
        String no, state = "未提交", title = "", purpose = "", desc = "", source = "", method = "", applyTime = "",
                checkTime = "", failInfo = "", startDay = "", endDay = "", collectTime = "", lendTime = "", overDate = "";
        int category, amount, months;
        /** Bidding period in days after approval (borrow_end_time; 0 keeps the default 7). */
        int bidDays = 7;
        double rate;
        /** Paid bids; a bid waits in pending until its gateway order is paid. */
        final List<Bid> bids = new ArrayList<>(), pending = new ArrayList<>();
        final Set<Long> praises = new LinkedHashSet<>();
        final List<JSONObject> comments = new ArrayList<>();
        final List<Pay> pays = new ArrayList<>();

        double invested() {
            double s = 0;
            for (Bid b : bids) s += b.amount;
            return r2(s);
        }
        double remain() { return r2(amount - invested()); }
        int pct() { return amount == 0 ? 0 : (int) Math.floor(invested() * 100 / amount); }
        double fee() { return r2(amount * MANAGEMENT_FEE); }
        /** The equal monthly instalment of principal and interest. */
        double instalment() {
            if (months <= 0) return 0;
            if (rate <= 0) return r2((double) amount / months);
            double f = Math.pow(1 + rate, months);
            return r2(amount * rate * f / (f - 1));
        }
        Pay firstUnpaid() {
            for (Pay p : pays) if (p.paidTime == null) return p;
            return null;
        }
        int investors() {
            Set<Long> s = new LinkedHashSet<>();
            for (Bid b : bids) s.add(b.uid);
            return s.size();
        }
        boolean basicSaved() { return amount > 0 && months > 0 && title.length() > 0; }
    }

    static final class Bid {
        long id, uid;
        double amount, received, receivedInterest;
        String time, order;
    }

    /** One instalment of a repaying loan. */
    static final class Pay {
        int k;
        LocalDate due;
        double principal, interest, overdue;
        String paidTime;

        /** Overdue interest and management fee, accrued daily while unpaid after the due date. */
        double late() {
            if (paidTime != null) return overdue;
            long days = ChronoUnit.DAYS.between(due, today());
            return days > 0 ? r2((principal + interest) * (PENALTY_RATE + OVERDUE_MANAGEMENT_FEE) * days) : 0;
        }
        double total() { return r2(principal + interest + late()); }
    }

    static final class Bao {
        long id;
        String title, end;
        double rate, floatRate, sold;
        int min, total, months, buyers;

        double avail() { return r2(total - sold); }
        boolean open() { return avail() >= min && !today().isAfter(LocalDate.parse(end)); }
    }

    static final class Credit {
        long id, uid, baoId;
        double amount;
        String time, end, order;
        boolean paid, matured;
    }

    /** A payment-gateway order: kind open, bind, charge, cash, bid or bao. */
    static final class Order {
        String id, kind, cmd, time, cardId = "", usrName = "";
        long uid, ref;
        double amount;
        boolean paid;
    }

    static final class Inv {
        long id, from, to;
        int comeFrom, state = 1; // 1 waiting, 2 added, 4 ignored
        String comment, time;
    }

    // ------------------------------------------------------------------------------------ helpers

    static LocalDateTime now() { return LocalDateTime.now().plusDays(offsetDays); }
    static LocalDate today() { return now().toLocalDate(); }
    static String time() { return now().format(DT); }
    static long next() { return ++seq; }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static String m(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    static String s(Object v) { return v == null ? "" : String.valueOf(v); }
    static String img(String name) { return URL + "/img/" + name + ".png"; }

    /** A rate such as 0.015 as "1.5%". */
    static String pct(double rate) {
        return new java.math.BigDecimal(rate * 100).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%";
    }

    /** A JSON object with the keys in the given order. */
    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray list(List<?> items) {
        return new JSONArray(new ArrayList<Object>(items));
    }

    /** A page of a list: results, pageNo, pageSize, totalRecord, totalPage (pageNo from 1). */
    static JSONObject page(List<?> all, StubServer.Req r, int defSize) {
        int size = Math.max(1, r.i(defSize, "pageSize"));
        int no = Math.max(1, r.i(1, "pageNo"));
        int from = Math.min(all.size(), (no - 1) * size);
        return json("results", list(all.subList(from, Math.min(all.size(), from + size))), "pageNo", no, "pageSize", size,
                "totalRecord", all.size(), "totalPage", (all.size() + size - 1) / size);
    }

    static Loan loan(String no) {
        Loan l = no == null ? null : loans.get(no);
        if (l == null) throw new StubServer.Err("借款不存在");
        return l;
    }

    static Account byMobile(String mobile) {
        for (Account u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    static String login(Account u) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** Adds a bill line, newest first; amounts are yuan. */
    static void bill(Account u, String detail, String desc, double income, double expense, double frozen) {
        LocalDateTime t = now();
        u.bills.add(0, json("time", t.format(DT), "month", String.valueOf(t.getMonthValue()), "income", m(income),
                "expense", m(expense), "freeze", m(frozen), "detail", detail, "desc", desc));
    }

    static void msg(Account u, String title, String content, String link) {
        u.msgs.add(0, json("id", next(), "type", "system", "readed", "0", "time", time(), "title", title, "content", content,
                "avatar", img("system"), "link", s(link)));
    }

    static Account newUser(String mobile, String pass) {
        Account u = new Account();
        u.id = 10000 + users.size() + 1;
        u.mobile = mobile;
        u.pass = pass;
        u.nick = "用户" + mobile.substring(mobile.length() - 4);
        u.avatar = img("avatar-" + u.id);
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(abc.charAt(random.nextInt(abc.length())));
        u.inviteCode = code.toString();
        users.put(u.id, u);
        msg(u, "欢迎加入", "注册成功，欢迎使用。", null);
        if (!promotions.isEmpty()) u.promos.add(json("userPromotionId", next(), "id", promotions.get(0).get("id"), "used", 0));
        return u;
    }

    /** Time-driven changes: bidding deadlines pass (已流标), bao holdings mature. */
    static void tick() {
        for (Loan l : loans.values()) {
            if ("竞标中".equals(l.state) && !l.endDay.isEmpty() && today().isAfter(LocalDate.parse(l.endDay))) {
                l.state = "已流标";
                l.failInfo = "筹款期内未满标";
                for (Bid b : l.bids) {
                    Account u = users.get(b.uid);
                    u.freeze = r2(u.freeze - b.amount);
                    bill(u, "投资解冻", l.title + " 流标", 0, 0, b.amount);
                }
                l.bids.clear();
                l.pending.clear();
                msg(users.get(l.uid), "借款流标", "您的借款“" + l.title + "”筹款期内未满标。", null);
            }
        }
        for (Account u : users.values()) {
            for (Credit c : u.credits) {
                if (c.paid && !c.matured && !today().isBefore(LocalDate.parse(c.end))) {
                    Bao b = baos.get(c.baoId);
                    double back = r2(c.amount + MarketApi.profit(c, b.rate) + MarketApi.profit(c, b.floatRate));
                    c.matured = true;
                    u.balance = r2(u.balance + back);
                    bill(u, "靠谱宝回款", b.title, back, 0, 0);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------ seed

    static void reset() {
        offsetDays = 0;
        seq = 0;
        random = new Random(7);
        lastOrder = null;
        users.clear();
        tokens.clear();
        bindings.clear();
        sms.clear();
        loans.clear();
        baos.clear();
        orders.clear();
        uploads.clear();
        invitations.clear();
        promotions.clear();
        feedback.clear();
        seed();
    }

    private static void seed() {
        promotions.add(json("id", 1, "name", "新手红包", "obtainAmount", 50));
        promotions.add(json("id", 2, "name", "邀请好友送现金", "obtainAmount", 20));
        promotions.add(json("id", 3, "name", "借款免息券", "obtainAmount", 100));
        for (JSONObject p : promotions) {
            p.put("url", URL + "/promotion/" + p.get("id"));
            p.put("bannerUrl", img("banner-" + p.get("id")));
            p.put("formattedStartTime", today().minusDays(30).format(D) + " 00:00:00");
            p.put("formattedEndTime", today().plusDays(60).format(D) + " 23:59:59");
        }
        baos.put(1L, bao(1, "靠谱宝-1月期", 0.06, 0, 1, 100, 50000, 5000, 3));
        baos.put(2L, bao(2, "靠谱宝-3月期", 0.08, 0.02, 3, 100, 100000, 20000, 12));
        baos.put(3L, bao(3, "靠谱宝-6月期", 0.10, 0, 6, 1000, 50000, 50000, 30));

        // The ready user (README): escrow account opened, one bank card, money to invest.
        Account ready = newUser(StubServer.READY_MOBILE, StubServer.READY_PASSWORD);
        ready.nick = "小鸟";
        ready.realName = "张三";
        ready.idNo = "110101199501011234";
        ready.sex = "男";
        ready.age = "21";
        ready.userState = 5;
        ready.cards.add(json("bankCardId", "6222020200001234", "bankCNName", "工商银行", "isDefault", 1));
        ready.edus.add(json("id", next(), "university", "北京大学", "college", "经济学院", "qualification", "本科", "major", "金融",
                "enrollTime", "2014", "graduateTime", "2018", "desc", ""));
        Tag tag = new Tag();
        tag.id = next();
        tag.name = "靠谱";
        ready.tags.add(tag);
        ready.promos.add(json("userPromotionId", next(), "id", 3, "used", 1));
        deposit(ready, 12000);

        Account ming = borrower("13800000002", "小明", "男", "22", "北京大学", "信息科学技术学院", "北京", "北京市");
        Account hong = borrower("13800000003", "小红", "女", "21", "浙江大学", "管理学院", "浙江", "杭州市");
        Account gang = borrower("13800000004", "小刚", "男", "23", "复旦大学", "经济学院", "上海", "上海市");
        Account big = newUser("13800000005", "123456");
        big.nick = "大户";
        big.realName = "李四";
        big.userState = 5;
        newUser("13800000006", "123456").accountState = "-1"; // an account frozen by staff
        deposit(hong, 20000);
        deposit(big, 1000000);

        // A repaying loan: lent 65 days ago, two instalments paid since; the ready user holds 2000 of it.
        offsetDays = -70;
        Loan c = LoanApi.draft(gang, 0, "创业启动资金", "创业", 10000, 0.0125, 12);
        LoanApi.submit(gang, c);
        LoanApi.review(c, true);
        MarketApi.invest(ready, c, 2000, true);
        MarketApi.invest(hong, c, 8000, true);
        offsetDays = -65;
        LoanApi.lend(c);
        offsetDays = -35;
        LoanApi.payEach(gang, c);
        offsetDays = -5;
        LoanApi.payEach(gang, c);
        offsetDays = -2;
        // Two loans in bidding on the market.
        Loan a = LoanApi.draft(ming, 0, "考研辅导班学费", "教育", 5000, 0.015, 12);
        LoanApi.submit(ming, a);
        LoanApi.review(a, true);
        MarketApi.invest(hong, a, 1000, true);
        Loan b = LoanApi.draft(hong, 1, "毕业旅行", "旅游", 3000, 0.01, 6);
        LoanApi.submit(hong, b);
        LoanApi.review(b, true);
        offsetDays = 0;
        lastOrder = null;
    }

    private static Bao bao(long id, String title, double rate, double floatRate, int months, int min, int total, double sold, int buyers) {
        Bao b = new Bao();
        b.id = id;
        b.title = title;
        b.rate = rate;
        b.floatRate = floatRate;
        b.months = months;
        b.min = min;
        b.total = total;
        b.sold = sold;
        b.buyers = buyers;
        b.end = today().plusDays(30).format(D);
        return b;
    }

    private static void deposit(Account u, double amount) {
        u.balance = r2(u.balance + amount);
        bill(u, "充值", "汇付充值", amount, 0, 0);
    }

    /** A seeded borrower with a filled loan profile and verification photos. */
    private static Account borrower(String mobile, String nick, String sex, String age, String school, String college, String province, String city) {
        Account u = newUser(mobile, "123456");
        u.nick = nick;
        u.sex = sex;
        u.age = age;
        u.realName = nick;
        u.userState = 5;
        u.province = province;
        u.city = city;
        u.auth.putAll(json("university", school, "college", college, "qualification", "本科", "enrollTime", "2014",
                "graduateTime", "2018", "userType", "在校生", "liveProvince", province, "liveCity", city, "liveCounty", "",
                "liveStreet", "学院路1号", "snsQQ", "10001", "weixin", "", "familycontactRelation", "父母",
                "familyContactPerson", nick + "的父亲", "familycontactPhone", "13900000000", "otherContactRelation", "同学",
                "otherContactPerson", "同学甲", "otherContactPhone", "13900000001"));
        for (String type : new String[]{"IDENTIFY", "IDENTIFY", "IDENTIFY", "EDUCATION", "INCOME", "CONTACTS", "LIFEPHOTO"}) {
            long pid = next();
            u.pics.add(json("pid", String.valueOf(pid), "type", type, "url", img("pic-" + pid)));
        }
        return u;
    }
}
