/*
 * Carries a callback binder inside a Parcel so another process can send back a result code and
 * Bundle. Writing the object creates a ReceiverBinder on first use and writes it. The copy read
 * from the parcel keeps a proxy, or the local stub in the same process, and its send calls through
 * it. Calls arriving on the binder are posted to the handler when one is set, or else run on the
 * binder thread. Either way they end in onReceiveResult, which subclasses override.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {
    final boolean oneWay;
    final Handler handler;
    ResultCallback callback;

    class DeliverResultTask implements Runnable {
        final int resultCode;
        final Bundle resultData;

        DeliverResultTask(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    class ReceiverBinder extends ResultCallback.ResultCallbackStub {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new DeliverResultTask(resultCode, resultData));
            } else {
                ParcelableResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Wraps the binder written by writeToParcel; callback is null when the parcel held none.
     */
    ParcelableResultReceiver(Parcel in) {
        oneWay = false;
        handler = null;
        callback = ResultCallback.ResultCallbackStub.asInterface(in.readStrongBinder());
    }

    /**
     * Hands a result to the receiver this one was read from, through the binder it carries.
     */
    public void send(int resultCode, Bundle resultData) {
        // Without a callback the result is dropped, and a RemoteException from the call is
        // swallowed.
        if (callback != null) {
            try {
                callback.onReceiveResult(resultCode, resultData);
            } catch (RemoteException ignored) {
            }
        }
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Locked so that concurrent writes share one ReceiverBinder.
        synchronized (this) {
            if (callback == null) {
                callback = new ReceiverBinder();
            }
            parcel.writeStrongBinder(callback.asBinder());
        }
    }

    public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR = new Parcelable.Creator<ParcelableResultReceiver>() {
        @Override
        public ParcelableResultReceiver createFromParcel(Parcel parcel) {
            return new ParcelableResultReceiver(parcel);
        }

        @Override
        public ParcelableResultReceiver[] newArray(int i) {
            return new ParcelableResultReceiver[i];
        }
    };
}
