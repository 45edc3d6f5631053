package com.albetia.autoparts.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.model.BLogInModel;
import com.albetia.hhbaseutils.HHModelUtils;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data path end to end: LydDataManager -> HHWebDataUtils -> the stand-in -> JsonParse / HHModelUtils. */
@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
	}

	@Test
	public void registerThenLogInRefusingAWrongPassword() {
		String tel = "13800000001";
		assertEquals(100, JsonParse.getResponceCode(LydDataManager.getVerificationCode("1", tel)));
		String registered = LydDataManager.register("0", "34.7", "113.6", "5", "金水路1号", "149", "200", "20", "2", "张三修理厂", "", "1",
				backend.verifyCodes.get(tel), "abc123", tel);
		assertEquals(100, JsonParse.getResponceCode(registered));
		String userId = JsonParse.getResult(registered, "result", "user_id");

		String refused = LydDataManager.login("0", "113.6", "34.7", "", "1", "abc124", tel);
		assertEquals("账号或密码错误", JsonParse.getParamInfo(refused, "msg"));
		assertNotEquals(100, JsonParse.getResponceCode(refused));

		String result = LydDataManager.login("0", "113.6", "34.7", "", "1", "abc123", tel);
		assertEquals(100, JsonParse.getResponceCode(result));
		BLogInModel model = HHModelUtils.getModel("code", "result", BLogInModel.class, result, true);
		assertNotNull(model);
		assertEquals(userId, model.getUser_id());
		assertEquals(tel, model.getUser_tel());
		assertEquals("郑州", model.getOpen_city_name());
		assertEquals("轿车", model.getMerchant_type_name());
	}
}
