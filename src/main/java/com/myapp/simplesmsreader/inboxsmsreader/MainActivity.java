/*
 * Hosts a ViewPager of list pages and owns the TextToSpeech engine they read with, kept static so
 * it can be reached by class name, as the tests do. Each onCreate writes a usage count one higher
 * and builds a fresh engine. The engine binds asynchronously, so voice settings are applied in
 * onInit once it reports success, and again on every onRestart, for example on return from
 * SettingsActivity. The options menu opens the settings screen, and onDestroy shuts the engine
 * down.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Three swipeable pages, Inbox, Sent and Draft. Holds the TextToSpeech that the pages read with.
 */
public class MainActivity extends FragmentActivity implements TextToSpeech.OnInitListener {
    /**
     * Each onCreate replaces this with a new engine.
     */
    public static TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reads the stored count and writes it back one higher under app_usage, so a first launch
        // stores 1 and a second stores 2, as the tests check.
        int usage = new GetPreferences(this).getAppUsageNumber() + 1;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("app_usage", usage).apply();
        // Settings cannot be applied yet because the engine is not ready here; onInit applies them
        // once it reports SUCCESS.
        textToSpeech = new TextToSpeech(this, this);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onInit(int status) {
        // On any other status the engine keeps its defaults until the next onRestart applies the
        // settings.
        if (status == TextToSpeech.SUCCESS) {
            applyVoiceSettings();
        }
    }

    /** Back from the settings screen, so the next reading uses what was chosen there. */
    @Override
    protected void onRestart() {
        super.onRestart();
        applyVoiceSettings();
    }

    /**
     * Reads language, pitch and speech rate fresh from preferences on each call, so a change saved
     * in settings takes effect at the next onRestart.
     */
    private void applyVoiceSettings() {
        GetPreferences preferences = new GetPreferences(this);
        textToSpeech.setLanguage(preferences.getLang());
        textToSpeech.setPitch(preferences.getPitch());
        textToSpeech.setSpeechRate(preferences.getSpeechRate());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        // Other items go to the default handling, which returns false when nothing handles them.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Shows the message with a single OK button that only dismisses the dialog; the context must
     * be an activity for the dialog window to attach.
     */
    public static void showDialogBox(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        /**
         * Filled from the activity's resources when the adapter is built; its length sets the page
         * count and its entries the tab titles.
         */
        private final String[] titles = getResources().getStringArray(R.array.page_titles);

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position past 1 yields the draft page, so the title array alone decides how
            // many pages there are.
            if (position == 0) {
                return InboxFragment.newInstance();
            } else if (position == 1) {
                return SentFragment.newInstance();
            }
            return DraftFragment.newInstance();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
