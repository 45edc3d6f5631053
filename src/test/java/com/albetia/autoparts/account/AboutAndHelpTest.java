/*
 * Exercises the about, help and contact screens against the test backend with a logged-in account
 * user. Each test builds an activity and taps views with performClick. It waits through
 * TestServer.settle for the app's request threads and the work they post, then checks toasts, the
 * share popup, started intents or the loaded page.
 */
package com.albetia.autoparts.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.AboutAutoPartsActivity;
import com.albetia.autoparts.ui.ContactUsActivity;
import com.albetia.autoparts.ui.WebViewHelperActivity;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** About the app with the version check, a help page, contact us. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// The reset comes first, so the account user is added to a fresh backend state.
		backend = TestServer.reset();
		AccountUser.logIn(backend, RuntimeEnvironment.getApplication());
	}

	@Test
	public void aboutShowsTheVersionAndFindsNoNewerOne() throws Exception {
		Activity about = Robolectric.setupActivity(AboutAutoPartsActivity.class);
		TestServer.settle();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_info)).getText().toString());

		// The update tap asks the backend, and settle lets that check finish. The expected answer
		// is the toast saying this is already the latest version.
		about.findViewById(R.id.tv_version_update).performClick();
		TestServer.settle();
		assertEquals(about.getString(R.string.new_last_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensTheShareSheetOnceTheShareTextIsLoaded() throws Exception {
		Activity about = Robolectric.setupActivity(AboutAutoPartsActivity.class);
		TestServer.settle();
		// There is no settle after the tap: the text loaded while the screen opened, so the sheet
		// must show at once.
		about.findViewById(R.id.tv_share_software).performClick();

		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet != null && sheet.isShowing());
	}

	@Test
	public void aShareTextThatFailedToLoadIsFetchedAgainOnTheShareTap() throws Exception {
		// without the method the stand-in answers 404, as on a dead network
		Backend.Method shareAddress = backend.methods.remove("shareaddress");
		Activity about = Robolectric.setupActivity(AboutAutoPartsActivity.class);
		TestServer.settle();
		// The handler is put back only after the screen's first load has failed. The first tap
		// then has to fetch the text again, and settle waits for that before the second tap looks
		// for the sheet.
		backend.methods.put("shareaddress", shareAddress);
		about.findViewById(R.id.tv_share_software).performClick();
		TestServer.settle();
		about.findViewById(R.id.tv_share_software).performClick();

		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet != null && sheet.isShowing());
	}

	@Test
	public void aboutUsOpensTheServersHelpPage() throws Exception {
		Activity about = Robolectric.setupActivity(AboutAutoPartsActivity.class);
		about.findViewById(R.id.tv_about_us).performClick();
		// getNextStartedActivity removes the intent it returns, and the helper_id extra chooses
		// the page.
		Intent help = shadowOf(about).getNextStartedActivity();
		assertEquals("2", help.getStringExtra("helper_id"));

		// Building the activity with the intent hands its extras to the page.
		Activity page = Robolectric.buildActivity(WebViewHelperActivity.class, help).setup().get();
		TestServer.settle();
		String url = shadowOf((WebView) page.findViewById(R.id.wv_helper)).getLastLoadedUrl();
		// The URL is fetched from the running backend directly, because the WebView shadow only
		// records what was loaded.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>关于我们</h3>"));
		}
	}

	@Test
	public void contactUsShowsTheCitysServiceAndDialsIt() throws Exception {
		Activity contact = Robolectric.setupActivity(ContactUsActivity.class);
		TestServer.settle();
		// These texts come from the backend and are set only after settle.
		assertEquals("0371-66660365", ((TextView) contact.findViewById(R.id.tv_service_tel)).getText().toString());
		assertEquals("郑州市金水区花园路1号", ((TextView) contact.findViewById(R.id.tv_person_address)).getText().toString());

		contact.findViewById(R.id.tv_dial_service_person).performClick();
		// Expects a dial intent, not a call, with the same number as a tel: URI.
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0371-66660365", dial.getData().toString());
	}
}
