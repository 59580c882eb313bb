/*
 * Drives NormalappActivity under Robolectric through the helpers in Start and checks its start-up
 * flow, dialogs, drawer, navigation and helper methods. Most tests go through start(), which
 * launches the activity and grants request 1000 if the activity asked for it, so the start logic
 * runs. Values written to the "galaxycraft" and "lang" preferences before launching select the
 * greeting name, battery display, feedback, offline mode and language. The results are then read
 * back as the latest alert dialog's text, the next started activity's short class name and the
 * state of the drawer.
 */
package com.sytenia.bot.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NormalappActivityTest {
	
	/**
	 * A one-element result; Start.answer sees PERMISSION_GRANTED first and grants
	 * READ_EXTERNAL_STORAGE before passing it to the activity.
	 */
	private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
	/**
	 * Compared with equals, so the offline toast must match this text character for character.
	 */
	private static final String OFFLINE = "Diese Funktion ist im offline Modus nicht verfügbar";
	
	/**
	 * Answers only when the activity actually requested a permission; when storage is already
	 * granted no request exists and nothing is answered.
	 */
	private static NormalappActivity start() {
		NormalappActivity _activity = Start.launch();
		if (shadowOf(_activity).getLastRequestedPermission() != null) Start.answer(_activity, 1000, GRANTED);
		return _activity;
	}
	
	/**
	 * The latest alert dialog in Start.text's form, e.g. "Hallo | Max | [OK]".
	 */
	private static String latest() {
		return Start.text(ShadowAlertDialog.getLatestAlertDialog());
	}
	
	private static String opened(NormalappActivity _activity) {
		// Drains the started-activity queue and gives the first explicit component's short name,
		// such as ".SettingActivity"; intents without a component are consumed and skipped, so a
		// later call only sees activities started after this one.
		for (Intent _next; (_next = shadowOf(_activity).getNextStartedActivity()) != null; ) {
			if (_next.getComponent() != null) return _next.getComponent().getShortClassName();
		}
		return null;
	}
	
	/**
	 * Only the start-side drawer of _drawer is checked.
	 */
	private static boolean drawerOpen(NormalappActivity _activity) {
		return ((DrawerLayout) _activity.findViewById(R.id._drawer)).isDrawerOpen(Gravity.START);
	}
	
	/** Stores "lang", presses the view, then the dialog's button; gives the dialog's title and what opened. */
	private static String choose(String _lang, String _view, String _label) {
		// Written before start() so the activity already finds the language during launch.
		Start.prefs("lang").edit().putString("lang", _lang).commit();
		NormalappActivity _activity = start();
		Start.tap(_activity, _view);
		// Keeps only the title: "Settings | ... | [To the Settings]" split on " |" gives
		// "Settings".
		String _title = latest().split(" \\|")[0];
		Start.press(_label);
		// Gives e.g. "Settings -> .SettingActivity", "null" when nothing was opened, and ",
		// finished" appended when the pressed button finished the activity.
		return _title + " -> " + opened(_activity) + (_activity.isFinishing() ? ", finished" : "");
	}
	
	private static void assertOfflineToastOnly(String _view) {
		// With "o" stored, tapping the view must only toast the offline text: no new dialog and no
		// started activity.
		Start.prefs("galaxycraft").edit().putString("o", "o").commit();
		NormalappActivity _activity = start();
		// Counted before the tap because the shown-dialog list already holds the greeting from the
		// start.
		int _dialogs = ShadowDialog.getShownDialogs().size();
		Start.tap(_activity, _view);
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		assertEquals(_dialogs, ShadowDialog.getShownDialogs().size());
		assertNull(opened(_activity));
	}
	
	private static int dataListeners() throws Exception {
		// Reads the stub reference's private list by reflection; the count is meaningful only
		// because the stub FirebaseDatabase hands out the same reference object for "Data" every
		// time.
		Field _field = DatabaseReference.class.getDeclaredField("_listeners");
		_field.setAccessible(true);
		return ((List<?>) _field.get(FirebaseDatabase.getInstance().getReference("Data"))).size();
	}
	
	@Test
	public void startAsksForStorageAndAnyAnswerTo1000RunsTheLogic() throws Exception {
		// The count is taken first and compared relatively, so listeners left on the shared stub
		// instance do not matter.
		int _listeners = dataListeners();
		ActivityController<NormalappActivity> _controller = Robolectric.buildActivity(NormalappActivity.class).setup();
		NormalappActivity _activity = _controller.get();
		assertEquals("Galaxy-Bot", ((Toolbar) _activity.findViewById(R.id._toolbar)).getTitle());
		// setup() runs create, start and resume; exactly one listener is expected on "Data" after
		// it.
		assertEquals(_listeners + 1, dataListeners());
		ShadowActivity.PermissionsRequest _request = shadowOf(_activity).getLastRequestedPermission();
		assertEquals(1000, _request.requestCode);
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, _request.requestedPermissions[0]);
		// A different request code, even denied, must not run the start logic, so no dialog may
		// appear.
		Start.answer(_activity, 999, new int[]{PackageManager.PERMISSION_DENIED});
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// Code 1000 with an empty result array, the form Android uses for a cancelled prompt, must
		// still run the logic and show the greeting.
		Start.answer(_activity, 1000, new int[0]);
		assertTrue(latest().startsWith("Hallo |"));
		// Destroying the activity must remove its listener again, bringing the count back to where
		// it started.
		_controller.pause().stop().destroy();
		assertEquals(_listeners, dataListeners());
	}
	
	@Test
	public void grantedStorageRunsTheLogicAtOnceWithoutAsking() {
		// Granted before launch, so Start.launch is used directly: the activity must not request
		// and must show the greeting at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		NormalappActivity _activity = Start.launch();
		assertNull(shadowOf(_activity).getLastRequestedPermission());
		assertTrue(latest().startsWith("Hallo |"));
	}
	
	@Test
	public void greetingShowsTheStoredName() {
		Start.prefs("galaxycraft").edit().putString("name", "Max").commit();
		start();
		// The stored name appears as the greeting's message, with a single OK button.
		assertEquals("Hallo | Max | [OK]", latest());
	}
	
	@Test
	public void drawerOpensTwoSecondsAfterTheStart() throws Exception {
		NormalappActivity _activity = start();
		// A second activity is destroyed before its two seconds pass; it must still be closed
		// afterwards, so the delayed opening must not act on it.
		ActivityController<NormalappActivity> _closed = Robolectric.buildActivity(NormalappActivity.class).setup();
		_closed.pause().stop().destroy();
		// 60 frames of 16 ms are only about 0.96 s of looper time, so the drawer must still be
		// closed.
		Start.frames(_activity);
		assertFalse(drawerOpen(_activity));
		// Looper time reaches only about 1.9 s after both frame runs, so the real 2.1 s sleep is
		// what lets a wall-clock two-second timer elapse; the frames after it run what the timer
		// posted and move the drawer.
		Thread.sleep(2100);
		Start.frames(_activity);
		Start.frames(_closed.get());
		assertTrue(drawerOpen(_activity));
		assertFalse(drawerOpen(_closed.get()));
	}
	
	@Test
	public void batteryShowsAndOnlyOneToFivePercentWarnsWithAFinishingOk() {
		// With "ha" stored, each launch must show the battery level in akku.
		Start.prefs("galaxycraft").edit().putString("ha", "ha").commit();
		NormalappActivity _activity = null;
		// 0 and 6 lie just outside 1 to 5 and 1 and 5 are its edges, so only the last two may add
		// the warning.
		for (int _level : new int[]{0, 6, 1, 5}) {
			Start.battery(_level);
			// Only dialogs shown by this launch are read; earlier launches' dialogs stay in the
			// shown list.
			int _from = ShadowDialog.getShownDialogs().size();
			_activity = start();
			assertEquals(String.valueOf(_level), ((TextView) _activity.findViewById(R.id.akku)).getText().toString());
			String _titles = "";
			for (android.app.Dialog _dialog : ShadowDialog.getShownDialogs().subList(_from, ShadowDialog.getShownDialogs().size())) {
				_titles += Start.text((android.app.AlertDialog) _dialog).split(" \\|")[0] + "; ";
			}
			// For level 5 the warning comes before the greeting: "Zu wenig Akku; Hallo; ".
			assertEquals(_level == 1 || _level == 5 ? "Zu wenig Akku; Hallo; " : "Hallo; ", _titles);
		}
		// After the level-5 launch, press takes the newest showing dialog: the first OK closes the
		// greeting without finishing, the second reaches the warning, whose OK finishes the
		// activity.
		Start.press("OK");
		assertFalse(_activity.isFinishing());
		Start.press("OK");
		assertTrue(_activity.isFinishing());
	}
	
	@Test
	public void feedbackShowsOnceAndEachAnswerSetsBest() {
		for (String _label : new String[]{"Bewerten", "Später", "Nie"}) {
			// Clearing galaxycraft before each round makes the feedback dialog show; each of its
			// three buttons must set best to 1.
			Start.prefs("galaxycraft").edit().clear().commit();
			NormalappActivity _activity = start();
			Start.press(_label);
			assertEquals("1", ((TextView) _activity.findViewById(R.id.best)).getText().toString());
		}
		// This fourth launch keeps the stored answer, so it must not show feedback; the count
		// stays at the three earlier ones.
		start();
		int _feedback = 0;
		for (android.app.Dialog _dialog : ShadowDialog.getShownDialogs()) {
			if (Start.text((android.app.AlertDialog) _dialog).startsWith("Feedback |")) _feedback++;
		}
		assertEquals(3, _feedback);
	}
	
	@Test
	public void offlineModeShowsANoticeAtTheStart() {
		Start.prefs("galaxycraft").edit().putString("o", "o").commit();
		start();
		assertEquals("Sie sind im Offlinemodus", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void fabMenuOpensChatnameSettingsAndReminders() {
		NormalappActivity _activity = start();
		// Each row is the fab menu button to press and the short class name that must open;
		// "Abbrechen" also opens the reminders.
		String[][] _cases = {{"Chatnamen ändern", ".ChatnameActivity"}, {"Einstellungen", ".SettingActivity"}, {"Abbrechen", ".ErinnerungenActivity"}};
		for (String[] _case : _cases) {
			Start.tap(_activity, "_fab");
			assertTrue(latest().startsWith("Menü |"));
			Start.press(_case[0]);
			assertEquals(_case[1], opened(_activity));
		}
	}
	
	@Test
	public void drawerSettingsIsEnglishOnlyForExactlyEnglisch() {
		// Only the exact "Englisch" gives English; lower-case "englisch" gets the German dialog,
		// so the language comparison is case-sensitive.
		assertEquals("Settings -> .SettingActivity", choose("Englisch", "a", "To the Settings"));
		assertEquals("Einstellungen -> .SettingActivity", choose("englisch", "a", "Zu den Einstellungen"));
	}
	
	@Test
	public void drawerStatusOpensOnlyInEnglish() {
		assertEquals("Live status -> .StatusActivity", choose("Englisch", "b", "To the status"));
		// In any other language the status entry only says it is coming, and its OK opens nothing,
		// hence "null".
		assertEquals("Kommt noch -> null", choose("", "b", "OK"));
	}
	
	@Test
	public void drawerCommandsOpenInBothLanguages() {
		assertEquals("Commands -> .BefehleActivity", choose("Englisch", "c", "To the commands"));
		assertEquals("Befehle -> .BefehleActivity", choose("", "c", "Zu den Befehlen"));
	}
	
	@Test
	public void drawerNewsletterOpensTheQuiz() {
		assertEquals("Newsletter -> .QuizActivity", choose("", "d", "Zum Newsletter"));
	}
	
	@Test
	public void drawerSoonOpensRemindersAndFinishes() {
		// Here OK both opens the reminders and finishes the activity.
		assertEquals("Bald verfügbar -> .ErinnerungenActivity, finished", choose("", "e", "OK"));
	}
	
	@Test
	public void drawerDirectMessageOpensOnlineAndOnlyToastsOffline() {
		// Preferences start empty in each test, so choose runs online and the dialog opens;
		// assertOfflineToastOnly then sets offline mode for the same entry.
		assertEquals("WA Direktnachricht -> .WhatsappActivity", choose("", "f", "Direkt anschreiben"));
		assertOfflineToastOnly("f");
	}
	
	@Test
	public void drawerChatOpensOnlineAndOnlyToastsOffline() {
		assertEquals("Chat -> .GchatActivity", choose("", "g", "Zum Chat"));
		assertOfflineToastOnly("g");
	}
	
	@Test
	public void backAsksAndOnlyJaFinishes() {
		NormalappActivity _activity = start();
		Start.tap(_activity, "back");
		// Abbrechen must leave the activity running; only Ja finishes it.
		assertEquals("App beenden | Wollen sie die App wirklick beenden | [Ja] [Abbrechen]", latest());
		Start.press("Abbrechen");
		assertFalse(_activity.isFinishing());
		Start.tap(_activity, "back");
		Start.press("Ja");
		assertTrue(_activity.isFinishing());
	}
	
	@Test
	public void toolbarIconTogglesTheDrawerInsteadOfBack() {
		NormalappActivity _activity = start();
		int _dialogs = ShadowDialog.getShownDialogs().size();
		// Tapping the toolbar's navigation button twice must open then close the drawer and show
		// no exit dialog, so the icon is not handled as back.
		Start.tap(_activity, "nav");
		assertTrue(drawerOpen(_activity));
		Start.tap(_activity, "nav");
		assertFalse(drawerOpen(_activity));
		assertEquals(_dialogs, ShadowDialog.getShownDialogs().size());
	}
	
	/**
	 * At xhdpi the density is 2, so getDip(16) must give 32.0 rather than an unscaled 16.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void helpersOnTheActivity() {
		NormalappActivity _activity = start();
		_activity.showMessage("Hi");
		assertEquals("Hi", ShadowToast.getTextOfLatestToast());
		View _fab = _activity.findViewById(R.id._fab);
		int[] _window = new int[2];
		_fab.getLocationInWindow(_window);
		assertEquals(_window[0], _activity.getLocationX(_fab));
		assertEquals(_window[1], _activity.getLocationY(_fab));
		HashSet<Integer> _seen = new HashSet<>();
		// 200 draws must hit all of 3, 4 and 5, so both bounds are inclusive; the chance of
		// missing a value by luck is about 3 × (2/3)^200, negligible.
		for (int _i = 0; _i < 200; _i++) _seen.add(_activity.getRandom(3, 5));
		assertEquals(new HashSet<>(Arrays.asList(3, 4, 5)), _seen);
		// A minimum above the maximum must throw.
		assertThrows(IllegalArgumentException.class, () -> _activity.getRandom(5, 3));
		ListView _list = new ListView(_activity);
		_list.setAdapter(new ArrayAdapter<>(_activity, android.R.layout.simple_list_item_multiple_choice, new String[]{"x", "y", "z"}));
		_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_list.setItemChecked(0, true);
		_list.setItemChecked(2, true);
		// Item 0 is checked and then unchecked, leaving only position 2, which comes back as the
		// Double 2.0.
		_list.setItemChecked(0, false);
		assertEquals(Arrays.asList(2.0), _activity.getCheckedItemPositionsToArray(_list));
		float _density = _activity.getResources().getDisplayMetrics().density;
		assertEquals(16 * _density, _activity.getDip(16), 0.001);
		assertEquals(_activity.getResources().getDisplayMetrics().widthPixels, _activity.getDisplayWidthPixels());
		assertEquals(_activity.getResources().getDisplayMetrics().heightPixels, _activity.getDisplayHeightPixels());
	}
}
