package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class RemoteMessage extends u1.a_2 {
    public static final Parcelable.Creator<RemoteMessage> CREATOR = new H1.c_2(13);
    public q.b_2 data;
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = I0.f_2.H(parcel, 20293);
        I0.f_2.B(parcel, 2, this.bundle);
        I0.f_2.I(parcel, start);
    }
}
