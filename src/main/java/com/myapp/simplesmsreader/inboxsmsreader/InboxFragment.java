/*
 * Shows the SMS inbox as a list, loading it once in a background task through MessageGetterClass
 * and binding the result with MessageAdapter. Tapping an item shows the body in a dialog, then
 * speaks it, preceded by the sender and received date as the reading settings in GetPreferences
 * allow. newInstance keeps one cached instance, so messageList survives later calls.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.List;

public class InboxFragment extends ListFragment{
    public static final String INBOX = "content://sms/inbox";
    static InboxFragment inboxFragment = null;
    List<Message> messageList = null;
    ProgressBar progressBar;
    public static InboxFragment newInstance(){
        if(inboxFragment == null){
            inboxFragment = new InboxFragment();
        }
        return inboxFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_inbox,container,false);
        progressBar = view.findViewById(R.id.inboxProgressBar);
        // Only an unloaded or failed list triggers a query; a successful load is reused.
        if(messageList == null) {
            ReaderTask task = new ReaderTask();
            task.execute();
        }
        return view;
    }
    public void onListItemClick(ListView l,View v,int position,long id){
        try {
            MainActivity.showDialogBox(getActivity(),messageList.get(position).getMessageContent());
            StringBuilder messageToRead=new StringBuilder();
            GetPreferences preferences = new GetPreferences(getActivity());
            // The settings pick the spoken prefix. Both on gives "<address> messaged on <date>
            // that .", only date gives "Received a message on <date> that .", only contact gives
            // "<address> messaged that .", and both off speaks the body alone.
            if(preferences.getReadContactDetails()&&preferences.getReadDateDetails()) {
                messageToRead.append(messageList.get(position).getAddress() + " messaged on " + messageList.get(position).getDate() + " that .");
            }else if(preferences.getReadDateDetails()){
                messageToRead.append("Received a message on "+messageList.get(position).getDate()+" that .");
            }else if(preferences.getReadContactDetails()){
                messageToRead.append(messageList.get(position).getAddress()+" messaged that .");
            }
            messageToRead.append(messageList.get(position).getMessageContent());
            // QUEUE_FLUSH drops any speech still playing, so a new tap interrupts the previous
            // message.
            MainActivity.textToSpeech.speak(messageToRead.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }catch (Exception e){
            Toast.makeText(getActivity(),"Some error occurred. Please try again after sometime.",Toast.LENGTH_LONG).show();
        }
    }
    private class ReaderTask extends AsyncTask<Void,String,Boolean>{
        @Override
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            MessageGetterClass getMessages=new MessageGetterClass(INBOX);
            // Runs off the main thread; getAllSMS returns null on any failure, which becomes a
            // false result.
            messageList=getMessages.getAllSMS(getActivity());
            return messageList!=null;
        }
        @Override
        protected void onPostExecute(Boolean loaded) {
            // The adapter is set only if the fragment is still attached to an activity and the
            // load succeeded.
            if(getActivity()!=null && loaded){
                progressBar.setVisibility(View.INVISIBLE);
                MessageAdapter adapter = new MessageAdapter(getActivity(), R.layout.fragment_inbox, messageList);
                setListAdapter(adapter);
            }
        }

    }
}
