/*
 * Backend stand-in (see Backend): points, the lucky wheel, the points mall and the shipping-address book.
 * Sign-in (addsigninfo, once a day, rows in "signins") and every points change (rows in "pointrecords")
 * move users.user_points; point rules, mall goods and the wheel's eight sectors come from seed.json
 * (pointrules, pointgoods, lotterysets). A wheel draw spends LOTTERY_COST points and lands on one of the
 * sectors at random; the record (lotteryrecords) names what was drawn. Exchange orders ("exchangeorders")
 * spend the goods' points; as no screen ships them, an order is handed over at once (state 3: 配送中, or
 * 待提货 for pick-up).
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.mine;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Points {
	static final int LOTTERY_COST = 10;
	private static final Random RANDOM = new Random();
	private static final String[] ORDER = { "order_id", "exchange_record_id", "order_sn", "order_state", "order_state_str",
			"refund_state", "point_goods_id", "point_goods_name", "thumb_img", "study_hour", "points", "goods_points", "buy_num",
			"add_time", "exchange_type", "delivery_type", "logistics_company", "logistics_sn", "online_amount", "user_fee_amount",
			"telphone", "memo" };
	private static final String[] ADDRESS = { "id", "consignee", "telphone", "province_id", "province_name", "city_id",
			"city_name", "district_id", "district_name", "address", "is_default" };

	static void register(Map<String, Backend.Method> m) {
		m.put("addsigninfo", Points::signIn);
		m.put("signpointchangerecord", q -> pointPage(q, "sign"));
		m.put("pointchangerecord", q -> pointPage(q, null));
		m.put("pointrulelist", q -> q.page(q.db.table("pointrules")));
		m.put("lotteryinfo", Points::lotteryInfo);
		m.put("addlotteryrecord", Points::draw);
		m.put("lotteryrecordlist", q -> q.page(mine(q, "lotteryrecords")));
		m.put("pointgoodslist", Points::mallMain);
		m.put("pointgoodsinfo", Points::goodsInfo);
		m.put("exchangepointgoods", Points::exchange);
		m.put("exchangerecordlist", Points::orderList);
		m.put("exchangerecordinfo", q -> {
			Map<String, Object> order = q.db.find("exchangeorders", "order_id", q.p("order_id"));
			return order == null ? fail("订单不存在") : ok("获取成功", order(q.db, order));
		});
		m.put("updateexchangerecordstate", Points::updateOrder);
		m.put("useraddresslist", q -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> row : mine(q, "addresses")) {
				rows.add(address(q.db, row));
			}
			return q.page(rows);
		});
		m.put("useraddressinfo", q -> {
			Map<String, Object> row = q.db.find("addresses", "id", q.p("address_id"));
			return row == null ? fail("地址不存在") : ok("获取成功", address(q.db, row));
		});
		m.put("adduseraddress", q -> saveAddress(q, new LinkedHashMap<String, Object>()));
		m.put("edituseraddressinfo", q -> {
			Map<String, Object> row = q.db.find("addresses", "id", q.p("address_id"));
			return row == null || !q.p("user_id").equals(row.get("user_id")) ? fail("地址不存在") : saveAddress(q, row);
		});
		m.put("deluseraddress", q -> q.db.table("addresses").remove(q.db.find("addresses", "id", q.p("address_id")))
				? ok("删除成功", new LinkedHashMap<String, Object>()) : fail("地址不存在"));
		m.put("setdefaultaddress", q -> {
			Map<String, Object> row = q.db.find("addresses", "id", q.p("address_id"));
			if (row == null || !q.p("user_id").equals(row.get("user_id"))) {
				return fail("地址不存在");
			}
			makeDefault(q, row);
			return ok("设置成功", new LinkedHashMap<String, Object>());
		});
		m.put("getdefaultaddress", q -> {
			for (Map<String, Object> row : mine(q, "addresses")) {
				if ("1".equals(row.get("is_default"))) {
					return ok("获取成功", address(q.db, row));
				}
			}
			Map<String, Object> none = new LinkedHashMap<String, Object>();
			none.put("id", "0");
			return ok("暂无默认地址", none);
		});
	}

	private static int points(Map<String, Object> user) {
		return Integer.parseInt(String.valueOf(user.get("user_points")));
	}

	/** Adds change (may be negative) to the user's points and writes the ledger row. */
	private static void change(Backend db, Map<String, Object> user, int change, String type, String memo, String kind) {
		user.put("user_points", String.valueOf(points(user) + change));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("user_id", user.get("user_id"));
		row.put("add_time", now());
		row.put("change_point", (change >= 0 ? "+" : "") + change);
		row.put("memo", memo);
		row.put("type_str", type);
		row.put("user_point", user.get("user_points"));
		row.put("kind", kind);
		db.table("pointrecords").add(row);
	}

	private static String today() {
		return now().substring(0, 10);
	}

	private static String signedToday(Backend.Req q) {
		for (Map<String, Object> row : mine(q, "signins")) {
			if (today().equals(row.get("day"))) {
				return "1";
			}
		}
		return "0";
	}

	/** Consecutive days signed, up to today (or up to yesterday while today is not signed yet). */
	private static int fewDays(Backend.Req q) {
		List<Object> days = new ArrayList<Object>();
		for (Map<String, Object> row : mine(q, "signins")) {
			days.add(row.get("day"));
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long day = System.currentTimeMillis();
		if (!days.contains(format.format(new Date(day)))) {
			day -= 86400000L;
		}
		int count = 0;
		for (; days.contains(format.format(new Date(day))); day -= 86400000L) {
			count++;
		}
		return count;
	}

	private static Object signIn(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return fail("用户不存在");
		} else if ("1".equals(signedToday(q))) {
			return fail("今天已经签到过了");
		}
		Map<String, Object> rule = q.db.find("pointrules", "rule_id", "1");
		int points = Integer.parseInt(String.valueOf(rule.get("point")));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("user_id", user.get("user_id"));
		row.put("day", today());
		q.db.table("signins").add(row);
		change(q.db, user, points, "签到", "每日签到", "sign");
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("points", String.valueOf(points));
		return ok("签到成功", result);
	}

	/** The sign-in page (kind "sign") or the points ledger: the user's header and one page of records. */
	private static Object pointPage(Backend.Req q, String kind) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return fail("用户不存在");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : mine(q, "pointrecords")) {
			if (kind == null || kind.equals(row.get("kind"))) {
				rows.add(pick(row, "add_time", "change_point", "memo", "type_str", "user_point"));
			}
		}
		Backend.Answer page = q.page(rows);
		Map<String, Object> result = pick(user, "head_image", "nick_name", "login_name", "user_points");
		result.put("is_sign", signedToday(q));
		result.put("few_days", String.valueOf(fewDays(q)));
		result.put("user_points_list", page.code == 100 ? page.result : new ArrayList<Object>());
		return ok("获取成功", result);
	}

	private static Object lotteryInfo(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return fail("用户不存在");
		}
		Map<String, Object> result = pick(user, "user_id", "user_points");
		result.put("point_times", String.valueOf(points(user) / LOTTERY_COST));
		result.put("lottery_set_list", q.db.table("lotterysets"));
		return ok("获取成功", result);
	}

	private static Object draw(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return fail("用户不存在");
		} else if (points(user) < LOTTERY_COST) {
			return fail("积分不足");
		}
		List<Map<String, Object>> sectors = q.db.table("lotterysets");
		Map<String, Object> sector = sectors.get(RANDOM.nextInt(sectors.size()));
		change(q.db, user, -LOTTERY_COST, "抽奖", "幸运大转盘", "lottery");
		Map<String, Object> record = pick(user, "user_id", "nick_name");
		record.put("winning_reward", sector.get("lottery_reward"));
		record.put("add_time", now());
		q.db.table("lotteryrecords").add(record);
		Map<String, Object> result = pick(sector, "lottery_set_id");
		result.put("remain_num", String.valueOf(points(user) / LOTTERY_COST));
		result.put("remain_point", user.get("user_points"));
		return ok("抽奖成功", result);
	}

	private static Object mallMain(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		List<Object> adverts = new ArrayList<Object>();
		for (Map<String, Object> advert : q.db.table("adverts")) {
			if (q.p("city_id").equals(advert.get("city_id"))) {
				adverts.add(advert);
			}
		}
		Backend.Answer page = q.page(q.db.table("pointgoods"));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("user_point", user == null ? "0" : user.get("user_points"));
		result.put("advert_list", adverts);
		result.put("point_goods_list", page.code == 100 ? page.result : new ArrayList<Object>());
		return ok("获取成功", result);
	}

	private static Object goodsInfo(Backend.Req q) {
		Map<String, Object> goods = q.db.find("pointgoods", "point_goods_id", q.p("point_goods_id"));
		if (goods == null) {
			return fail("商品不存在");
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>(goods);
		List<Object> gallery = new ArrayList<Object>();
		gallery.add(pick(goods, "thumb_img", "big_img", "source_img"));
		result.put("goods_gallery_list", gallery);
		return ok("获取成功", result);
	}

	private static Object exchange(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		Map<String, Object> goods = q.db.find("pointgoods", "point_goods_id", q.p("point_goods_id"));
		Map<String, Object> address = q.db.find("addresses", "id", q.p("address_id"));
		boolean delivery = goods != null && "2".equals(goods.get("delivery_type"));
		int cost = goods == null ? 0 : Integer.parseInt(String.valueOf(goods.get("points")));
		if (user == null || goods == null) {
			return fail("商品不存在");
		} else if (delivery && (address == null || !q.p("user_id").equals(address.get("user_id")))) {
			return fail("请选择收货地址");
		} else if (points(user) < cost) {
			return fail("积分不足");
		}
		change(q.db, user, -cost, "兑换", "兑换" + goods.get("point_goods_name"), "exchange");
		goods.put("sale_num", String.valueOf(Integer.parseInt(String.valueOf(goods.get("sale_num"))) + 1));
		String id = q.db.newId();
		Map<String, Object> order = pick(goods, "point_goods_id", "point_goods_name", "thumb_img", "study_hour", "points");
		order.put("order_id", id);
		order.put("exchange_record_id", id);
		order.put("order_sn", "JF" + System.currentTimeMillis() + id);
		order.put("user_id", user.get("user_id"));
		order.put("order_state", "3");
		order.put("order_state_str", delivery ? "配送中" : "待提货");
		order.put("refund_state", "1");
		order.put("goods_points", goods.get("points"));
		order.put("buy_num", q.p("buy_num"));
		order.put("add_time", now());
		order.put("exchange_type", "1");
		order.put("delivery_type", goods.get("delivery_type"));
		order.put("online_amount", "0.00");
		order.put("user_fee_amount", "0.00");
		order.put("telphone", q.p("telphone"));
		order.put("memo", q.p("memo"));
		Map<String, Object> snapshot = delivery ? address(q.db, address) : new LinkedHashMap<String, Object>();
		order.put("exchange_address_info", pick(snapshot, "consignee", "telphone", "address"));
		if (delivery) {
			Backend.cast(order.get("exchange_address_info")).put("address", "" + snapshot.get("province_name")
					+ snapshot.get("city_name") + snapshot.get("district_name") + snapshot.get("address"));
		}
		q.db.table("exchangeorders").add(order);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("order_id", id);
		return ok("兑换成功", result);
	}

	private static Map<String, Object> order(Backend db, Map<String, Object> order) {
		Map<String, Object> result = pick(order, ORDER);
		result.put("exchange_address_info", order.get("exchange_address_info"));
		return result;
	}

	/** mark 1 all, 2 awaiting delivery (state 2), 3 awaiting receipt (state 3). */
	private static Object orderList(Backend.Req q) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> order : mine(q, "exchangeorders")) {
			String mark = q.p("mark");
			if ("1".equals(mark) || String.valueOf(Integer.parseInt(mark)).equals(order.get("order_state"))) {
				rows.add(order(q.db, order));
			}
		}
		return q.page(rows);
	}

	/** mark 1 confirm receipt, 2 delete, 3 request a refund, 4 cancel (the points come back). */
	private static Object updateOrder(Backend.Req q) {
		Map<String, Object> order = q.db.find("exchangeorders", "order_id", q.p("order_id"));
		if (order == null || !q.p("user_id").equals(order.get("user_id"))) {
			return fail("订单不存在");
		}
		String state = String.valueOf(order.get("order_state"));
		switch (q.p("mark")) {
		case "1":
			if (!"3".equals(state)) {
				return fail("订单状态已改变");
			}
			order.put("order_state", "4");
			order.put("order_state_str", "已完成");
			return ok("确认收货成功", new LinkedHashMap<String, Object>());
		case "2":
			q.db.table("exchangeorders").remove(order);
			return ok("删除成功", new LinkedHashMap<String, Object>());
		case "3":
			order.put("refund_state", "2");
			return ok("已申请退款", new LinkedHashMap<String, Object>());
		case "4":
			if (!"1".equals(state) && !"2".equals(state)) {
				return fail("订单状态已改变");
			}
			order.put("order_state", "5");
			order.put("order_state_str", "已取消");
			change(q.db, Account.user(q), Integer.parseInt(String.valueOf(order.get("points"))), "退还", "取消兑换", "exchange");
			return ok("取消成功", new LinkedHashMap<String, Object>());
		default:
			return fail("参数错误");
		}
	}

	private static Map<String, Object> address(Backend db, Map<String, Object> row) {
		Map<String, Object> named = new LinkedHashMap<String, Object>(row);
		for (String level : new String[] { "province", "city", "district" }) {
			Map<String, Object> region = db.find("regions", "region_id", String.valueOf(row.get(level + "_id")));
			named.put(level + "_name", region == null ? "" : region.get("region_name"));
		}
		return pick(named, ADDRESS);
	}

	private static Object saveAddress(Backend.Req q, Map<String, Object> row) {
		if (Account.user(q) == null) {
			return fail("用户不存在");
		} else if (q.p("consignee").isEmpty() || q.p("telphone").isEmpty() || q.p("city_id").isEmpty() || q.p("address").isEmpty()) {
			return fail("请填写完整的收货地址");
		}
		boolean added = row.isEmpty();
		for (String column : new String[] { "user_id", "consignee", "telphone", "province_id", "city_id", "district_id", "address" }) {
			row.put(column, q.p(column));
		}
		if (added) {
			row.put("id", q.db.newId());
			row.put("is_default", "0");
			q.db.table("addresses").add(row);
		}
		if ("1".equals(q.p("is_default")) || mine(q, "addresses").size() == 1) {
			makeDefault(q, row);
		}
		return ok(added ? "添加成功" : "修改成功", new LinkedHashMap<String, Object>());
	}

	private static void makeDefault(Backend.Req q, Map<String, Object> chosen) {
		for (Map<String, Object> row : mine(q, "addresses")) {
			row.put("is_default", row == chosen ? "1" : "0");
		}
	}
}
