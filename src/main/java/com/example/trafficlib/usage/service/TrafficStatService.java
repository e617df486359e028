/*
 * Binder interface for the traffic service, with a Stub that maps incoming transactions onto its
 * twelve methods. A client sends a transaction code and a parcel that starts with the interface
 * token. Stub checks that token, runs the matching method, and writes a no-exception header
 * followed by any result.
 */
package com.example.trafficlib.usage.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface TrafficStatService extends IInterface {

    void start() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Raw Map and List types: the monitors fill them with TrafficData values keyed by uid, and
     * Stub writes them with Parcel.writeMap and writeList.
     */
    java.util.Map getUidTraffic() throws RemoteException;

    java.util.Map getTodayTraffic() throws RemoteException;

    List getTrafficHistory() throws RemoteException;

    void startLimitMonitor() throws RemoteException;

    void  stopLimitMonitor() throws RemoteException;

    /**
     * Returns TrafficData directly, so Stub writes it behind a presence marker.
     */
    com.example.trafficlib.stats.TrafficData getCurrentTraffic() throws RemoteException;

    com.example.trafficlib.stats.TrafficData getMonthTraffic() throws RemoteException;

    void startScreenMonitor() throws RemoteException;

    void stopScreenMonitor() throws RemoteException;

    Map getScreenTraffic() throws RemoteException;

    /**
     * Concrete binders extend Stub and implement the twelve methods, as TrafficService does.
     */
    abstract class Stub extends Binder implements TrafficStatService {

        public Stub() {
            // attachInterface registers this object under the descriptor, so queryLocalInterface
            // with the same descriptor returns it within the process and no parcels are used.
            this.attachInterface(this, "com.example.trafficlib.trafficstat.service.ITrafficStatService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 12 follow the order of the interface methods. A client must use the same
            // numbers and write the interface token first, or enforceInterface throws
            // SecurityException.
            switch(code) {
                // A request for the descriptor, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    this.start();
                    // writeNoException goes before any result, so the client's readException sees
                    // success before reading values.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    Map _result = this.getUidTraffic();
                    reply.writeNoException();
                    // The TrafficData values are written as Parcelables, so the reading side needs
                    // a class loader that can find TrafficData.
                    reply.writeMap(_result);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    Map _result = this.getTodayTraffic();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    List _result = this.getTrafficHistory();
                    reply.writeNoException();
                    // The three maps are written in order, each nested map in the same form
                    // writeMap uses.
                    reply.writeList(_result);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    this.startLimitMonitor();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    this.stopLimitMonitor();
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    com.example.trafficlib.stats.TrafficData _result = this.getCurrentTraffic();
                    reply.writeNoException();
                    // The 1 or 0 written before the body tells the reader whether a TrafficData
                    // follows, which lets null be returned. PARCELABLE_WRITE_RETURN_VALUE marks
                    // the object as a return value.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case 9: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    com.example.trafficlib.stats.TrafficData _result = this.getMonthTraffic();
                    reply.writeNoException();
                    // Uses the same presence marker as code 8.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case 10: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    this.startScreenMonitor();
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    this.stopScreenMonitor();
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.example.trafficlib.trafficstat.service.ITrafficStatService");
                    Map _result = this.getScreenTraffic();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which covers its built-in
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }

}
