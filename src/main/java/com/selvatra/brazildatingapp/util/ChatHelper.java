/*
 * Picks a canned reply for a profile from string resources: a greeting on the profile's first
 * reply, and a farewell afterwards. Rotating indices kept in StorageHelper are shared across all
 * profiles and move forward on each call, so successive replies get different texts. Per-profile
 * flags record that the greeting was used, or that replying is finished.
 */
package com.selvatra.brazildatingapp.util;

import android.content.Context;

public class ChatHelper {

    public static String talkBack(String name, String id, String msg, Context context) {

        // The id must parse as an integer, or Integer.valueOf throws NumberFormatException.
        boolean firstMessagePending = StorageHelper.getForProfile("firstMessagePending", Integer.valueOf(id), context);
        String returnMsg;

        if (firstMessagePending) {

            int messageIndex = StorageHelper.getFirstMessageIndex(context);

            String firstMessageKey = "hello_" + messageIndex;

            int msgResId = context.getResources().
                    getIdentifier(firstMessageKey, "string", context.getPackageName());

            // Wraps back to 0 after CHATS_COUNT - 1, so index 180 becomes 0.
            messageIndex = (messageIndex + 1) % Constants.CHATS_COUNT;

            StorageHelper.setFirstMessageIndex(messageIndex, context);
            StorageHelper.setForProfile("firstMessagePending", Integer.valueOf(id), false, context);

            returnMsg = context.getString(msgResId, name);

        } else {

            int messageIndex = StorageHelper.getGoodByeMessageIndex(context);

            String goodByeKey = "bye_" + messageIndex;

            int msgResId = context.getResources().
                    getIdentifier(goodByeKey, "string", context.getPackageName());

            messageIndex = (messageIndex + 1) % Constants.CHATS_COUNT;

            StorageHelper.setGoodByeMessageIndex(messageIndex, context);
            StorageHelper.setForProfile("shouldReply", Integer.valueOf(id), false, context);

            returnMsg = context.getString(msgResId);

        }

        return returnMsg;

    }
}
