/*
 * Drives the profile screen under Robolectric against the backend that TestServer.reset returns,
 * with a user logged in through AccountUser. Each test checks that an edit lands in two places:
 * the backend's user row and the locally stored user info. setUp fixes the user's province, city
 * and district ids before the screen starts, so the address the screen loads is known. Every
 * editor or picker is built from the intent the profile screen started for a result, driven, and
 * then its result is replayed into the profile through returnResult. TestServer.settle follows
 * each step that sends a request, so responses are in before anything is asserted.
 */
package com.albetia.autoparts.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.BelongToTypeActivity;
import com.albetia.autoparts.ui.ChooseCityActivity;
import com.albetia.autoparts.ui.EditPersonInfoActivity;
import com.albetia.autoparts.ui.MyInfoActivity;
import com.albetia.autoparts.ui.WjhChooseAreaActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/** My profile, edited field by field and through the region, city and business-type pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Backend backend;
	/**
	 * The user's own row map in the backend; tests read it after requests to see what the server
	 * stored.
	 */
	private Map<String, Object> user;
	private MyInfoActivity myInfo;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		user = AccountUser.logIn(backend, RuntimeEnvironment.getApplication());
		// Written before the screen starts so the loaded address is the seeded region; the region
		// test expects district 201 to become 200.
		user.put("province_id", "2");
		user.put("city_id", "20");
		user.put("district_id", "201");
		myInfo = Robolectric.setupActivity(MyInfoActivity.class);
		// Lets the profile request finish before any test reads the fields.
		TestServer.settle();
	}

	@Test
	public void profileShowsAndAnEditedNicknameIsSaved() throws Exception {
		assertEquals("张三", text(myInfo, R.id.ed_info_nickname));
		assertEquals("男", text(myInfo, R.id.tv_info_sex));
		assertEquals("河南省郑州市二七区", text(myInfo, R.id.tv_info_address));
		assertEquals(AccountUser.TEL, text(myInfo, R.id.ed_info_tel));
		assertEquals("郑州", text(myInfo, R.id.tv_info_belong_to_area));
		assertEquals("轿车", text(myInfo, R.id.tv_info_belong_to_type));
		assertNotNull(((ImageView) myInfo.findViewById(R.id.img_info_head_img)).getDrawable());

		myInfo.findViewById(R.id.ed_info_nickname).performClick();
		// Pops the intent the profile started for a result; the editor is built from it so the
		// extras it carries, such as the current nickname under "content", reach the editor.
		Intent edit = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		assertEquals("张三", edit.getStringExtra("content"));
		Activity editor = Robolectric.buildActivity(EditPersonInfoActivity.class, edit).setup().get();
		PasswordAndPhoneTest.type(editor, R.id.et_edit_person_info, "李四");
		editor.findViewById(R.id.tv_sure_person_info).performClick();
		TestServer.settle();

		assertEquals("李四", user.get("nick_name"));
		assertEquals("李四", UserInfoUtils.getUserInfo(editor, UserInfoUtils.NICK_NAME));
		// The editor finishes itself on save, but a separately built activity's result is not
		// delivered back, so returnResult replays it into the profile.
		assertTrue(editor.isFinishing());
		returnResult(editor, edit);
		assertEquals("李四", text(myInfo, R.id.ed_info_nickname));
	}

	@Test
	public void emptyNicknameIsRefused() throws Exception {
		myInfo.findViewById(R.id.ed_info_nickname).performClick();
		Activity editor = Robolectric.buildActivity(EditPersonInfoActivity.class,
				shadowOf(myInfo).getNextStartedActivityForResult().intent).setup().get();
		// Whitespace only: the toast and the unchanged nickname show the input is treated as
		// empty.
		PasswordAndPhoneTest.type(editor, R.id.et_edit_person_info, "  ");
		editor.findViewById(R.id.tv_sure_person_info).performClick();
		TestServer.settle();

		assertEquals(editor.getString(R.string.edit_nickname_hint), ShadowToast.getTextOfLatestToast());
		assertEquals("张三", user.get("nick_name"));
	}

	@Test
	public void aProfileThatCannotBeLoadedShowsTheServerMessage() throws Exception {
		// Without its row the profile request fails, and the load-state text shows the message the
		// server returned.
		backend.table("users").remove(user);
		MyInfoActivity page = Robolectric.setupActivity(MyInfoActivity.class);
		TestServer.settle();
		assertEquals("用户不存在", text(page, R.id.hh_tv_load));
	}

	@Test
	public void croppedHeadImageIsUploaded() throws Exception {
		myInfo.findViewById(R.id.img_info_head_img).performClick();
		Intent select = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		// The picked photo is fed back as the photo picker's result, which makes the profile
		// screen start a crop request next.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(photo.getPath());
		shadowOf(myInfo).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT, chosen));

		Intent crop = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		// The crop writes to the path the screen put in EXTRA_OUTPUT; different bytes from the
		// picked photo let the download check prove that the cropped file, not the original, was
		// uploaded.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(cropped.toPath(), new byte[] { 4, 5, 6 });
		shadowOf(myInfo).receiveResult(crop, Activity.RESULT_OK, new Intent());
		TestServer.settle();

		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		String url = (String) user.get("head_image");
		assertEquals(url, UserInfoUtils.getUserInfo(myInfo, UserInfoUtils.HEAD_IMAGE));
		// The stored head-image URL is served by the test backend, so reading it back confirms the
		// uploaded content.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(new byte[] { 4, 5, 6 }, in.readAllBytes());
		}
	}

	@Test
	public void birthdayInTheFutureIsRefusedAndAPastOneSaved() throws Exception {
		Calendar next = Calendar.getInstance();
		// January 1 of next year is after today whatever the run date, so this pick is always in
		// the future.
		next.add(Calendar.YEAR, 1);
		pickBirthday(next.get(Calendar.YEAR), 0, 1);
		assertEquals(myInfo.getString(R.string.choose_time_error), ShadowToast.getTextOfLatestToast());
		// birth_day may be absent from the row, so a missing key counts the same as an empty
		// value.
		assertEquals("", user.containsKey("birth_day") ? user.get("birth_day") : "");

		// DatePicker months are zero-based, so month 4 is May and the saved value is 1990-05-04.
		pickBirthday(1990, 4, 4);
		assertEquals("1990-05-04", user.get("birth_day"));
		assertEquals("1990-05-04", text(myInfo, R.id.tv_info_birthday));
	}

	/**
	 * Relies on the popup layout: child 1 is the DatePicker and child 0 is the control that
	 * confirms the date.
	 */
	private void pickBirthday(int year, int month, int day) throws Exception {
		myInfo.findViewById(R.id.tv_info_birthday).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup content = (ViewGroup) window.getContentView();
		((DatePicker) content.getChildAt(1)).updateDate(year, month, day);
		content.getChildAt(0).performClick();
		TestServer.settle();
	}

	@Test
	public void regionChosenLevelByLevelIsSaved() throws Exception {
		myInfo.findViewById(R.id.tv_info_address).performClick();
		Intent pick = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(WjhChooseAreaActivity.class, pick).setup().get();
		TestServer.settle();
		// Each click loads the next level of the region list, so the loop settles after every
		// click before the next row is looked up.
		for (String name : new String[] { "河南省", "郑州市", "金水区" }) {
			clickRow((ListView) picker.findViewById(R.id.lv_ca_choose_area), name);
			TestServer.settle();
		}
		assertTrue(picker.isFinishing());
		returnResult(picker, pick);

		assertEquals("河南省郑州市金水区", text(myInfo, R.id.tv_info_address));
		// 200 is the backend's id for the district chosen at the third level.
		assertEquals("200", user.get("district_id"));
	}

	@Test
	public void cityAndTypeChosenInTheirPickersAreSaved() throws Exception {
		myInfo.findViewById(R.id.tv_info_belong_to_area).performClick();
		Intent pickCity = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		Activity cities = Robolectric.buildActivity(ChooseCityActivity.class, pickCity).setup().get();
		TestServer.settle();
		ListView cityList = (ListView) cities.findViewById(R.id.hh_most_lv);
		// Lays out the rows so getChildAt can return them.
		shadowOf(cityList).populateItems();
		for (int i = 0; i < cityList.getChildCount(); i++) {
			TextView name = (TextView) cityList.getChildAt(i).findViewById(R.id.tv_city_name);
			// Clicks the name view inside the row rather than the row itself; the loop goes on
			// after a match.
			if (name != null && "洛阳".equals(name.getText().toString())) {
				name.performClick();
			}
		}
		returnResult(cities, pickCity);

		myInfo.findViewById(R.id.tv_info_belong_to_type).performClick();
		Intent pickType = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		Activity types = Robolectric.buildActivity(BelongToTypeActivity.class, pickType).setup().get();
		TestServer.settle();
		clickRow((ListView) types.findViewById(R.id.lv_belong_to_type), "货车");
		returnResult(types, pickType);

		// The expected ids are the backend's ids for the chosen city and business type.
		assertEquals("150", user.get("open_city_id"));
		assertEquals("6", user.get("merchant_type_id"));
		assertEquals("洛阳", UserInfoUtils.getUserInfo(myInfo, UserInfoUtils.CITY_NAME));
		assertEquals("货车", text(myInfo, R.id.tv_info_belong_to_type));
	}

	/** Hands the finished picker's result back to the profile screen and lets the request run. */
	private void returnResult(Activity finished, Intent request) throws Exception {
		ShadowActivity shadow = shadowOf(finished);
		// Asserting RESULT_OK first makes a cancelled picker fail here rather than in a later
		// assertion.
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		shadowOf(myInfo).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		TestServer.settle();
	}

	/**
	 * Serves both the region lists and the business-type list by trying the area-name view and
	 * then the type-name view in each row. It lays out the rows, clicks the first row whose text
	 * equals the name using its position as the id, and throws AssertionError when no row matches.
	 */
	private static void clickRow(ListView list, String name) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getChildAt(i).findViewById(R.id.tv_ia_area_name);
			if (row == null) {
				row = (TextView) list.getChildAt(i).findViewById(R.id.tv_belong_to_type_name);
			}
			if (name.equals(row.getText().toString())) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Casts the found view to TextView, which also covers EditText fields.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
