// Stand-in for ChatMessageView (com.github.bassaer), which no registry here serves: one chat message,
// sent now, on the right (the user's) or on the left (the other's).
package com.github.bassaer.chatmessageview.model;

import java.util.Calendar;

public class Message {

    private IChatUser user;
    private boolean right;
    private String text;
    /**
     * Stored but read by nothing: this stub draws no user icon at all, unlike the library, which
     * shows one unless hidden.
     */
    private boolean iconHidden;
    private final Calendar sendTime = Calendar.getInstance();

    public String getText() {
        return text;
    }

    public IChatUser getUser() {
        return user;
    }

    public boolean isRight() {
        return right;
    }

    public Calendar getSendTime() {
        return sendTime;
    }

    public void hideIcon(boolean hide) {
        iconHidden = hide;
    }

    public static class Builder {

        private final Message message = new Message();

        public Builder setUser(IChatUser user) {
            message.user = user;
            return this;
        }

        public Builder setRight(boolean right) {
            message.right = right;
            return this;
        }

        public Builder setText(String text) {
            message.text = text;
            return this;
        }

        public Builder hideIcon(boolean hide) {
            message.iconHidden = hide;
            return this;
        }

        public Message build() {
            return message;
        }
    }
}
