/*
 * Robolectric tests of the activity's sharing calls: each must start the right chooser or app
 * intent, most of them for a result, and results fed back through onActivityResult must reach
 * Unity as messages. answer replays a result for the intent last started for a result, and inner
 * unwraps the intent a chooser offers.
 */
package com.obdaren.baseapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class ShareTest extends StartedAppTest {
	/**
	 * Request codes the tests expect for the native share, Messenger and LINE.
	 */
	private static final int NATIVE_SHARE = 896105713;
	private static final int MESSENGER_SHARE = 896105714;
	private static final int LINE_SHARE = 896105715;

	@Test
	public void shareResultsReachUnity() throws Exception {
		// Messenger must be installed and new enough for its share to start at all.
		install("com.facebook.orca", "300.0.0.13.119");
		activity.LaunchNativeShare("https://example.com");
		answer(Activity.RESULT_CANCELED);
		activity.ShareToMessengerNative("title", "description", "img", "200");
		answer(Activity.RESULT_OK);
		activity.ShareTextToLineWithScheme("hi");
		answer(Activity.RESULT_CANCELED);
		// A cancelled native share reports its result code, 0, while Messenger's OK and LINE's
		// cancel both report true.
		assertEquals(Arrays.asList("Native.OnLaunchNativeShareComplete(0)",
				"_FacebookMessengerMessageReceiver.OnShareResult(true)", "_LineMessageReceiver.OnShareResult(true)"),
				unityMessages());
	}

	@Test
	public void shareTextOffersTheSubjectAndBody() {
		activity.shareText("subject", "body");
		Intent send = inner(shadowOf(activity).getNextStartedActivity());
		assertEquals("text/plain", send.getType());
		assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("body", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void launchNativeShareAsksForTheResult() throws Exception {
		activity.LaunchNativeShare("https://example.com");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NATIVE_SHARE, started.requestCode);
		assertEquals("https://example.com", inner(started.intent).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareImgSharesTheFileThroughTheFileProvider() throws Exception {
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		activity.ShareImg(png);
		// The image is written to tempShare/pic.png under the files dir and shared as a content
		// URI from the app's fileprovider authority.
		File file = new File(app.getFilesDir(), "tempShare/pic.png");
		assertArrayEquals(png, Files.readAllBytes(file.toPath()));
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NATIVE_SHARE, started.requestCode);
		Intent send = inner(started.intent);
		assertEquals("image/*", send.getType());
		assertEquals(Uri.parse("content://com.obdaren.baseapp.fileprovider/tempShare/pic.png"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void messengerShareTellsMissingTooOldOrStarts() {
		activity.ShareToMessengerNative("title", "description", "img", "200");
		install("com.facebook.orca", "150.0.0.1");
		activity.ShareToMessengerNative("title", "description", "img", "200");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("_FacebookMessengerMessageReceiver.OnShareResult(uninstalled)",
				"_FacebookMessengerMessageReceiver.OnShareResult(150.0.0.1)"), unityMessages());

		activity.ShareToMessengerNative("title", "description", "img", "100");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MESSENGER_SHARE, started.requestCode);
		assertEquals("com.facebook.orca", started.intent.getPackage());
		assertEquals("title\nimg", started.intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void lineSharesWithSchemeAndNative() {
		activity.ShareTextToLineWithScheme("hi #1?");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LINE_SHARE, started.requestCode);
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		// The text is percent-encoded into the path: space, '#' and '?' become %20, %23 and %3F.
		assertEquals("line://msg/text/hi%20%231%3F", started.intent.getDataString());

		// The native LINE share goes through a chooser whose intent is bound to the LINE package,
		// under the same request code.
		activity.ShareTextToLineWithNative("hi");
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LINE_SHARE, started.requestCode);
		Intent send = inner(started.intent);
		assertEquals("jp.naver.line.android", send.getPackage());
		assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private void answer(int resultCode) {
		// The started intent itself is passed back so the shadow matches it to its request code
		// before calling onActivityResult.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, null);
	}

	/** The intent that a chooser offers. */
	private static Intent inner(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
