/*
 * Boots the app under Robolectric on a messages file and prints what each row, tap, dialog, spoken
 * text and toast produced; SmsReaderTest reuses its static helpers. load must run before launch,
 * because the pages read the providers while launch builds them. showPage and tap idle the main
 * looper so that queued work finishes before anything is read. launch nulls the pages' static
 * fragment fields so that showPage does not hand back a fragment left from an earlier launch.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stubs.ContactsProvider;
import stubs.SmsProvider;

/**
 * Starts the app under Robolectric on a messages file (-Dmessages=FILE) and prints, page by page,
 * each row as the list shows it and what a tap on it showed and said. Lines of the file:
 * inbox|address|yyyy-MM-dd HH:mm or today HH:mm|body (also sent, draft), contact|number|name and
 * setting|key|value.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Without -Dmessages, stubs/messages.txt relative to the working directory is read.
        load(Files.readAllLines(Paths.get(System.getProperty("messages", "stubs/messages.txt"))));
        MainActivity activity = launch().get();
        // TextToSpeech keeps pitch and rate, in hundredths, in its private mParams
        Bundle voice = ReflectionHelpers.getField(MainActivity.textToSpeech, "mParams");
        // Dividing the stored hundredths by 100 prints multipliers, so a stored rate of 150 prints
        // 1.5.
        System.out.println("TTS language " + shadowOf(MainActivity.textToSpeech).getCurrentLanguage()
                + ", pitch " + voice.getInt("pitch") / 100f + ", speech rate " + voice.getInt("rate") / 100f);
        String[] titles = activity.getResources().getStringArray(R.array.page_titles);
        for (int page = 0; page < titles.length; page++) {
            System.out.println("== " + titles[page] + " ==");
            ListView list = showPage(activity, page).getListView();
            for (int position = 0; position < list.getCount(); position++) {
                System.out.println(rowText(list, position));
                tap(list, position);
                // Null when the tap opened no dialog, since tap reset the record first.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("  dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
                System.out.println("  said:   " + shadowOf(MainActivity.textToSpeech).getLastSpokenText());
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("  toast:  " + ShadowToast.getTextOfLatestToast());
                }
            }
        }
    }

    /** Registers the two stand-ins and stores the lines' messages, contacts and settings. */
    static void load(List<String> lines) throws Exception {
        // Binds the two test providers to their authorities so the app's sms and contacts queries
        // reach them.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String line : lines) {
            // Limit -1 keeps trailing empty fields, so "draft||when|" still yields four fields
            // with an empty body.
            String[] field = line.split("\\|", -1);
            ContentValues values = new ContentValues();
            if (field[0].equals("contact")) {
                values.put(ContactsContract.PhoneLookup.NUMBER, field[1]);
                values.put(ContactsContract.PhoneLookup.DISPLAY_NAME, field[2]);
                resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
            } else if (field[0].equals("setting")) {
                // Exactly "true" or "false" is stored as a boolean; any other value is stored as a
                // string.
                if (field[2].equals("true") || field[2].equals("false")) {
                    settings.putBoolean(field[1], Boolean.parseBoolean(field[2]));
                } else {
                    settings.putString(field[1], field[2]);
                }
            } else if (field.length == 4) {
                // "today 09:07" becomes the current day's yyyy-MM-dd followed by 09:07, and the
                // stored date is in epoch milliseconds.
                String when = field[2].replace("today", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                values.put("address", field[1]);
                values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(when).getTime());
                values.put("body", field[3]);
                resolver.insert(Uri.parse("content://sms/" + field[0]), values);
            }
        }
        // A single commit covers every setting line, before any activity reads them.
        settings.commit();
    }

    /** Starts MainActivity afresh; each page's loading task runs at once on the calling thread. */
    static ActivityController<MainActivity> launch() {
        InboxFragment.inboxFragment = null;
        SentFragment.sentFragment = null;
        DraftFragment.draftFragment = null;
        // Each AsyncTask runs inline on execute, so a page's rows exist as soon as it is created.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric has no speech engine to bind: answer for it, as a phone's engine does once ready.
        shadowOf(MainActivity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Drains the main looper so work posted during setup and onInit completes before the
        // caller looks at anything.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Swipes to a page and returns its list fragment. */
    static ListFragment showPage(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // The page indexes the three static fields, so any page outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return new ListFragment[]{InboxFragment.inboxFragment, SentFragment.sentFragment, DraftFragment.draftFragment}[page];
    }

    /** Sender, date and body as the row at this position shows them. */
    static String rowText(ListView list, int position) {
        // Asks the adapter for a new row with no recycled view, so the text is exactly what
        // getView binds for that position.
        android.view.View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.address, R.id.date, R.id.body}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return String.join(" | ", texts);
    }

    static void tap(ListView list, int position) {
        // Clearing the toast, dialog and spoken text first means that afterwards each reflects
        // only this tap.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        shadowOf(MainActivity.textToSpeech).clearLastSpokenText();
        // performItemClick goes through the list's item click listener, the same path a real tap
        // takes, passing the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
