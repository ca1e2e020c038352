/*
 * Wraps an incoming message Bundle as a parcelable. Only the bundle is written when parceled; the
 * string map is left for callers to build from the bundle and cache in the data field.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class RemoteMessage extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RemoteMessage> CREATOR = new RemoteMessageCreator();
    /**
     * Null until a caller derives the string payload from the bundle; it is never written to a
     * parcel.
     */
    public ArrayMap<String, String> data;
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The bundle goes in as field 2 between header start and finish, and finish needs the
        // start position to fill in the object length; false means a null bundle writes nothing.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 2, this.bundle, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
