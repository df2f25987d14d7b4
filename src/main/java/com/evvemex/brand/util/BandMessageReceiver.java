/*
 * Handles callbacks from the MiPush push library. The command callback chooses a result string by
 * command name and result code. On success it formats that string with the command's first one or
 * two arguments; on failure it uses the reason instead. The message callback saves the message
 * content and a re-init flag through PreferenceHelper, then starts MainActivityGroup. NotiService
 * writes the same two preference keys when it posts a notification.
 */
package com.evvemex.brand.util;

import android.content.Context;
import android.content.Intent;

import com.evvemex.brand.ui.MainActivityGroup;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class BandMessageReceiver extends com.xiaomi.mipush.sdk.i
{

    public BandMessageReceiver()
    {
    }

    // Builds the result text of a push command (register, alias, topic, accept-time)
    @Override
    public void a(Context context, MiPushCommandMessage commandMessage)
    {
        String command = commandMessage.getCommand();
        List arguments = commandMessage.getCommandArguments();
        String firstArgument;
        String secondArgument;
        String resultText;
        // Missing arguments become null instead of throwing, so a success string for a command
        // without arguments is formatted with null.
        if(arguments != null && arguments.size() > 0)
            firstArgument = (String)arguments.get(0);
        else
            firstArgument = null;
        if(arguments != null && arguments.size() > 1)
            secondArgument = (String)arguments.get(1);
        else
            secondArgument = null;
        if("register".equals(command))
        {
            // A result code of 0 counts as success, and any other value selects the failure
            // string. Both register strings take no format arguments, unlike the other commands.
            if(commandMessage.getResultCode() == 0L)
                resultText = context.getString(0x7f080016);
            else
                resultText = context.getString(0x7f080015);
        } else
        if("set-alias".equals(command))
        {
            if(commandMessage.getResultCode() == 0L)
                resultText = context.getString(0x7f08001b, new Object[] {
                    firstArgument
                });
            else
                resultText = context.getString(0x7f08001a, new Object[] {
                    commandMessage.getReason()
                });
        } else
        if("unset-alias".equals(command))
        {
            if(commandMessage.getResultCode() == 0L)
                resultText = context.getString(0x7f08003d, new Object[] {
                    firstArgument
                });
            else
                resultText = context.getString(0x7f08003c, new Object[] {
                    commandMessage.getReason()
                });
        } else
        if(MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command))
        {
            if(commandMessage.getResultCode() == 0L)
                resultText = context.getString(0x7f08001d, new Object[] {
                    firstArgument
                });
            else
                resultText = context.getString(0x7f08001c, new Object[] {
                    commandMessage.getReason()
                });
        } else
        if(MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command))
        {
            if(commandMessage.getResultCode() == 0L)
                resultText = context.getString(0x7f08003f, new Object[] {
                    firstArgument
                });
            else
                resultText = context.getString(0x7f08003e, new Object[] {
                    commandMessage.getReason()
                });
        } else
        if("accept-time".equals(command))
        {
            // accept-time is the only command whose success text uses two arguments.
            if(commandMessage.getResultCode() == 0L)
                resultText = context.getString(0x7f080019, new Object[] {
                    firstArgument, secondArgument
                });
            else
                resultText = context.getString(0x7f080018, new Object[] {
                    commandMessage.getReason()
                });
        } else
        {
            // Commands outside the known set fall back to the raw reason text.
            resultText = commandMessage.getReason();
        }
    }

    // Stores the push message content and opens the main screen
    @Override
    public void a(Context context, MiPushMessage pushMessage)
    {
        String content = pushMessage.getContent();
        // Empty content is stored as null, the same as missing content.
        if(content == null || content.length() <= 0)
            content = null;
        PreferenceHelper preferencehelper = new PreferenceHelper(context);
        // These keys and values match what NotiService.showNotification writes, so both entry
        // paths leave the same preference state.
        preferencehelper.putString("key_notifition_id", content);
        preferencehelper.putBoolean("key_isagaininit", true);
        Intent intent = new Intent(context, MainActivityGroup.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
