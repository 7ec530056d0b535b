/*
 * Watches for the SMS Retriever broadcast and turns a successful retrieval into an event that
 * carries the first 4 to 6 digit code in the message text. Observers read these through getEvents.
 * The broadcast is dropped without an event if any of these holds: another action, no extras, a
 * missing or non-success status, or no message.
 */
package app.base.core.shared.common.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sydevan.me.data.model.Event;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's broadcast and posts the one-time code found in the message.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Word boundaries keep a code from being cut out of a longer digit run: "your code is 4821."
     * yields "4821", while "1234567" yields nothing, because no 4 to 6 digit run in it has a
     * boundary on both sides.
     */
    private static final Pattern CODE = Pattern.compile("\\b(\\d{4,6})\\b");

    private final MutableLiveData<Event<String>> events = new MutableLiveData<>();

    /**
     * One event per received message that holds a 4 to 6 digit code.
     */
    public LiveData<Event<String>> getEvents() {
        return events;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // A missing status, or any code other than SUCCESS such as a timeout, ends processing
        // here.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) return;
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null) return;
        Matcher matcher = CODE.matcher(message);
        // find takes the first match only, so in "4821 expires in 10000 s" the posted code is
        // "4821".
        if (matcher.find()) {
            events.setValue(new Event<>(matcher.group(1)));
        }
    }
}
