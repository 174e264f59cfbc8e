/*
 * Defines a Binder interface for fetching an access token and a user id across processes. Stub is
 * the service-side base: a subclass supplies the two getters, and onTransact decodes incoming
 * calls by code and writes the String results back. Clients call asInterface, which returns the
 * Stub itself when it lives in the same process. Otherwise it returns a RemoteProxy that packs
 * each call into a Parcel and sends it with transact. Both sides must share DESCRIPTOR and the two
 * transaction codes.
 */
package com.dalvarix.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteSSO extends IInterface {
    public String getAccessToken() throws RemoteException;

    public String getUserId() throws RemoteException;

    public static abstract class Stub extends Binder implements
            IRemoteSSO {
        /**
         * The proxy writes this as the interface token and the stub side checks it with
         * enforceInterface; a mismatch makes the call fail.
         */
        private static final String DESCRIPTOR = "com.dalvarix.sina.sso.RemoteSSO";
        /**
         * These codes must be identical in the proxy and the service; swapping them would route a
         * token request to getUserId.
         */
        static final int TRANSACTION_getAccessToken = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getUserId = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. queryLocalInterface finds the local object only when it was
         * attached with the same DESCRIPTOR, which skips Parcel marshalling.
         */
        public static IRemoteSSO asInterface(IBinder binder) {
        	IRemoteSSO remote = null;

            if (binder == null) {
                remote = null;
            } else {
                IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof IRemoteSSO) {
                    remote = (IRemoteSSO) iin;
                } else {// 使用IPC远程服务
                    remote = new RemoteProxy(binder);
                }
            }
            return remote;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            String _result;

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getAccessToken:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getAccessToken();
                    // writeNoException must come before the result because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;

                case TRANSACTION_getUserId:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getUserId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                default:
                    // Other codes go to Binder's default handling, which returns false for unknown
                    // ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class RemoteProxy implements IRemoteSSO {
            private IBinder remote;

            RemoteProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getAccessToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_getAccessToken, _data, _reply,
                            0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

}
