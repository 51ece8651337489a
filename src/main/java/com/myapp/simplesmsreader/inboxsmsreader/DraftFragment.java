/*
 * Shows the SMS draft folder as a list: when its view is created and no messages are loaded yet, a
 * background task fetches them through MessageGetterClass, stores them in messageList and sets an
 * adapter over them. Tapping an item speaks the body with the shared text-to-speech engine and
 * shows it in a dialog.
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

public class DraftFragment extends ListFragment{
    public static String DRAFT = "content://sms/draft";
    /**
     * Holds the single instance from newInstance, so every call after the first gets the same
     * object and keeps its already loaded messageList.
     */
    static DraftFragment draftFragment = null;
    List<Message> messageList = null;
    ProgressBar progressBar;
    public static DraftFragment newInstance(){
        if(draftFragment == null){
            draftFragment = new DraftFragment();
        }
        return draftFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_draft,container,false);
        progressBar = view.findViewById(R.id.draftProgressBar);
        // A failed load leaves messageList null, so the next view creation starts another query;
        // after a successful load no query runs again.
        if(messageList == null) {
            ReaderTask task = new ReaderTask();
            task.execute();
        }
        return view;
    }
    public void onListItemClick(ListView l,View v,int position,long id){
        // Any exception, including a tap before messageList is loaded, is caught and shown as a
        // toast.
        try {
            MainActivity.textToSpeech.speak(messageList.get(position).getMessageContent(), TextToSpeech.QUEUE_FLUSH, null);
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
            MessageGetterClass getMessages=new MessageGetterClass(DRAFT);
            messageList=getMessages.getAllSMS(getActivity());
            return messageList!=null;
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            if(getActivity()!=null && loaded){
                progressBar.setVisibility(View.INVISIBLE);
                MessageAdapter adapter = new MessageAdapter(getActivity(), R.layout.fragment_draft, messageList);
                setListAdapter(adapter);
            }
        }
    }
}
