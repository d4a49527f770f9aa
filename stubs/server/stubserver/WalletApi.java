// Stands in for the app's lending server: the wallet. Balance, bank cards, bills, and the signed
// payment-gateway forms for opening the escrow account, binding a card, charging and withdrawing.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

import stubserver.StubServer.Err;
import stubserver.Store.Account;

import static stubserver.Store.*;

final class WalletApi {

    static void register() {
        StubServer.API.put("/account/balance", r -> {
            Account u = r.user();
            String total = m(u.balance), frozen = m(u.freeze), avail = m(u.avail());
            return json("balanceValue", total, "freezeValue", frozen, "availableValue", avail, "AcctBal", total, "FrzBal", frozen, "AvlBal", avail);
        });
        StubServer.API.put("/account/card/list", r -> list(r.user().cards));
        StubServer.API.put("/account/card/del", r -> {
            Account u = r.user();
            String id = r.need("请选择银行卡", "card_id", "bankCardId");
            for (Iterator<JSONObject> it = u.cards.iterator(); it.hasNext(); ) {
                JSONObject c = it.next();
                if (!id.equals(c.getString("bankCardId"))) continue;
                if (c.getIntValue("isDefault") == 1) throw new Err("默认银行卡不能删除");
                it.remove();
                return null;
            }
            throw new Err("银行卡不存在");
        });
        StubServer.API.put("/account/params/open", r -> {
            Account u = r.user();
            if (opened(u)) throw new Err("托管账户已开通");
            return Gateway.params(Gateway.order(u, "open", 0, u.id, ""), u);
        });
        StubServer.API.put("/account/params/card/bind", r -> {
            Account u = opened(r.user(), "绑卡");
            Store.Order o = Gateway.order(u, "bind", 0, 0, "");
            o.ref = next();
            return Gateway.params(o, u);
        });
        StubServer.API.put("/account/params/charge", r -> {
            Account u = opened(r.user(), "充值");
            double amount = r2(r.money("amount", "TransAmt"));
            if (amount < 0.01) throw new Err("请输入充值金额");
            if (amount > 100000) throw new Err("单笔充值金额不能超过100000元");
            return Gateway.params(Gateway.order(u, "charge", amount, 0, ""), u);
        });
        StubServer.API.put("/account/params/cash", r -> {
            Account u = opened(r.user(), "提现");
            String card = r.need("请选择银行卡", "card_id", "bankCardId");
            boolean known = false;
            for (JSONObject c : u.cards) known |= card.equals(c.getString("bankCardId"));
            if (!known) throw new Err("银行卡不存在");
            double amount = r2(r.money("amount", "TransAmt"));
            if (amount <= 0) throw new Err("请输入提现金额");
            if (amount > u.avail()) throw new Err("提现金额不能大于可用余额");
            return Gateway.params(Gateway.order(u, "cash", amount, 0, card), u);
        });
        StubServer.API.put("/account/bill/list", r -> {
            // Newest first by time, whatever order the lines were added in.
            java.util.List<JSONObject> bills = new java.util.ArrayList<>(r.user().bills);
            bills.sort((x, y) -> y.getString("time").compareTo(x.getString("time")));
            return page(bills, r, 20);
        });
    }

    static boolean opened(Account u) {
        return u.userState == 2 || u.userState == 4 || u.userState == 5;
    }

    private static Account opened(Account u, String what) {
        if (!opened(u)) throw new Err("请先开通托管账户再" + what);
        return u;
    }
}
