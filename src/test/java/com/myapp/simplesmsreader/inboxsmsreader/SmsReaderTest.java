/*
 * Drives the whole app under Robolectric through Start's helpers. Each test loads messages,
 * contacts or settings, launches MainActivity, swipes to a page, then reads or taps rows and
 * checks the row text, the dialog message, the spoken text, toasts or stored preferences. The
 * expected strings fix the row date format (a time for today, month, day and year otherwise), the
 * sentence each page speaks, and how read_contact and read_date shape it. Because the engine is
 * static, spoken() inspects the engine of the latest launch.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmsReaderTest {

    /**
     * Reflects only the latest tap, since tap clears the last spoken text before clicking.
     */
    private static String spoken() {
        return shadowOf(MainActivity.textToSpeech).getLastSpokenText();
    }

    /**
     * Assumes the latest tap opened a dialog; tap resets the dialog record first.
     */
    private static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Loads before launching because the pages read the providers while launch builds them; page 0
     * is inbox, 1 sent and 2 draft.
     */
    private static ListView page(int page, String... lines) throws Exception {
        Start.load(Arrays.asList(lines));
        return Start.showPage(Start.launch().get(), page).getListView();
    }

    @Test
    public void inboxListsNewestFirstAndTapReadsSenderDateAndBody() throws Exception {
        // The second number matches Alice's contact, so her name replaces the address; today's row
        // sorts first and shows only its time, while the older one shows its date.
        ListView list = page(0, "contact|+15551234567|Alice",
                "inbox|+15557654321|2020-03-14 10:00|Parcel sent",
                "inbox|+15551234567|today 09:07|Lunch?");
        assertEquals("Alice | 9:07 am | Lunch?", Start.rowText(list, 0));
        assertEquals("+15557654321 | Mar 14 2020 | Parcel sent", Start.rowText(list, 1));
        Start.tap(list, 0);
        // The spoken form joins name, time and body with " that ." while the dialog shows the body
        // alone.
        assertEquals("Alice messaged on 9:07 am that .Lunch?", spoken());
        assertEquals("Lunch?", dialog());
    }

    @Test
    public void todaysTimesShowTwoDigitMinutes() throws Exception {
        // Rows come newest first, so 13:05, 12:00 and 00:30 land at positions 0, 1 and 2; the
        // expected texts make noon "12:00 noon" and the midnight hour "12:30 am".
        ListView list = page(0, "inbox|1|today 00:30|a", "inbox|1|today 12:00|b", "inbox|1|today 13:05|c");
        // Splitting on " | " puts the date column at index 1.
        assertEquals("1:05 pm", Start.rowText(list, 0).split(" \\| ")[1]);
        assertEquals("12:00 noon", Start.rowText(list, 1).split(" \\| ")[1]);
        assertEquals("12:30 am", Start.rowText(list, 2).split(" \\| ")[1]);
    }

    @Test
    public void sameDayOfAnEarlierYearShowsItsDate() throws Exception {
        // Exactly one year back shares today's month and day, yet it must still show a full date
        // rather than a time.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        ListView list = page(0, "inbox|1|" + new SimpleDateFormat("yyyy-MM-dd 10:00").format(lastYear.getTime()) + "|a");
        assertEquals(new SimpleDateFormat("MMM d yyyy").format(lastYear.getTime()), Start.rowText(list, 0).split(" \\| ")[1].trim());
    }

    @Test
    public void sentTapReadsRecipientDateAndBody() throws Exception {
        ListView list = page(1, "sent|+15551234567|2020-03-14 10:00|On my way");
        Start.tap(list, 0);
        assertEquals("You have messaged +15551234567 on Mar 14 2020 that .On my way", spoken());
        assertEquals("On my way", dialog());
    }

    @Test
    public void draftTapReadsBodyAlone() throws Exception {
        // A draft has no recipient, so the address field is empty and the expected speech is the
        // body alone.
        ListView list = page(2, "draft||2020-03-14 10:00|Buy milk");
        Start.tap(list, 0);
        assertEquals("Buy milk", spoken());
        assertEquals("Buy milk", dialog());
    }

    @Test
    public void tapWithNoListShowsErrorToast() {
        // No SMS provider: the load fails and no list is set.
        MainActivity activity = Start.launch().get();
        InboxFragment inbox = (InboxFragment) Start.showPage(activity, 0);
        // Calls the click handler directly with a null view, because no adapter exists to produce
        // a row.
        inbox.onListItemClick(inbox.getListView(), null, 0, 0);
        assertEquals("Some error occurred. Please try again after sometime.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readContactAndReadDateShapeTheSpokenText() throws Exception {
        Start.load(Arrays.asList("inbox|5551|2020-03-14 10:00|Hi", "sent|5552|2020-03-14 10:00|Yo"));
        MainActivity activity = Start.launch().get();
        ListView inbox = Start.showPage(activity, 0).getListView();
        ListView sent = Start.showPage(activity, 1).getListView();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Each case is read_contact, read_date, the expected inbox speech and the expected sent
        // speech; with both off, inbox speech falls to the bare body.
        String[][] cases = {
                {"true", "false", "5551 messaged that .Hi", "You have messaged 5552 that .Yo"},
                {"false", "true", "Received a message on Mar 14 2020 that .Hi", "You have messaged on Mar 14 2020 that .Yo"},
                {"false", "false", "Hi", "You have messaged .Yo"}};
        for (String[] c : cases) {
            // commit writes synchronously, so the tap right after reads the new flags.
            preferences.edit().putBoolean("read_contact", Boolean.parseBoolean(c[0]))
                    .putBoolean("read_date", Boolean.parseBoolean(c[1])).commit();
            Start.tap(inbox, 0);
            assertEquals(c[2], spoken());
            Start.tap(sent, 0);
            assertEquals(c[3], spoken());
        }
    }

    @Test
    public void settingsMenuOpensTheFivePreferences() {
        MainActivity activity = Start.launch().get();
        // clickMenuItem returns the handler's result, which is true only for the settings item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        // Builds the screen from the intent MainActivity actually started, so it also checks that
        // the menu targets SettingsActivity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(5, settings.getPreferenceScreen().getPreferenceCount());
        for (String key : new String[]{"pitch_list", "speech_rate_list", "language_list", "read_contact", "read_date"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    public void chosenVoiceReachesTheTtsAtStartAndAfterSettings() throws Exception {
        // The stored choices must reach the engine both at launch and, after new values are saved,
        // on restart.
        Start.load(Arrays.asList("setting|language_list|3", "setting|pitch_list|5", "setting|speech_rate_list|1"));
        ActivityController<MainActivity> controller = Start.launch();
        // Fetched once: a restart does not run onCreate, so the same engine and Bundle carry the
        // new values.
        Bundle voice = ReflectionHelpers.getField(MainActivity.textToSpeech, "mParams");
        assertEquals(Locale.FRENCH, shadowOf(MainActivity.textToSpeech).getCurrentLanguage());
        assertEquals(200, voice.getInt("pitch"));
        assertEquals(10, voice.getInt("rate"));
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putString("language_list", "8").putString("pitch_list", "2").putString("speech_rate_list", "4").commit();
        // Follows the path of returning from another activity, so onRestart reapplies the settings
        // without a new onCreate.
        controller.pause().stop().restart().start().resume();
        assertEquals(Locale.JAPANESE, shadowOf(MainActivity.textToSpeech).getCurrentLanguage());
        assertEquals(50, voice.getInt("pitch"));
        assertEquals(150, voice.getInt("rate"));
    }

    @Test
    public void eachLaunchCountsOneMoreUse() {
        // The first launch stores 1 and is torn down; the second shares the same preferences and
        // stores 2.
        Start.launch().pause().stop().destroy();
        MainActivity activity = Start.launch().get();
        assertEquals(2, new GetPreferences(activity).getAppUsageNumber());
    }

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(UtilityClass.isOnline(context));
        // The default shadow reports a connected network; clearing the active network info is what
        // turns isOnline false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(UtilityClass.isOnline(context));
    }
}
