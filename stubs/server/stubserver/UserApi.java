// Stands in for the app's lending server: accounts and people. Sign-in, registration with SMS codes,
// social binding, passwords, mail, the user summary and profile (education, work, tags, privacy),
// friends and invitations, chat lookups, messages and comments, invitation codes, promotions,
// banners, feedback and location.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stubserver.StubServer.Err;
import stubserver.StubServer.Req;
import stubserver.Store.Credit;
import stubserver.Store.Inv;
import stubserver.Store.Loan;
import stubserver.Store.Pay;
import stubserver.Store.Tag;
import stubserver.Store.Account;

import static stubserver.Store.*;

/**
 * Maps request paths to handlers by filling StubServer.API, plus one StubServer.WEB page for mail
 * verification, when register() runs; registerSocial() and registerMisc() add the rest. Each
 * handler takes a Req and answers with a JSON value or null, fails by throwing Err, or sets r.code
 * for the 101101 and 199004 outcomes. All handlers read and change the static state from Store
 * (users, tokens, bindings, sms, invitations, promotions) and edit Account objects in place.
 * Sign-in and info routes build their reply with userJson, which recomputes bid totals, unpaid
 * instalments and paid credits on every call.
 */
final class UserApi {
    static final int MAX_TAGS = 10, MAX_ENTRIES = 5;

    static void register() {
        StubServer.API.put("/user/signin", r -> {
            Account u = checkPassword(r);
            return userJson(u, login(u));
        });
        StubServer.API.put("/user/signinByAlias", r -> {
            Long id = bindings.get(r.need("缺少第三方平台", "platformName") + ":" + r.need("缺少第三方账号", "platformUserId"));
            if (id == null) {
                r.code = "101101"; // no account linked: the app goes on to social registration
                return null;
            }
            return userJson(users.get(id), login(users.get(id)));
        });
        StubServer.API.put("/user/signinAndBinding", r -> {
            Account u = checkPassword(r);
            bind(r, u);
            return userJson(u, login(u));
        });
        StubServer.API.put("/user/register", r -> {
            Account u = registerUser(r);
            return userJson(u, login(u));
        });
        StubServer.API.put("/user/registerAndBinding", r -> {
            String key = platform(r);
            if (bindings.containsKey(key)) throw new Err("该第三方账号已绑定其他账号");
            Account u = registerUser(r);
            bind(r, u);
            if (r.p("platformUserName") != null) u.nick = r.p("platformUserName");
            if (r.p("platformUserIcon") != null) u.avatar = r.p("platformUserIcon");
            return userJson(u, login(u));
        });
        StubServer.API.put("/user/validMobile", r -> json("flag", byMobile(mobile(r)) != null));
        StubServer.API.put("/user/code", r -> {
            String mobile = mobile(r);
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(mobile, code); // sent by SMS only: the app never reads it
            return json();
        });
        StubServer.API.put("/user/update/password", r -> {
            Account u = byMobile(mobile(r));
            if (u == null) throw new Err("该手机号未注册");
            String pass = newPassword(r);
            checkCode(r, u.mobile);
            u.pass = pass;
            tokens.values().removeIf(id -> id == u.id);
            return null;
        });
        StubServer.API.put("/user/updatePassword", r -> {
            Account u = r.user();
            String type = r.p("oldPassType");
            if (type != null && !"loginPass".equals(type)) throw new Err("只能修改登录密码");
            if (!u.pass.equals(r.p("oldPass", "oldPassword"))) throw new Err("原密码错误");
            u.pass = newPassword(r);
            String token = r.p("token");
            tokens.entrySet().removeIf(e -> e.getValue() == u.id && !e.getKey().equals(token));
            return null;
        });
        StubServer.API.put("/user/info", r -> userJson(r.user(), r.p("token")));
        StubServer.API.put("/user/profile/view/owner", r -> infoAll(r.user(), r.user()));
        StubServer.API.put("/user/profile/view/visitor", r -> infoAll(target(r), r.userOrNull()));
        StubServer.API.put("/user/profile/edit", UserApi::profileEdit);
        StubServer.API.put("/user/private/edit", r -> {
            Account u = r.user();
            u.privEdu = r.i(u.privEdu, "edu") == 0 ? 0 : 1;
            u.privWork = r.i(u.privWork, "work") == 0 ? 0 : 1;
            return json("work", u.privWork, "edu", u.privEdu);
        });
        StubServer.API.put("/user/avatar/update", r -> {
            Account u = r.user();
            List<byte[]> files = r.files.containsKey("headImg") ? r.files.get("headImg") : r.allFiles();
            if (files.isEmpty()) throw new Err("请选择头像");
            long id = next();
            uploads.put(id, files.get(0));
            u.avatar = URL + "/upload/" + id;
            return json("avatar", u.avatar);
        });
        StubServer.API.put("/user/nickname/update", r -> {
            Account u = r.user();
            u.nick = r.need("请输入昵称", "nickName");
            return null;
        });
        StubServer.API.put("/user/register/update", r -> {
            Account u = r.user();
            if (r.p("nickName") != null) u.nick = r.p("nickName");
            if (r.p("desc") != null) u.desc = r.p("desc");
            JSONObject edu = json("university", r.need("请选择学校", "university", "school"), "college", s(r.p("college")),
                    "qualification", s(r.p("qualification", "degree")), "major", "", "enrollTime", s(r.p("enrollTime", "enrollYear")),
                    "graduateTime", s(r.p("graduateTime", "graduateYear")), "desc", "");
            if (u.edus.isEmpty()) {
                edu.put("id", next());
                u.edus.add(edu);
            } else {
                u.edus.get(0).putAll(edu);
            }
            return null;
        });
        StubServer.API.put("/user/school/update", r -> {
            Account u = r.user();
            String school = r.need("请选择学校", "unitAbbr", "school");
            if (u.edus.isEmpty()) u.edus.add(json("id", next(), "university", school, "college", "", "qualification", "", "major", "",
                    "enrollTime", "", "graduateTime", "", "desc", ""));
            else u.edus.get(0).put("university", school);
            return json("unitAbbr", school);
        });
        StubServer.API.put("/user/email/verify/save", r -> {
            Account u = r.user();
            String mail = r.need("请输入邮箱", "email", "mail");
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Err("邮箱格式不正确");
            u.email = mail;
            u.emailVerify = false;
            return null;
        });
        StubServer.API.put("/user/email/verify/send", r -> {
            Account u = r.user();
            if (u.email.isEmpty()) throw new Err("请先绑定邮箱");
            if (u.emailVerify) throw new Err("邮箱已验证");
            u.mailCode = Long.toHexString(random.nextLong());
            msg(u, "邮箱验证", "验证邮件已发送至" + u.email + "，请点击邮件中的链接完成验证。", URL + "/mail/verify?code=" + u.mailCode);
            return null;
        });
        StubServer.WEB.put("/mail/verify", r -> {
            for (Account u : users.values()) {
                if (u.mailCode != null && u.mailCode.equals(r.p("code"))) {
                    u.emailVerify = true;
                    u.mailCode = null;
                    return Pages.html("邮箱验证", "邮箱" + u.email + "验证成功。");
                }
            }
            throw new Err("验证链接无效或已使用");
        });
        registerSocial();
        registerMisc();
    }

    // ------------------------------------------------------------------------------------ accounts

    static String mobile(Req r) {
        String mobile = r.need("请输入手机号", "mobile").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) throw new Err("手机号格式不正确");
        return mobile;
    }

    static Account checkPassword(Req r) {
        Account u = byMobile(mobile(r));
        if (u == null) throw new Err("该手机号未注册");
        if (!u.pass.equals(r.need("请输入密码", "loginPass", "password"))) throw new Err("手机号或密码错误");
        return u;
    }

    static String newPassword(Req r) {
        String pass = r.need("请输入密码", "loginPass", "password", "newPassword");
        if (pass.length() < 6) throw new Err("密码不能少于6位");
        return pass;
    }

    /** The SMS code must be the last one issued for the mobile; it is used up. */
    static void checkCode(Req r, String mobile) {
        String code = r.need("请输入验证码", "code", "verifyCode");
        if (!code.equals(sms.get(mobile))) throw new Err("验证码不正确");
        sms.remove(mobile);
    }

    static Account registerUser(Req r) {
        String mobile = mobile(r);
        if (byMobile(mobile) != null) throw new Err("该手机号已注册");
        String pass = newPassword(r);
        checkCode(r, mobile);
        Account u = newUser(mobile, pass);
        Account inviter = byInviteCode(r.p("inviterId", "inviteCode"));
        if (inviter != null) u.inviter = inviter.id;
        return u;
    }

    static Account byInviteCode(String code) {
        if (code != null) for (Account u : users.values()) if (u.inviteCode.equalsIgnoreCase(code.trim())) return u;
        return null;
    }

    static String platform(Req r) {
        return r.need("缺少第三方平台", "platformName") + ":" + r.need("缺少第三方账号", "platformUserId");
    }

    static void bind(Req r, Account u) {
        String key = platform(r);
        Long other = bindings.get(key);
        if (other != null && other != u.id) throw new Err("该第三方账号已绑定其他账号");
        bindings.put(key, u.id);
    }

    /** The User the app keeps after sign-in and on every refresh. */
    static JSONObject userJson(Account u, String token) {
        double invested = 0, laveP = 0, laveI = 0, gotI = 0, kpbAmount = 0, kpbProfit = 0;
        int invests = 0, ownLoans = 0;
        for (Loan l : loans.values()) {
            if (l.uid == u.id && !"已取消".equals(l.state)) ownLoans++;
            double mine = 0;
            for (Store.Bid b : l.bids) {
                if (b.uid != u.id) continue;
                mine += b.amount;
                gotI += b.receivedInterest;
            }
            if (mine == 0) continue;
            invests++;
            invested += mine;
            if ("还款中".equals(l.state)) for (Pay p : l.pays) if (p.paidTime == null) {
                laveP += p.principal * mine / l.amount;
                laveI += p.interest * mine / l.amount;
            }
        }
        for (Credit c : u.credits) {
            if (!c.paid) continue;
            kpbAmount += c.amount;
            kpbProfit += MarketApi.profit(c, baos.get(c.baoId).rate) + MarketApi.profit(c, baos.get(c.baoId).floatRate);
        }
        Loan own = u.loan();
        Pay next = own != null && "还款中".equals(own.state) ? own.firstUnpaid() : null;
        long days = next == null ? 0 : java.time.temporal.ChronoUnit.DAYS.between(today(), next.due);
        int unread = 0;
        for (JSONObject msg : u.msgs) if ("0".equals(msg.get("readed"))) unread++;
        return json("userId", u.id, "token", token, "imageicon", u.avatar, "nickName", u.nick, "email", u.email, "mobile", u.mobile,
                "realName", u.realName, "sex", u.sex, "myInvestNum", (double) invests, "unreadMsg", unread, "category", u.category,
                "loanNum", ownLoans, "availableBalance", u.avail(), "balance", r2(u.balance), "freeze", r2(u.freeze),
                "loanState", own == null || "已取消".equals(own.state) ? "尚无借款" : own.state, "loanId", u.loanNo,
                "inviteCode", u.inviteCode, "friendIdBaichuan", u.baichuan(), "friendIdBaichuanZKD", u.baichuan(),
                "friendIdBaichuanMBB", u.baichuan(), "bankCardCount", u.cards.size(), "emailVerify", u.emailVerify,
                "investAmount", m(invested), "nextPaymentTime", next == null ? "" : next.due.format(D),
                "nextPaymentDays", (int) Math.max(0, days), "overdueDays", (int) Math.max(0, -days),
                "nextPaymentAmount", next == null ? "0.00" : m(next.total()), "lavePaymentPrincipal", m(laveP),
                "lavePaymentInterest", m(laveI), "repaymentInterest", m(gotI), "accountState", u.accountState,
                "userState", u.userState, "isBlack", u.black, "kpbSumProfit", m(kpbProfit), "kpbSumInvestAmount", m(kpbAmount));
    }

    // ------------------------------------------------------------------------------------ profile

    static Account target(Req r) {
        String no = r.p("contractNumber", "loan_no");
        if (no != null) return users.get(loan(no).uid);
        Account u = users.get(r.id("用户不存在", "userId", "user_id"));
        if (u == null) throw new Err("用户不存在");
        return u;
    }

    /** A profile as the viewer (null when logged out) may see it. */
    static JSONObject infoAll(Account t, Account viewer) {
        boolean owner = viewer != null && viewer.id == t.id;
        JSONArray tags = new JSONArray();
        for (Tag g : t.tags) if (owner || g.open == 1) tags.add(tagJson(g, viewer));
        return json("edus", owner || t.privEdu == 1 ? list(t.edus) : new JSONArray(),
                "works", owner || t.privWork == 1 ? list(t.works) : new JSONArray(), "tags", tags,
                "authentication", json("realName", !t.realName.isEmpty() && WalletApi.opened(t), "email", t.emailVerify, "mobile", true),
                "private", json("work", t.privWork, "edu", t.privEdu),
                "profile", json("userId", t.id, "avatar", t.avatar, "sex", t.sex, "nickName", t.nick, "country", t.country,
                        "province", t.province, "ctiy", t.city, "city", t.city, "desc", t.desc, "qq", t.qq, "mobile", t.mobile,
                        "friendIdBaichuan", t.baichuan(), "isVerify", WalletApi.opened(t)),
                "relation", relation(viewer, t));
    }

    static JSONObject relation(Account me, Account t) {
        boolean friend = me != null && me.friends.containsKey(t.id);
        Inv inv = me == null ? null : pendingBetween(me, t);
        int result = friend ? 2 : inv == null ? 0 : inv.to == me.id ? 3 : 1;
        return json("isFriend", friend, "friendId", friend ? t.id : 0, "friendIdBaichuan", friend ? t.baichuan() : "",
                "conversationId", friend ? "p2p" + t.baichuan() : "", "comeFrom", inv == null ? 0 : inv.comeFrom,
                "invitationId", inv == null ? 0 : inv.id, "processResult", result, "comment", friend ? me.friends.get(t.id) : "");
    }

    static Inv pendingBetween(Account a, Account b) {
        for (Inv i : invitations) if (i.state == 1 && (i.from == a.id && i.to == b.id || i.from == b.id && i.to == a.id)) return i;
        return null;
    }

    static Object profileEdit(Req r) {
        Account u = r.user();
        if (r.p("nickName") != null) u.nick = r.p("nickName");
        if (r.p("sex") != null) u.sex = "1".equals(r.p("sex")) ? "男" : "0".equals(r.p("sex")) ? "女" : r.p("sex");
        if (r.params.containsKey("province")) u.province = r.params.get("province");
        if (r.params.containsKey("city")) u.city = r.params.get("city");
        if (r.params.containsKey("country") || r.params.containsKey("area")) u.country = s(r.p("country", "area"));
        if (r.params.containsKey("desc")) u.desc = r.params.get("desc");
        if (r.params.containsKey("qq")) u.qq = r.params.get("qq");
        return infoAll(u, u);
    }

    static JSONObject tagJson(Tag g, Account viewer) {
        return json("tag", g.id, "tagName", g.name, "accumulateCount", g.clickers.size(), "isOpen", g.open,
                "isClick", viewer != null && g.clickers.contains(viewer.id));
    }

    static Tag tag(Account owner, Req r) {
        String id = r.need("请选择标签", "tag", "tagId");
        for (Tag g : owner.tags) if (String.valueOf(g.id).equals(id.trim())) return g;
        throw new Err("标签不存在");
    }

    static Tag ownerOfTag(Req r, Account[] owner) {
        String id = r.need("请选择标签", "tag", "tagId");
        for (Account u : users.values()) for (Tag g : u.tags) if (String.valueOf(g.id).equals(id.trim())) {
            owner[0] = u;
            return g;
        }
        throw new Err("标签不存在");
    }

    /** Adds a tag to the user; a full list is answered with code 199004 (as a success). */
    static Object addTag(Req r, Account to, Account by) {
        String name = r.need("请输入标签", "tagName").trim();
        for (Tag g : to.tags) if (g.name.equals(name)) throw new Err("该标签已存在");
        if (to.tags.size() >= MAX_TAGS) {
            r.code = "199004";
            return null;
        }
        Tag g = new Tag();
        g.id = next();
        g.name = name;
        if (by != to) g.clickers.add(by.id);
        to.tags.add(g);
        return tagJson(g, by);
    }

    static JSONObject entry(Req r, List<JSONObject> list, String... keys) {
        String id = r.p("id");
        JSONObject e = null;
        if (id != null) for (JSONObject x : list) if (String.valueOf(x.get("id")).equals(id.trim())) e = x;
        if (id != null && e == null) throw new Err("记录不存在");
        if (e == null) {
            if (list.size() >= MAX_ENTRIES) throw new Err("最多可以添加" + MAX_ENTRIES + "个");
            e = json("id", next());
            for (String k : keys) e.put(k, "");
            list.add(e);
        }
        for (String k : keys) if (r.params.containsKey(k)) e.put(k, r.params.get(k));
        return e;
    }

    static Object deleteEntry(Req r, List<JSONObject> list) {
        String id = r.need("请选择记录", "id");
        for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().get("id")).equals(id.trim())) {
                it.remove();
                return null;
            }
        }
        throw new Err("记录不存在");
    }

    // ------------------------------------------------------------------------------------ social

    static Account friend(Account me, Req r) {
        long fid = r.id("请选择好友", "friendId", "userId");
        if (!me.friends.containsKey(fid)) throw new Err("对方不是你的好友");
        return users.get(fid);
    }

    static Account byBaichuan(Req r) {
        String id = r.need("缺少聊天账号", "friendIdBaichuan");
        for (Account u : users.values()) if (u.baichuan().equals(id)) return u;
        throw new Err("用户不存在");
    }

    static JSONObject invitationJson(Inv i, Account me) {
        Account other = users.get(i.from == me.id ? i.to : i.from);
        int result = i.state == 2 ? 2 : i.to == me.id ? 3 : 1;
        return json("invitationId", i.id, "userId", other.id, "friendId", other.id, "friendIdBaichuan", other.baichuan(),
                "avatar", other.avatar, "nickName", other.nick, "mobile", other.mobile, "comeFrom", i.comeFrom, "comment", s(i.comment),
                "isFriend", me.friends.containsKey(other.id), "processResult", result, "time", i.time);
    }

    static Inv invitation(Req r, Account me) {
        String id = r.need("请选择好友请求", "invitationId");
        for (Inv i : invitations) if (String.valueOf(i.id).equals(id.trim()) && i.to == me.id && i.state == 1) return i;
        throw new Err("好友请求不存在或已处理");
    }

    static String initial(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static void registerSocial() {
        StubServer.API.put("/user/sns/friend/list", r -> {
            Account me = r.user();
            JSONArray a = new JSONArray();
            for (java.util.Map.Entry<Long, String> f : me.friends.entrySet()) {
                Account u = users.get(f.getKey());
                a.add(json("friendId", u.id, "userId", u.id, "friendIdBaichuan", u.baichuan(), "nickName", u.nick, "avatar", u.avatar,
                        "comment", f.getValue(), "mobile", u.mobile, "pinyin", initial(f.getValue().isEmpty() ? u.nick : f.getValue())));
            }
            return a;
        });
        StubServer.API.put("/user/sns/friend/invitation/list", r -> {
            Account me = r.user();
            JSONArray a = new JSONArray();
            for (int k = invitations.size() - 1; k >= 0; k--) {
                Inv i = invitations.get(k);
                if ((i.from == me.id || i.to == me.id) && i.state != 4) a.add(invitationJson(i, me));
            }
            return a;
        });
        StubServer.API.put("/user/sns/friend/invite", r -> {
            Account me = r.user();
            String mobile = r.p("mobile");
            Account to = mobile != null ? byMobile(mobile.trim()) : r.p("friendId", "userId") != null
                    ? users.get(r.id("用户不存在", "friendId", "userId")) : null;
            if (to == null) throw new Err("用户不存在");
            if (to.id == me.id) throw new Err("不能添加自己为好友");
            if (me.friends.containsKey(to.id)) throw new Err("对方已经是你的好友");
            Inv i = pendingBetween(me, to);
            if (i != null) throw new Err(i.from == me.id ? "已发送好友请求，等待对方确认" : "对方已向你发出好友请求，请通过验证");
            i = new Inv();
            i.id = next();
            i.from = me.id;
            i.to = to.id;
            i.comeFrom = r.i(0, "comeFrom");
            i.comment = s(r.p("comment", "message"));
            i.time = time();
            invitations.add(i);
            msg(to, "好友请求", me.nick + "请求添加你为好友：" + i.comment, null);
            return json("invitationId", i.id);
        });
        StubServer.API.put("/user/sns/friend/agree", r -> {
            Account me = r.user();
            Inv i = invitation(r, me);
            i.state = 2;
            Account from = users.get(i.from);
            me.friends.put(from.id, "");
            from.friends.put(me.id, "");
            msg(from, "好友请求已通过", me.nick + "通过了你的好友请求。", null);
            return relation(me, from);
        });
        StubServer.API.put("/user/sns/friend/remove", r -> {
            Account me = r.user();
            Account f = friend(me, r);
            me.friends.remove(f.id);
            f.friends.remove(me.id);
            return null;
        });
        StubServer.API.put("/user/sns/friend/remark", r -> {
            Account me = r.user();
            Account f = friend(me, r);
            me.friends.put(f.id, s(r.p("comment", "remark")));
            return relation(me, f);
        });
        StubServer.API.put("/user/sns/info", r -> {
            Account t = byBaichuan(r);
            Account me = r.userOrNull();
            return json("comment", me == null ? "" : s(me.friends.get(t.id)), "nickName", t.nick, "avatar", t.avatar);
        });
        StubServer.API.put("/user/sns/chat", r -> {
            Account t = byBaichuan(r);
            return json("isFriend", r.user().friends.containsKey(t.id));
        });
        StubServer.API.put("/user/tag/add", r -> addTag(r, r.user(), r.user()));
        StubServer.API.put("/user/tag/add/other", r -> {
            Account me = r.user();
            Account t = target(r);
            if (t.id == me.id) throw new Err("不能给自己添加标签");
            if (me.realName.isEmpty()) throw new Err("通过实名认证才能添加标签");
            return addTag(r, t, me);
        });
        StubServer.API.put("/user/tag/edit", r -> {
            Tag g = tag(r.user(), r);
            g.open = g.open == 1 ? 0 : 1;
            return tagJson(g, r.user());
        });
        StubServer.API.put("/user/tag/click", r -> {
            Account me = r.user();
            Tag g = ownerOfTag(r, new Account[1]);
            if (!g.clickers.remove(me.id)) g.clickers.add(me.id);
            return json("accumlateCount", g.clickers.size(), "accumulateCount", g.clickers.size(), "isClick", g.clickers.contains(me.id));
        });
        String[] edu = {"university", "college", "qualification", "major", "enrollTime", "graduateTime", "desc"};
        String[] work = {"position", "companyName", "startTime", "endTime", "desc"};
        StubServer.API.put("/user/edu/add", r -> {
            r.params.remove("id");
            return entry(r, r.user().edus, edu);
        });
        StubServer.API.put("/user/edu/edit", r -> entry(r, r.user().edus, edu));
        StubServer.API.put("/user/edu/del", r -> deleteEntry(r, r.user().edus));
        StubServer.API.put("/user/work/add", r -> {
            r.params.remove("id");
            return entry(r, r.user().works, work);
        });
        StubServer.API.put("/user/work/edit", r -> entry(r, r.user().works, work));
        StubServer.API.put("/user/work/del", r -> deleteEntry(r, r.user().works));
    }

    // ------------------------------------------------------------------------------------ misc

    private static void registerMisc() {
        StubServer.API.put("/message/list/messages", r -> page(r.user().msgs, r, 10));
        StubServer.API.put("/message/list/comments", r -> page(r.user().comments, r, 10));
        StubServer.API.put("/message/all/readed", r -> {
            Account u = r.user();
            String id = r.p("id");
            boolean found = id == null;
            for (JSONObject m : u.msgs) if (id == null || id.equals(String.valueOf(m.get("id")))) {
                m.put("readed", "1");
                found = true;
            }
            if (id == null) for (JSONObject c : u.comments) c.put("readed", "1");
            if (!found) throw new Err("消息不存在");
            return null;
        });
        StubServer.API.put("/activity/inviter/info", r -> {
            Account u = r.user();
            int n = 0;
            for (Account x : users.values()) if (x.inviter != null && x.inviter == u.id) n++;
            return json("lines", m(n * 100), "invitationCode", u.inviteCode, "invitations", n,
                    "endTime", promotions.get(1).getString("formattedEndTime").substring(0, 10));
        });
        StubServer.API.put("/activity/inviter/invitation", r -> {
            Account u = r.user();
            Account inviter = byInviteCode(r.need("请输入邀请码", "invitationCode", "code", "inviteCode"));
            if (inviter == null) throw new Err("邀请码不存在");
            if (inviter.id == u.id) throw new Err("不能填写自己的邀请码");
            if (u.inviter != null) throw new Err("您已填写过邀请码");
            u.inviter = inviter.id;
            msg(inviter, "邀请成功", u.nick + "填写了你的邀请码。", null);
            return null;
        });
        StubServer.API.put("/promotion/list/all", r -> {
            Account u = r.userOrNull();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : promotions) {
                JSONObject x = p.clone();
                x.put("userPromotionId", 0);
                x.put("used", 0);
                if (u != null) for (JSONObject up : u.promos) if (up.get("id").equals(p.get("id"))) {
                    x.put("userPromotionId", up.get("userPromotionId"));
                    x.put("used", up.get("used"));
                }
                rows.add(x);
            }
            return page(rows, r, 10);
        });
        StubServer.API.put("/promotion/list/my", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject up : r.user().promos) {
                for (JSONObject p : promotions) if (p.get("id").equals(up.get("id"))) {
                    JSONObject x = p.clone();
                    x.putAll(up);
                    a.add(x);
                }
            }
            return a;
        });
        StubServer.API.put("/load/banner", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : promotions) a.add(json("name", p.get("name"), "url", p.get("bannerUrl"), "href", p.get("url"), "order", a.size() + 1));
            return a;
        });
        StubServer.API.put("/user/advice/return", r -> {
            Account u = r.userOrNull();
            feedback.add(json("userId", u == null ? 0 : u.id, "adviceFrom", s(r.p("adviceFrom")),
                    "adviceContent", r.need("请输入反馈内容", "adviceContent", "content"), "deviceInfo", s(r.p("deviceInfo")),
                    "contact", s(r.p("contact")), "time", time()));
            return null;
        });
        StubServer.API.put("/lbsInfo/add", r -> {
            Account u = r.userOrNull();
            r.need("缺少经纬度", "longitude");
            r.need("缺少经纬度", "latitude");
            JSONObject at = new JSONObject(true);
            at.putAll(r.params);
            at.remove("token");
            at.put("time", time());
            if (u != null) u.lbs = at;
            return null;
        });
    }
}
