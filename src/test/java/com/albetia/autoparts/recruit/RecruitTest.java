/*
 * Drives the ZhaoPin screens under Robolectric against a Backend that is reset before each test,
 * with user 7 seeded and saved as the logged-in user. Robolectric does not launch started
 * activities, so each test builds or hosts each screen by hand and hands results back through
 * receiveResult. It calls TestServer.settle after each step whose outcome it checks. It then
 * asserts on toasts, result codes, rendered list rows and the rows left in backend tables such as
 * positions and collects. The helpers fill EditTexts, answer chooser activities, apply the
 * industry filter and read job titles from a list's adapter, and vacancy writes a full positions
 * row directly.
 */
package com.albetia.autoparts.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.fragment.ZhaoPinMyPublishFragment;
import com.albetia.autoparts.fragment.ZhaoPinShouCangFragment;
import com.albetia.autoparts.ui.FaBuZhaoPinActivity;
import com.albetia.autoparts.ui.ZhaoPinActivity;
import com.albetia.autoparts.ui.ZhaoPinHangYeActivity;
import com.albetia.autoparts.ui.ZhaoPinShouCangActivity;
import com.albetia.autoparts.ui.ZhaoPinXiangQingActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Recruitment jobs through the stand-in, logged in as user 7. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

	/**
	 * Replaced in setUp before every test, so rows added by one test never reach another. Tests
	 * read and change its tables directly.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// reset comes first. User 7 is then added to the fresh users table and the same id saved
		// locally, so the saved user id matches a seeded row.
		backend = TestServer.reset();
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", "7");
		user.put("nick_name", "王师傅");
		backend.table("users").add(user);
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.USER_ID, "7");
	}

	@Test
	public void publishedVacancyIsFoundByMatchingIndustryOnly() throws Exception {
		// A new install: the job list is empty, and its + opens the form.
		ZhaoPinActivity find = Robolectric.setupActivity(ZhaoPinActivity.class);
		TestServer.settle();
		find.findViewById(R.id.tv_zhao_pin_jia).performClick();
		// The started activity is not launched. Its Intent is taken from the shadow, used to build
		// FaBuZhaoPinActivity by hand, and later reused to return the form's result to find.
		Intent form = shadowOf(find).getNextStartedActivityForResult().intent;
		FaBuZhaoPinActivity page = Robolectric.buildActivity(FaBuZhaoPinActivity.class, form).setup().get();
		TestServer.settle();
		// 所属行业：选择页从服务器取行业，点第二个（汽配销售）
		page.findViewById(R.id.tv_fbzp_sshy).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		ZhaoPinHangYeActivity hangYe = Robolectric.buildActivity(ZhaoPinHangYeActivity.class, pick).setup().get();
		TestServer.settle();
		ListView list = hangYe.findViewById(R.id.srlv_base);
		// performItemClick counts header rows, so headers + 1 is the second data row. With one
		// header the position is 2.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		// The chooser's result code and Intent are delivered to the form by hand, using the same
		// Intent that started the chooser.
		shadowOf(page).receiveResult(pick, shadowOf(hangYe).getResultCode(), shadowOf(hangYe).getResultIntent());
		type(page, R.id.et_fbzp_gsmc, "金水汽修厂");
		type(page, R.id.et_fbzp_gsdz, "花园路1号");
		type(page, R.id.et_fbzp_gslx, "民营");
		type(page, R.id.et_fbzp_qyjj, "十年老厂");
		choose(page, R.id.tv_fbzp_zwlb, "1", "技工");
		type(page, R.id.et_fbzp_zwmc, "钣金工");
		type(page, R.id.et_fbzp_zprs, "2");
		page.findViewById(R.id.tv_fbzp_gzdq).performClick();
		Intent area = shadowOf(page).getNextStartedActivityForResult().intent;
		// The area picker is never built. Its answer is faked with province, city and district ids
		// and names under these extra keys.
		shadowOf(page).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("provinceId", "2").putExtra("provinceName", "河南省")
				.putExtra("cityId", "20").putExtra("cityName", "郑州市").putExtra("districtId", "200").putExtra("districtName", "金水区"));
		choose(page, R.id.tv_fbzp_yxdy, "3", "3000-5000");
		page.findViewById(R.id.tv_fbzp_jzrq).performClick();
		// The date row opens a PopupWindow, not an activity. Its content view is expected to hold
		// the confirm Button at child 0 and the DatePicker at child 1, so the casts below depend
		// on that order.
		PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The date is ten days after the real clock, so no fixed calendar day is assumed.
		// Calendar.add carries into the next month or year when the day overflows.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 10);
		ViewGroup content = (ViewGroup) time.getContentView();
		((DatePicker) content.getChildAt(1)).updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		((Button) content.getChildAt(0)).performClick();
		type(page, R.id.et_fbzp_zwjj, "车身修复");
		choose(page, R.id.tv_fbzp_gzjy, "2", "1-3年");
		choose(page, R.id.tv_fbzp_xb, "2", "不限");
		choose(page, R.id.tv_fbzp_xl, "0", "不限");
		type(page, R.id.et_fbzp_nl, "20-40");
		type(page, R.id.et_fbzp_zwyh, "包吃住");
		((ViewGroup) page.findViewById(R.id.fl_fbzp_zwbq)).getChildAt(1).findViewById(R.id.tv_fbzp_bq).performClick();
		type(page, R.id.et_fbzp_lxr, "王师傅");
		type(page, R.id.et_fbzp_lxdh, "13800000007");
		page.findViewById(R.id.tv_fbzp_ljfb).performClick();
		TestServer.settle();

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// positions is empty after reset, so the vacancy just published is row 0.
		Map<String, Object> row = backend.table("positions").get(0);
		assertEquals("金水汽修厂", row.get("company_name"));
		// The second tag was tapped, and the stored ids come back as "2,", with a trailing comma.
		assertEquals("2,", row.get("position_label_ids"));

		// The form's result goes back to the list that started it, with the same Intent, so the
		// new title is checked on find after it handles the result.
		shadowOf(find).receiveResult(form, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		TestServer.settle();
		assertEquals(List.of("钣金工"), titles(find));

		// The filters' industries come with the first page a list opens on.
		find = Robolectric.setupActivity(ZhaoPinActivity.class);
		TestServer.settle();
		// Industry 1 has no vacancy here, so the empty label hh_tv_load shows hh_no_data. Index 2
		// is the industry picked on the form.
		filterIndustry(find, 1); // 汽车维修
		TextView load = find.findViewById(R.id.hh_tv_load);
		assertTrue(load.isShown());
		assertEquals(find.getString(R.string.hh_no_data), load.getText().toString());
		filterIndustry(find, 2); // 汽配销售
		// Switching to an industry that has rows must hide the empty label again.
		assertFalse(load.isShown());
		assertEquals(List.of("钣金工"), titles(find));
	}

	@Test
	public void publishingWithoutCompanyNameIsRefused() throws Exception {
		// Opened without an Intent from the list. Only the industry is chosen, so submitting must
		// show the company-name prompt and write no positions row.
		FaBuZhaoPinActivity page = Robolectric.setupActivity(FaBuZhaoPinActivity.class);
		TestServer.settle();
		choose(page, R.id.tv_fbzp_sshy, "1", "汽车维修");
		page.findViewById(R.id.tv_fbzp_ljfb).performClick();
		TestServer.settle();

		assertEquals(page.getString(R.string.qtx_gong_si_ming_cheng), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.table("positions").isEmpty());
	}

	@Test
	public void collectedVacancyShowsInMyFavouritesUntilRemoved() throws Exception {
		// The vacancy is owned by user 12, not the logged-in user 7. Its returned id is passed as
		// the detail page's id extra.
		String id = vacancy("12");
		ZhaoPinXiangQingActivity detail = Robolectric.buildActivity(ZhaoPinXiangQingActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		TestServer.settle();
		assertEquals("钣金工", ((TextView) detail.findViewById(R.id.tv_zpxq_ming)).getText().toString());
		// hh_tv_top_more acts as the collect toggle here. After a collect its text must read the
		// cancel string.
		TextView collect = detail.findViewById(R.id.hh_tv_top_more);
		collect.performClick();
		TestServer.settle();

		assertEquals(detail.getString(R.string.cancel), collect.getText().toString());
		ZhaoPinShouCangActivity mine = Robolectric.setupActivity(ZhaoPinShouCangActivity.class);
		TestServer.settle();
		assertEquals(List.of("钣金工"), titles(mine));

		// The fragment is hosted in a bare FragmentActivity. commitNow attaches it synchronously,
		// so its list exists before settle and the long click.
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		ZhaoPinShouCangFragment tab = new ZhaoPinShouCangFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		TestServer.settle();
		ListView list = tab.getPageListView();
		// The listener is called directly with null for the view and position
		// getHeaderViewsCount(), which is the first data row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		// Confirming the dialog must delete the collect. The del_su toast shows and the collects
		// table ends up empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		assertEquals(host.getString(R.string.del_su), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.table("collects").isEmpty());
	}

	@Test
	public void theNegotiableSalaryFilterListsOnlyNegotiableVacancies() throws Exception {
		// Two vacancies of user 7. The first is retitled and set to salary_type 0, while the
		// second keeps vacancy's salary_type 3, so the filter must list only the first.
		vacancy("7");
		// get(0) is the first seeded row. It is edited before the second call adds row 1.
		backend.table("positions").get(0).put("position_tiltle", "机修工");
		backend.table("positions").get(0).put("salary_type", "0");
		vacancy("7");
		ZhaoPinActivity find = Robolectric.setupActivity(ZhaoPinActivity.class);
		TestServer.settle();
		find.findViewById(R.id.tv_zhao_pin_xin).performClick();
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_first);
		// The click goes to the textview inside a fresh getView row rather than through
		// performItemClick on the list.
		list.getAdapter().getView(1, null, list).findViewById(R.id.textview).performClick(); // 面议
		TestServer.settle();
		assertEquals(List.of("机修工"), titles(find));
	}

	@Test
	public void aRemovedVacancyClosesOnBack() throws Exception {
		// positions is empty after reset, so id 999 matches no row. Back must still finish the
		// activity.
		ZhaoPinXiangQingActivity detail = Robolectric.buildActivity(ZhaoPinXiangQingActivity.class,
				new Intent().putExtra("id", "999")).setup().get();
		TestServer.settle();
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void endingMyVacancyMarksItEnded() throws Exception {
		// Owned by the logged-in user 7, so it must appear in ZhaoPinMyPublishFragment's list.
		vacancy("7");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		ZhaoPinMyPublishFragment fragment = new ZhaoPinMyPublishFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		TestServer.settle();
		ListView list = fragment.getView().findViewById(R.id.rlv_base);
		int row = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		TestServer.settle();

		assertEquals("1", backend.table("positions").get(0).get("is_end"));
		// The row is redrawn from the adapter, so its state label must show yi_jie_zhi once the
		// list holds the updated row.
		View item = list.getAdapter().getView(row, null, list);
		assertEquals(host.getString(R.string.yi_jie_zhi), ((TextView) item.findViewById(R.id.tv_zp_state)).getText().toString());
	}

	/** A vacancy of the user, as addpositioninfo keeps it. */
	private String vacancy(String userId) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// Fields no assertion reads all get "2", so the row carries every one of these keys.
		for (String key : new String[] { "company_type", "company_desc", "addrss_detail", "need_num", "position_desc", "sex",
				"age_limit", "position_temptation", "contact_name", "contact_tel", "province_id", "district_id" }) {
			row.put(key, "2");
		}
		// backend.newId supplies position_id. It is returned so a test can put it into an Intent.
		row.put("position_id", backend.newId());
		row.put("user_id", userId);
		row.put("company_name", "金水汽修厂");
		row.put("position_tiltle", "钣金工");
		row.put("industry_id", "2");
		row.put("position_class_id", "1");
		row.put("city_id", "20");
		row.put("salary_type", "3");
		row.put("work_experience", "2");
		row.put("education_limit", "0");
		row.put("position_label_ids", "1,");
		row.put("end_time", "2999-01-01");
		row.put("deal_state", "1");
		// is_end starts at 0, so a change to 1 can only come from the end action.
		row.put("is_end", "0");
		row.put("visit_count", "0");
		backend.table("positions").add(row);
		return (String) row.get("position_id");
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** Taps the row that opens a chooser and answers for the chooser with the id and name it returns. */
	private static void choose(Activity page, int id, String value, String name) {
		page.findViewById(id).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		// The chooser is never built. The form receives code 111 with the id and name extras, as
		// if the chooser had answered.
		shadowOf(page).receiveResult(pick, 111, new Intent().putExtra("id", value).putExtra("name", name));
	}

	private static void filterIndustry(ZhaoPinActivity page, int index) throws Exception {
		page.findViewById(R.id.tv_zhao_pin_hang).performClick();
		// Reads the latest PopupWindow Robolectric recorded, so the industry popup must be the
		// last one opened.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_first);
		list.getAdapter().getView(index, null, list).findViewById(R.id.textview).performClick();
		TestServer.settle();
	}

	private static List<String> titles(Activity page) {
		ListView list = page.findViewById(R.id.srlv_base);
		List<String> titles = new ArrayList<String>();
		// Only rows between headers and footers are read. With one header, one footer and one
		// vacancy, getCount is 3 and only index 1 is read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_zhao_pin_lie_biao_ming)).getText().toString());
		}
		return titles;
	}
}
