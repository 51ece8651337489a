/*
 * Binds Message objects to list rows by inflating message_row when no recycled view is passed,
 * then setting its address, date and body text views from the item at that position.
 */
package com.myapp.simplesmsreader.inboxsmsreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each Message as a row of sender, date and body. Rows always come from message_row,
 * whatever layout the caller names.
 */
public class MessageAdapter extends ArrayAdapter<Message> {
    public MessageAdapter(Context context, int resource, List<Message> messages) {
        super(context, resource, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the right layout, so only its texts are reset; inflating with
        // attachToRoot false leaves attaching the row to the ListView.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.message_row, parent, false);
        }
        Message message = getItem(position);
        ((TextView) row.findViewById(R.id.address)).setText(message.getAddress());
        ((TextView) row.findViewById(R.id.date)).setText(message.getDate());
        ((TextView) row.findViewById(R.id.body)).setText(message.getMessageContent());
        return row;
    }
}
