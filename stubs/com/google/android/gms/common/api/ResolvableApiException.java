// Stand-in for com.google.android.gms.common.api.ResolvableApiException (Play services base):
// a failure the user can fix, carrying its Status; startResolutionForResult starts the Status's
// PendingIntent for a result, as the real class does.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends Exception {
    private final Status mStatus;

    public ResolvableApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.mStatus = status;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (mStatus.hasResolution()) {
            activity.startIntentSenderForResult(mStatus.getResolution().getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
