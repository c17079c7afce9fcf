/*
 * Binder interface for a Custom Tabs service with two calls, newSession and warmup. asInterface
 * turns an IBinder into a CustomTabsService: it returns the service object itself when that object
 * lives in this process, and a proxy otherwise. The proxy writes each call into a Parcel, sends it
 * with transact and reads back a boolean.
 */
package customtabs.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService
  extends IInterface
{
  public abstract boolean newSession(Callback callback)
    throws RemoteException;
  
  public abstract boolean warmup(long value)
    throws RemoteException;
  
  public static abstract class CustomTabsServiceStub
    extends Binder
    implements CustomTabsService
  {
    public static CustomTabsService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // This descriptor must match the one the service registered, or the lookup misses and a
      // proxy is used.
      IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
      if ((localInterface != null) && ((localInterface instanceof CustomTabsService))) {
        return (CustomTabsService)localInterface;
      }
      return new CustomTabsServiceProxy(binder);
    }
    
    public static class CustomTabsServiceProxy
      implements CustomTabsService
    {
      public IBinder remote;
      
      public CustomTabsServiceProxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public boolean newSession(Callback callback)
        throws RemoteException
      {
        // Both parcels come from a pool and go back to it in finally, also when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // callback must not be null, since asBinder is called on it.
          data.writeStrongBinder(callback.asBinder());
          this.remote.transact(3, data, reply, 0);
          // Rethrows any exception the remote side wrote before the result is read.
          reply.readException();
          // The result arrives as an int, and any non-zero value means true.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public boolean warmup(long value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          data.writeLong(value);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
