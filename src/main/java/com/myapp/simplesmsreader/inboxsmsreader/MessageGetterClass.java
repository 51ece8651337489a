/*
 * Reads every message from one SMS content provider path given at construction and turns each row
 * into a Message with its body, a display date and an address. The date is a short time for
 * messages from today and a locale-formatted date otherwise. The address is replaced by a contact
 * name when ContactNameGetterClass finds one. Any failure makes getAllSMS return null instead of a
 * partial list.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageGetterClass {
    String path;
    MessageGetterClass(String path){
        this.path = path;
    }
    public List<Message> getAllSMS(Context context) {
        List<Message> lstSms=null;
        Message objSms;
        try {
            lstSms = new ArrayList<Message>();
            Cursor c = context.getContentResolver().query(Uri.parse(path), null, null, null, null);
            // One Calendar is reused for every row; setTimeInMillis below resets it each time.
            Calendar cal= Calendar.getInstance();
            // An empty folder skips the loop and returns an empty list, not null.
            if (c.moveToFirst()) {
                int totalSMS = c.getCount();
                for (int i = 0; i < totalSMS; i++) {
                    objSms=new Message();//populating the message class object objSMS
                    objSms.setMessageContent(c.getString(c.getColumnIndexOrThrow("body")));
                    cal.setTimeInMillis(c.getLong(c.getColumnIndexOrThrow("date")));
                    Date date=cal.getTime();
                    Calendar cal_today=Calendar.getInstance();
                    // messages from today show only the time, older ones show the date
                    if(cal.get(Calendar.YEAR)==cal_today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR)==cal_today.get(Calendar.DAY_OF_YEAR)){
                        // 12-hour clock with two-digit minutes. 13:05 gives "1:05 pm", 12:00
                        // gives "12:00 noon", 12:30 gives "12:30 pm", 0:30 gives "12:30 am".
                        int hours=date.getHours();
                        int minutes=date.getMinutes();
                        String paddedMinutes=String.format("%02d", minutes);
                        if(hours>12 || (hours==12 && minutes>0)){
                            // Reached for 12:01 to 12:59, which would otherwise print as "0:xx
                            // pm".
                            if(hours-12==0)
                                objSms.setDate("12:" + paddedMinutes + " pm");
                            else
                                objSms.setDate((hours - 12) + ":" + paddedMinutes + " pm");
                        }
                        else if (hours==12&&minutes==0){
                            objSms.setDate(hours + ":" + paddedMinutes + " noon");
                        }
                        else if(hours==0)
                            objSms.setDate("12:" + paddedMinutes + " am");
                        else
                            objSms.setDate(hours+ ":"+paddedMinutes+" am");
                    }
                    else {
                        // Removes commas from the default-locale string and keeps its first 11
                        // characters, so the exact text depends on the device locale.
                        objSms.setDate(date.toLocaleString().replace(",", "").substring(0, 11));
                    }
                    // A row with a null address leaves the Message address unset.
                    if(c.getString(c.getColumnIndexOrThrow("address"))!=null) {
                        // Only well-formed SMS addresses are looked up among contacts; a found
                        // name replaces the number, otherwise the raw address is kept.
                        if (PhoneNumberUtils.isWellFormedSmsAddress(c.getString(c.getColumnIndexOrThrow("address")))) {
                            String contactName = ContactNameGetterClass.getContactName(context, c.getString(c.getColumnIndexOrThrow("address")));
                            if (contactName != null)
                                objSms.setAddress(contactName);
                            else
                                objSms.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                        } else
                            objSms.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
                    }
                    lstSms.add(objSms);
                    c.moveToNext();
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Discarding the list on any exception, including a null cursor from the query, makes
            // the caller see a failed load rather than partial data.
            lstSms=null;
        }
        return lstSms;
    }
}
