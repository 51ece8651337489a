/*
 * Reads the user's text-to-speech and reading settings from the default shared preferences and
 * turns the list choices, stored as numeric strings, into pitch and speech-rate factors or a
 * Locale. Each getter reads the stored value afresh on every call, so a changed setting takes
 * effect the next time it is asked for.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public class GetPreferences {
    private SharedPreferences sharedPreferences;
    public GetPreferences(Context activityContext){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext);
    }
    public float getPitch(){
        float pitch;
        // The stored string is parsed as an integer, so a non-numeric value throws
        // NumberFormatException. A number outside 1 to 5 falls back to 1.0. With nothing stored
        // the key defaults to "3", giving normal pitch 1.0, while choice 1 gives 0.2.
        switch (Integer.parseInt(sharedPreferences.getString("pitch_list","3"))){
            case 1:
                pitch=0.2f;
                break;
            case 2:
                pitch=0.5f;
                break;
            case 3:
                pitch=1.0f;
                break;
            case 4:
                pitch=1.5f;
                break;
            case 5:
                pitch=2.0f;
                break;
            default:
                pitch=1.0f;
        }
        return pitch;
    }
    public float getSpeechRate(){
        float speechRate;
        // Same scheme as pitch, except that choice 1 gives 0.1; an unset key defaults to "3", the
        // normal rate 1.0.
        switch (Integer.parseInt(sharedPreferences.getString("speech_rate_list","3"))){
            case 1:
                speechRate=0.1f;
                break;
            case 2:
                speechRate=0.5f;
                break;
            case 3:
                speechRate=1.0f;
                break;
            case 4:
                speechRate=1.5f;
                break;
            case 5:
                speechRate=2.0f;
                break;
            default:
                speechRate=1.0f;
        }
        return speechRate;
    }
    public Locale getLang(){
        Locale language;
        // Choices 1 to 9 map to fixed locales; an unset key defaults to "1", and any other number
        // also falls back to English.
        switch (Integer.parseInt(sharedPreferences.getString("language_list","1"))){
            case 1:
                language = Locale.ENGLISH;
                break;
            case 2:
                language = Locale.ITALIAN;
                break;
            case 3:
                language = Locale.FRENCH;
                break;
            case 4:
                language = Locale.GERMAN;
                break;
            case 5:
                language = Locale.CANADA_FRENCH;
                break;
            case 6:
                language = Locale.CHINESE;
                break;
            case 7:
                language = Locale.TAIWAN;
                break;
            case 8:
                language = Locale.JAPANESE;
                break;
            case 9:
                language = Locale.KOREAN;
                break;
            default:
                language = Locale.ENGLISH;
        }
        return language;
    }
    /**
     * Both reading switches default to true when they have never been set.
     */
    public boolean getReadContactDetails(){
        return sharedPreferences.getBoolean("read_contact",true);
    }
    public boolean getReadDateDetails(){
        return sharedPreferences.getBoolean("read_date",true);
    }
    public int getAppUsageNumber(){
        return sharedPreferences.getInt("app_usage",0);
    }
}
