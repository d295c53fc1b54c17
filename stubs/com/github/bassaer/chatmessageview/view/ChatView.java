// Stand-in for ChatMessageView (com.github.bassaer), which no registry here serves: the message list above
// an input field and a send button.
package com.github.bassaer.chatmessageview.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.bassaer.chatmessageview.model.Message;

public class ChatView extends LinearLayout {

    private final MessageView messageView;
    private final EditText inputText;
    private final Button sendButton;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageView = new MessageView(context);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(context);
        inputText = new EditText(context);
        inputBar.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setTextColor(Color.WHITE);
        inputBar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MessageView getMessageView() {
        return messageView;
    }

    public void setOnClickSendButtonListener(OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public String getInputText() {
        return inputText.getText().toString();
    }

    public void setInputText(String text) {
        inputText.setText(text);
    }

    public void setInputTextHint(String hint) {
        inputText.setHint(hint);
    }

    public void send(Message message) {
        messageView.add(message);
    }

    public void receive(Message message) {
        messageView.add(message);
    }

    public void setSendButtonColor(int color) {
        sendButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setSendIcon(int resId) {
        sendButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightBubbleColor(int color) {
        messageView.rightBubbleColor = color;
    }

    public void setLeftBubbleColor(int color) {
        messageView.leftBubbleColor = color;
    }

    public void setRightMessageTextColor(int color) {
        messageView.rightMessageTextColor = color;
    }

    public void setLeftMessageTextColor(int color) {
        messageView.leftMessageTextColor = color;
    }

    public void setUsernameTextColor(int color) {
        messageView.usernameTextColor = color;
    }

    public void setSendTimeTextColor(int color) {
        messageView.sendTimeTextColor = color;
    }

    public void setDateSeparatorColor(int color) {
        messageView.dateSeparatorColor = color;
    }

    public void setMessageMarginTop(int margin) {
        messageView.messageMarginTop = margin;
    }

    public void setMessageMarginBottom(int margin) {
        messageView.messageMarginBottom = margin;
    }

    public void setMessageFontSize(float size) {
        messageView.messageFontSize = size;
    }

    public void setUsernameFontSize(float size) {
        messageView.usernameFontSize = size;
    }

    public void setTimeLabelFontSize(float size) {
        messageView.timeLabelFontSize = size;
    }

    public void setDateSeparatorFontSize(float size) {
        messageView.dateSeparatorFontSize = size;
    }
}
