package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albetia.autoparts.model.TiXianModel;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassSecondListModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Answers parsed into models: nested lists and @InstanceModel objects decoded at every level; no data versus a failed request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HHModelUtilsTest {

	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void nestedListIsParsedAndDecoded() {
		String json = "{\"code\":\"100\",\"msg\":\"ok\",\"result\":[{\"merchant_class_id\":\"" + b64("12") + "\",\"merchant_class_name\":\""
				+ b64("刹车系统") + "\",\"third_list\":[{\"merchant_class_id\":\"" + b64("121") + "\",\"merchant_class_name\":\"" + b64("刹车片")
				+ "\",\"thumb_img\":\"" + b64("http://host/f/1.jpg") + "\"}]},{\"merchant_class_name\":\"" + b64("灯具") + "\"}]}";
		List<WjhChooseNormalClassMerchatClassSecondListModel> list = HHModelUtils.getModelList("code", "result",
				WjhChooseNormalClassMerchatClassSecondListModel.class, json, true);

		assertTrue(list instanceof ArrayList);
		assertEquals(2, list.size());
		assertEquals("刹车系统", list.get(0).getMerchant_class_name());
		assertEquals("刹车片", list.get(0).getThird_list().get(0).getMerchant_class_name());
		assertEquals("http://host/f/1.jpg", list.get(0).getThird_list().get(0).getThumb_img());
		assertNull(list.get(1).getThird_list());
		assertNull(list.get(1).getMerchant_class_id());

		// 101 (no data) gives an empty list; no answer at all (a failed request) gives null.
		assertEquals(0, HHModelUtils.getModelList("code", "result", WjhChooseNormalClassMerchatClassSecondListModel.class,
				"{\"code\":\"101\",\"msg\":\"暂无数据\",\"result\":[]}", true).size());
		assertNull(HHModelUtils.getModelList("code", "result", WjhChooseNormalClassMerchatClassSecondListModel.class, null, true));
	}

	@Test
	public void instanceModelFieldIsFilledFromItsObject() {
		String json = "{\"code\":\"100\",\"msg\":\"ok\",\"result\":{\"user_fees\":\"" + b64("12.50") + "\",\"account_info\":{\"bank_name\":\""
				+ b64("工商银行") + "\"}}}";
		TiXianModel model = HHModelUtils.getModel("code", "result", TiXianModel.class, json, true);

		assertEquals("12.50", model.getUser_fees());
		assertEquals("工商银行", model.getAccount_info().getBank_name());
		assertEquals("", model.getAccount_info().getUser_id());
	}
}
