// Stands in for the app's lending server: the web pages the app opens (about and help pages, protocols,
// the loan contract, the review progress, bao details, promotions, invitation share) as plain HTML,
// and the images it refers to (solid-colour placeholder PNGs made here, and uploaded pictures).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Store.Bao;
import stubserver.Store.Bid;
import stubserver.Store.Loan;
import stubserver.Store.Account;

import static stubserver.Store.*;

final class Pages {
    private static final Map<String, byte[]> PNGS = new HashMap<>();

    static void register() {
        about("/", "乐学贷", "面向大学生的信用借贷与理财平台。");
        about("/about/app/platform", "平台介绍", "平台为在校大学生和年轻白领提供小额信用借款，投资人可以投资借款或购买靠谱宝。");
        about("/about/app/loan", "如何借款", "1. 注册并开通托管账户；2. 填写借款信息、教育信息、个人信息并上传认证资料；3. 提交审核；"
                + "4. 审核通过后进入筹款，满标后确认借款即可放款到账户。");
        about("/about/app/investment", "如何投资", "开通托管账户并充值后，在投资列表中选择借款或靠谱宝，输入金额并在汇付天下完成支付。");
        about("/about/app/tariff", "资费说明", "借款管理费：借款金额的" + pct(MANAGEMENT_FEE) + "，放款时一次性收取"
                + "；逾期罚息：逾期本息的" + pct(PENALTY_RATE) + "/天；逾期管理费：逾期本息的" + pct(OVERDUE_MANAGEMENT_FEE) + "/天。充值和提现免费。");
        about("/about/app/safety", "安全保障", "资金由第三方支付汇付天下托管，平台不触碰用户资金；风险准备金用于逾期垫付。");
        about("/about/problem", "常见问题", "问：借款多久到账？答：满标并确认借款后即时到账。<br>问：如何提现？答：在钱包中选择提现并绑定银行卡。");
        about("/about/share/app/zkd", "赚客贷", "邀请你一起来赚客贷借款和理财。");
        about("/agreement/app/loan/service", "借款服务协议", "借款人同意按约定的利率、期限和还款方式按期还款，并支付借款管理费。");
        about("/agreement/app/register/service", "注册服务协议", "用户注册即同意遵守平台规则，保证所填信息真实有效。");
        about("/kpbBao/bao/service/app", "靠谱宝服务协议", "投资人购买靠谱宝，资金在期限内锁定，到期后本金和收益自动回到账户。");
        StubServer.WEB.put("/kpbInfoDetail/get", r -> {
            Bao b = MarketApi.bao(r);
            return html(b.title, "固定年化收益" + pct(b.rate) + (b.floatRate > 0 ? "，最高" + pct(b.rate + b.floatRate) : "") + "；期限" + b.months
                    + "个月；" + b.min + "元起购；剩余可购" + m(b.avail()) + "元；已有" + b.buyers + "人购买。");
        });
        StubServer.WEB.put("/activity/invitation/share", r -> {
            Account u = UserApi.byInviteCode(r.p("ic"));
            if (u == null) throw new StubServer.Err("邀请码不存在");
            return html("好友邀请", u.nick + "邀请你加入，注册时填写邀请码 " + u.inviteCode + "。");
        });
        StubServer.WEB.put("/loan/progress", Pages::progress);
        StubServer.API.put("/loan/confirm", Pages::contract);
    }

    private static void about(String path, String title, String body) {
        StubServer.WEB.put(path, r -> html(title, body));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><div>" + body + "</div></body></html>";
    }

    static String error(String reason) {
        return html("出错了", reason);
    }

    /** Pages and images whose path carries an id. */
    static StubServer.Handler prefixed(String path) {
        if (path.startsWith("/img/") && path.endsWith(".png")) return r -> png(path.substring(5, path.length() - 4));
        if (path.startsWith("/upload/")) return r -> {
            try {
                return uploads.get(Long.parseLong(path.substring(8)));
            } catch (NumberFormatException e) {
                return null;
            }
        };
        if (path.startsWith("/promotion/")) return r -> {
            for (JSONObject p : promotions) if (path.substring(11).equals(String.valueOf(p.get("id")))) {
                return html(p.getString("name"), "活动时间：" + p.get("formattedStartTime") + " 至 " + p.get("formattedEndTime")
                        + "<br>奖励：" + p.get("obtainAmount") + "元<br><img src=\"" + p.get("bannerUrl") + "\">");
            }
            return null;
        };
        return null;
    }

    /** A solid-colour placeholder; the colour follows the name, banners are wide. */
    static byte[] png(String name) throws java.io.IOException {
        byte[] b = PNGS.get(name);
        if (b != null) return b;
        boolean wide = name.startsWith("banner");
        int w = wide ? 320 : 64, h = wide ? 120 : 64;
        float hue = name.startsWith("avatar") ? 0.58f : name.startsWith("banner") ? 0.08f : name.startsWith("category") ? 0.33f
                : name.startsWith("pic") ? 0.75f : 0.5f;
        int rgb = java.awt.Color.HSBtoRGB(hue + (name.hashCode() & 7) / 100f, 0.5f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        PNGS.put(name, out.toByteArray());
        return out.toByteArray();
    }

    /** The loan contract, from the loan's own data, for its borrower or one of its investors. */
    static Object contract(StubServer.Req r) {
        Account u = r.userOrNull();
        Loan l = loans.get(r.p("contractNumber", "loan_no"));
        if (u == null) return error("请先登录");
        boolean investor = false;
        if (l != null) for (Bid b : l.bids) investor |= b.uid == u.id;
        if (l == null || l.uid != u.id && !investor) return error("借款不存在");
        Account b = users.get(l.uid);
        StringBuilder lenders = new StringBuilder();
        for (Bid bid : l.bids) lenders.append("<li>").append(users.get(bid.uid).nick).append("：").append(m(bid.amount)).append("元</li>");
        return html("借款合同", "<p>合同编号：" + l.no + "</p><p>借款人：" + (b.realName.isEmpty() ? b.nick : b.realName) + "</p>"
                + "<p>借款用途：" + l.purpose + "（" + l.title + "）</p><p>借款金额：" + m(l.amount) + "元</p><p>月利率：" + pct(l.rate)
                + "</p><p>借款期限：" + l.months + "个月，" + l.method + "，每月还款" + m(l.instalment()) + "元</p>"
                + "<p>借款管理费：" + m(l.fee()) + "元；实际到账：" + m(l.amount - l.fee()) + "元</p>"
                + "<p>出借人：</p><ul>" + lenders + "</ul>");
    }

    /** The review progress of the user's current loan (or of the loan named). */
    static Object progress(StubServer.Req r) {
        Account u = r.userOrNull();
        Loan l = r.p("contractNumber", "loan_no") != null ? loans.get(r.p("contractNumber", "loan_no")) : u == null ? null : u.loan();
        if (l == null || u != null && l.uid != u.id) return html("借款进度", "暂无借款。");
        return html("借款进度", "<ol><li>提交申请：" + (l.applyTime.isEmpty() ? "未提交" : l.applyTime) + "</li><li>审核："
                + (l.checkTime.isEmpty() ? "审核中" : l.checkTime + " " + ("审核未通过".equals(l.state) ? "未通过，" + l.failInfo : "已通过"))
                + "</li><li>筹款：" + (l.startDay.isEmpty() ? "未开始" : l.startDay + " 至 " + l.endDay + "，已筹" + l.pct() + "%")
                + "</li><li>放款：" + (l.lendTime.isEmpty() ? "未放款" : l.lendTime) + "</li></ol><p>当前状态：" + l.state + "</p>");
    }
}
