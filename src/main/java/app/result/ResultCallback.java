/*
 * Defines a one-method Binder interface that delivers an int code and an optional Bundle between
 * processes. The proxy writes the interface token, the code, a presence flag and the Bundle, then
 * sends them as a one-way transaction. The stub's onTransact checks the token, reads the same
 * fields in that order and calls onReceiveResult. asInterface picks the local stub or a new proxy.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException;

    abstract class ResultCallbackStub extends Binder implements ResultCallback {

        public ResultCallbackStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this stub, so callers
            // in the same process skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        // Returns the local implementation when the binder lives in this process, otherwise a proxy.
        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ResultCallback) {
                return (ResultCallback) iInterface;
            }
            return new ResultCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReceiveResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle resultData;
                    // A 0 flag means a null Bundle was sent; this read order must match
                    // ResultCallbackProxy exactly.
                    if (0 != data.readInt()) {
                        resultData = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }
                    this.onReceiveResult(resultCode, resultData);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ResultCallbackProxy implements ResultCallback {
            private IBinder binder;

            ResultCallbackProxy(IBinder remote) {
                binder = remote;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed.
                    binder.transact(TRANSACTION_onReceiveResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_onReceiveResult = (FIRST_CALL_TRANSACTION + 0);

    }

    /**
     * Both sides must share this descriptor, since enforceInterface rejects a token that does not
     * match it.
     */
    public static final java.lang.String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
