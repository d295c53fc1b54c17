// Stand-in for ChatMessageView (com.github.bassaer), which no registry here serves: the list of messages,
// each row a date separator where the day changes, the user's name, the bubble and the send time.
package com.github.bassaer.chatmessageview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.bassaer.chatmessageview.model.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageView extends ListView {

    int rightBubbleColor = Color.WHITE;
    int leftBubbleColor = Color.WHITE;
    int rightMessageTextColor = Color.BLACK;
    int leftMessageTextColor = Color.BLACK;
    int usernameTextColor = Color.GRAY;
    int sendTimeTextColor = Color.GRAY;
    int dateSeparatorColor = Color.GRAY;
    int messageMarginTop;
    int messageMarginBottom;
    float messageFontSize = 40;
    float usernameFontSize = 30;
    float timeLabelFontSize = 30;
    float dateSeparatorFontSize = 30;

    private final List<Message> messages = new ArrayList<>();
    private final ArrayAdapter<Message> adapter;

    public MessageView(Context context) {
        super(context);
        setDivider(null);
        adapter = new ArrayAdapter<Message>(context, 0, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(position);
            }
        };
        setAdapter(adapter);
    }

    public void init(List<Message> list) {
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
    }

    void add(Message message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        setSelection(messages.size() - 1);
    }

    private TextView label(LinearLayout row, CharSequence text, int color, float size) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        row.addView(view);
        return view;
    }

    private View row(int position) {
        Message message = messages.get(position);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, messageMarginTop, 24, messageMarginBottom);
        Calendar time = message.getSendTime();
        if (position == 0 || messages.get(position - 1).getSendTime().get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            TextView separator = label(row, DateFormat.format("MMM dd, yyyy", time), dateSeparatorColor, dateSeparatorFontSize);
            separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            separator.setGravity(Gravity.CENTER);
        }
        row.setGravity(message.isRight() ? Gravity.END : Gravity.START);
        if (message.getUser() != null) {
            label(row, message.getUser().getName(), usernameTextColor, usernameFontSize);
        }
        TextView bubble = label(row, message.getText(), message.isRight() ? rightMessageTextColor : leftMessageTextColor, messageFontSize);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24);
        background.setColor(message.isRight() ? rightBubbleColor : leftBubbleColor);
        bubble.setBackground(background);
        bubble.setPadding(24, 12, 24, 12);
        label(row, DateFormat.format("HH:mm", time), sendTimeTextColor, timeLabelFontSize);
        return row;
    }
}
