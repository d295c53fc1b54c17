// Stand-in for ChatMessageView (com.github.bassaer), which no registry here serves: a chat participant.
package com.github.bassaer.chatmessageview.model;

public interface IChatUser {

    String getName();
}
