/*
 * Shows the sent SMS folder as a list, loaded once in a background task through MessageGetterClass
 * and bound with MessageAdapter. Tapping an item speaks a sentence that always starts "You have
 * messaged", adds the recipient and date as the reading settings allow, then shows the body in a
 * dialog. newInstance keeps one cached instance, so the loaded messageList is reused.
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

public class SentFragment extends ListFragment {
    public static final String SENT = "content://sms/sent";
    static SentFragment sentFragment = null;
    List<Message> messageList = null;
    ProgressBar progressBar;
    public static SentFragment newInstance(){
        if(sentFragment == null){
            sentFragment = new SentFragment();
        }
        return sentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_sent,container,false);
        progressBar = view.findViewById(R.id.sentProgressBar);
        // A successful load is kept; only a null list, whether unloaded or failed, starts a new
        // query.
        if(messageList == null) {
            ReaderTask task = new ReaderTask();
            task.execute();
        }
        return view;
    }
    public void onListItemClick(ListView l,View v,int position,long id){

        try {
            StringBuilder messageToRead=new StringBuilder();
            GetPreferences preferences = new GetPreferences(getActivity());
            messageToRead.append("You have messaged ");
            // Both settings on gives "You have messaged <address> on <date> that ", only date
            // gives "You have messaged on <date> that ", and only contact gives "You have messaged
            // <address> that ".
            if(preferences.getReadContactDetails()&&preferences.getReadDateDetails())
                    messageToRead.append(messageList.get(position).getAddress()+" on "+messageList.get(position).getDate() + " that ");
            else if(preferences.getReadDateDetails())
                messageToRead.append("on "+messageList.get(position).getDate()+" that ");
            else if (preferences.getReadContactDetails())
                messageToRead.append(messageList.get(position).getAddress()+" that ");
            // The period is always added, so with both settings off the text is "You have messaged
            // .<body>".
            messageToRead.append("."+messageList.get(position).getMessageContent());
            // Speech starts before the dialog here; QUEUE_FLUSH cuts off anything still being
            // spoken.
            MainActivity.textToSpeech.speak(messageToRead.toString(), TextToSpeech.QUEUE_FLUSH, null);
            MainActivity.showDialogBox(getActivity(),messageList.get(position).getMessageContent());
        }catch (Exception e){
            Toast.makeText(getActivity(),"Some error occured. Please try again after sometime.",Toast.LENGTH_LONG).show();
        }
    }
    private class ReaderTask extends AsyncTask<Void,String,Boolean>{
        @Override
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            MessageGetterClass getMessages=new MessageGetterClass(SENT);
            messageList=getMessages.getAllSMS(getActivity());
            return messageList!=null;
        }
        @Override
        protected void onPostExecute(Boolean loaded) {
            // Skips the adapter when the fragment has been detached or the query returned null.
            if(getActivity()!=null && loaded){
                progressBar.setVisibility(View.INVISIBLE);
                MessageAdapter adapter = new MessageAdapter(getActivity(), R.layout.fragment_sent, messageList);
                setListAdapter(adapter);
            }
        }

    }
}
